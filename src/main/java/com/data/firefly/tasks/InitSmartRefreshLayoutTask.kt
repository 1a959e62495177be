/*
 * Sets process-wide SmartRefreshLayout defaults during launch. It registers an initializer for
 * scroll behaviour and a header creator that gives each layout a compact ClassicsHeader.
 */
package com.data.firefly.tasks

import android.content.Context
import com.fmt.launch.starter.task.Task
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer

/**
 * 自定义全局刷新
 */
class InitSmartRefreshLayoutTask : Task() {
    override fun run() {
        // This initializer is registered statically, so its flags become the defaults for refresh
        // layouts the library builds.
        SmartRefreshLayout.setDefaultRefreshInitializer(object : DefaultRefreshInitializer {
            override fun initialize(context: Context, layout: RefreshLayout) {
                layout.setEnableOverScrollDrag(false)//禁用越界拖动
                layout.setDisableContentWhenLoading(false)//关闭在加载时候禁止列表的内容滚动
                layout.setEnableScrollContentWhenRefreshed(true)//刷新完成时滚动列表显示新的内容
            }
        })
        //全局设置默认刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            return@setDefaultRefreshHeaderCreator ClassicsHeader(context).apply {
                // Title text is one size larger than the time text, and the arrow and margins are
                // kept small to fit the reduced header.
                setTextSizeTime(9f)
                setTextSizeTitle(10f)
                setDrawableArrowSize(13f)
                setDrawableMarginRight(10f)
                setTextTimeMarginTop(3f)
            }
        }
    }
}
