package com.data.firefly.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The share sheet: a bottom popup with 微信好友, 朋友圈, 收藏 (unless hidden) and 复制链接, and a
 * cancel row. Set up by chaining on the shared instance, then show(). A tap calls the matching
 * listener method and closes the sheet. Closing drops the activity, anchor and listener.
 */
class ShareView private constructor() {
    private var mActivity: AppCompatActivity? = null
    private var mShowCollection = true
    private var mLocationView: View? = null
    private var mShareListener: ShareListener? = null

    fun inActivity(activity: AppCompatActivity): ShareView {
        mActivity = activity
        return this
    }

    /**
     * false hides the 收藏 (WeChat favourites) button.
     */
    fun setShowCollection(showCollection: Boolean): ShareView {
        mShowCollection = showCollection
        return this
    }

    /**
     * Any view of the window the sheet opens over.
     */
    fun locationView(view: View): ShareView {
        mLocationView = view
        return this
    }

    fun setShareListener(listener: ShareListener): ShareView {
        mShareListener = listener
        return this
    }

    /**
     * Needs inActivity first.
     */
    fun show() {
        val activity = mActivity!!
        val density = activity.resources.displayMetrics.density
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        content.addView(row)
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        fun item(text: String, action: (ShareListener) -> Unit) = TextView(activity).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val padding = (16 * density).toInt()
            setPadding(0, padding, 0, padding)
            setOnClickListener {
                // The listener is called before dismiss, which clears it.
                mShareListener?.let(action)
                popup.dismiss()
            }
        }

        val cell = { LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f) }
        row.addView(item("微信好友") { it.onShareWeChatListener() }, cell())
        row.addView(item("朋友圈") { it.onShareTimeLineListener() }, cell())
        if (mShowCollection) row.addView(item("收藏") { it.onShareFavoriteListener() }, cell())
        row.addView(item("复制链接") { it.onCopyListener() }, cell())
        content.addView(item("取消") { })

        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.isOutsideTouchable = true
        popup.setOnDismissListener {
            mActivity = null
            mLocationView = null
            mShareListener = null
        }
        popup.showAtLocation(mLocationView ?: activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * onSaveListener and onWebClickListener have no button on this sheet.
     */
    interface ShareListener {
        fun onShareWeChatListener()
        fun onShareTimeLineListener()
        fun onShareFavoriteListener()
        fun onCopyListener()
        fun onSaveListener()
        fun onWebClickListener()
    }

    companion object {
        private val sInstance = ShareView()

        fun getInstance() = sInstance
    }
}
