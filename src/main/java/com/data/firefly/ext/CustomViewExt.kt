/*
 * Maps one ListDataUiState result onto a BaseQuickAdapter and an optional SmartRefreshLayout. A
 * refresh replaces the list and a load-more appends to it, while a failure ends whichever spinner
 * was active. The refresh spinner is only finished when a layout is passed in.
 */
package com.data.firefly.ext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.firefly.R
import com.data.firefly.data.state.ListDataUiState
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 通用加载处理列表数据
 */
fun <T> BaseQuickAdapter<T, *>.loadListData(data: ListDataUiState<T>, smartRefreshLayout: SmartRefreshLayout? = null) {
    if (data.isSuccess) {
        if (data.isRefresh) {
            if (data.isEmpty) {
                setEmptyView(R.layout.view_empty)
                setList(null)
            } else setList(data.listData)
            smartRefreshLayout?.finishRefresh(true)
        } else addData(data.listData)
        // With no more pages, a refresh passes true to loadMoreEnd and a load-more passes false,
        // so the end state depends on which request produced the data.
        if (data.hasMore) loadMoreModule.loadMoreComplete()
        else {
            if (data.isRefresh) loadMoreModule.loadMoreEnd(true)
            else loadMoreModule.loadMoreEnd(false)
        }
    } else {
        if (data.isRefresh) {
            smartRefreshLayout?.finishRefresh(false)
        } else loadMoreModule.loadMoreFail()
    }
}

/**
 * Top-level form of [loadListData] for callers that pass the adapter first.
 */
@JvmName("loadListDataOf")
fun <T> loadListData(adapter: BaseQuickAdapter<T, *>, data: ListDataUiState<T>, smartRefreshLayout: SmartRefreshLayout? = null) =
    adapter.loadListData(data, smartRefreshLayout)
