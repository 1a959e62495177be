package com.elsaro.baselib.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * Inflates getLayoutId(), then runs initView, createObserver and initData once the view exists.
 * The loading flag of getViewModel() is turned into showLoading/dismissLoading.
 */
abstract class BaseVmFragment : Fragment() {

    /**
     * The hosting activity, set in onAttach.
     */
    lateinit var _mActivity: FragmentActivity

    /**
     * The root view inflated from getLayoutId(); null until onCreateView has run.
     */
    var mView: View? = null

    /**
     * The root view, non-null. Its JVM name differs because the mView property already owns
     * the getter getMView().
     */
    @JvmName("requireMView")
    fun getMView(): View = mView!!

    abstract fun getLayoutId(): Int

    /**
     * The view model whose loading flag drives the loading dialog; null for none.
     */
    abstract fun getViewModel(): BaseViewModel?

    abstract fun initView()

    abstract fun initData()

    abstract fun createObserver()

    open fun showLoading() {}

    open fun dismissLoading() {}

    /**
     * Called each time the fragment becomes visible: on resume while not hidden, and when it is
     * shown again after being hidden.
     */
    open fun onSupportVisible() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = context as FragmentActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(getLayoutId(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel()?.loading?.observe(viewLifecycleOwner) {
            if (it) showLoading() else dismissLoading()
        }
        initView()
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onSupportVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onSupportVisible()
    }

    protected fun hideSoftInput() {
        val imm = _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(getMView().windowToken, 0)
    }

    /**
     * Focuses view and opens the keyboard for it. The keyboard is asked for on the next frame,
     * because a view that is not yet attached to a window cannot take it.
     */
    protected fun showSoftInput(view: View) {
        view.requestFocus()
        val imm = _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view.post { imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) }
    }
}
