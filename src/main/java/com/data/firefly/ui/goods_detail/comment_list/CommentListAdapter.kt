/*
 * Binds each comment entry into a row: user nickname, time label and text, a circular avatar, a
 * star rating and a grid of the entry's images. Each bind builds a new ShowCommentAdapter for the
 * nested list, so a recycled row shows only the current item's images.
 */
package com.data.firefly.ui.goods_detail.comment_list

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

//商品详情--评价列表--适配器
class CommentListAdapter :
    CommonBaseAdapter<GetCommentListResponseBean.ListBean>(R.layout.comment_list_item) {

    override fun convert(holder: CommonViewHolder, item: GetCommentListResponseBean.ListBean) {
        holder.setText(R.id.comment_name, item.user.nickName)
            .setText(R.id.comment_time, item.createTimeLabel)
            .setText(R.id.comment_content, item.content)


        val starView = holder.getView<RatingView>(R.id.comment_star)
        val recyclerView = holder.getView<RecyclerView>(R.id.comment_rv)
        val imgView = holder.getView<ImageView>(R.id.comment_logo)

        GlideUtils.loadCircleImage(
            imgView,
            context,
            item.user.avatarUrl,
            1
        )

        // The score is assigned straight to the rating view's field, and postInvalidate then asks
        // the view to redraw with the new level.
        starView.mCurLevel = item.score
        starView.postInvalidate()

        val adapter = ShowCommentAdapter()
        // Three columns make the images wrap into rows of three; for example, 7 images take 3
        // rows.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
        adapter.setList(item.coverUrls)
    }


}
