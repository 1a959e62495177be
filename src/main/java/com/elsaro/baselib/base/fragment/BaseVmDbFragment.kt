/*
 * Fragment base that inflates its layout through data binding and keeps the binding in mDatabind
 * for subclasses.
 */
package com.elsaro.baselib.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

abstract class BaseVmDbFragment<DB : ViewDataBinding> : BaseVmFragment() {

    /**
     * Set only in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mDatabind: DB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        mDatabind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Lets LiveData bound in the layout update the views while this fragment's lifecycle is
        // active.
        mDatabind.setLifecycleOwner(this)
        return getMView()
    }

}
