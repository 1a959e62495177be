/*
 * Fills one shop_comment_item row per comment entry with the author's name, time label, text,
 * circular avatar and star score. The row's nested list shows the entry's cover images through a
 * ShowCommentAdapter in a three-column grid.
 */
package com.data.firefly.ui.shop_detail.shop_comment

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.firefly.R
import com.data.firefly.data.response.GetCommentListResponseBean
import com.data.firefly.ui.order.child.ShowCommentAdapter
import com.data.firefly.view.RatingView
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class ShopCommentAdapter : CommonBaseAdapter<GetCommentListResponseBean.ListBean>(R.layout.shop_comment_item) {

    override fun convert(holder: CommonViewHolder, item: GetCommentListResponseBean.ListBean) {
        holder.setText(R.id.comment_name, item.user.nickName)
                .setText(R.id.comment_time, item.createTimeLabel)
                .setText(R.id.comment_content, item.content)
        val mStar = holder.getView<RatingView>(R.id.comment_star)
        val mRecyclerView = holder.getView<RecyclerView>(R.id.comment_rv)
        val logo = holder.getView<ImageView>(R.id.comment_logo)
        //用户头像
        GlideUtils.loadCircleImage(logo, context, item.user.avatarUrl, 1)
        //用户星级
        mStar.mCurLevel = item.score
        // Schedules a redraw of the rating view so that the score just set is drawn.
        mStar.postInvalidate()
        // A new inner adapter and grid layout manager are made on every bind. A recycled row
        // therefore shows only the current entry's images.
        val showCommentAdapter = ShowCommentAdapter()
        //九宫格
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerView.adapter = showCommentAdapter
        showCommentAdapter.setList(item.coverUrls)
    }
}
