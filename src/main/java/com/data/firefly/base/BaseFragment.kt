/*
 * Replaces the BaseVmFragment loading hooks with a transparent dialog holding a gray-tinted
 * progress bar. showLoading builds and shows a dialog only when none is held, so repeated calls do
 * not stack dialogs. dismissLoading runs the base logic, closes the dialog and clears the field,
 * so the next showLoading builds a fresh one.
 */
package com.data.firefly.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.data.firefly.R
import com.elsaro.baselib.base.fragment.BaseVmFragment

abstract class BaseFragment : BaseVmFragment() {

    /**
     * Holds the dialog between showLoading and dismissLoading.
     */
    private var mProgressDialog: Dialog? = null

    override fun showLoading() {
        // A detached fragment gets no dialog.
        if (isDetached) {
            return
        }
        if (mProgressDialog == null) {
            mProgressDialog = Dialog(_mActivity, R.style.ContentTransparent)
            mProgressDialog!!.setContentView(R.layout.layout_progress_view)
            val progressBar =
                mProgressDialog!!.findViewById<View>(R.id.item_progressbar) as ContentLoadingProgressBar
            val progressDrawable: Drawable? = progressBar.indeterminateDrawable
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(
                    Color.parseColor("#d8d8d8"),
                    PorterDuff.Mode.SRC_IN
                )
            }
            // Back can cancel the dialog, but a touch outside it cannot.
            mProgressDialog!!.setCancelable(true)
            mProgressDialog!!.setCanceledOnTouchOutside(false)
            mProgressDialog!!.show()
        }
    }

    override fun dismissLoading() {
        super.dismissLoading()
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }

}
