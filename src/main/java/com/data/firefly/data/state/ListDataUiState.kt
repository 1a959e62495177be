package com.data.firefly.data.state

/**
 * 列表数据UI状态类
 * 用于封装列表数据的状态(成功、失败、刷新等),便于在UI层进行统一的状态管理
 * @param Data 数据类型
 * @property isSuccess 请求是否成功
 * @property isRefresh 是否是刷新操作
 * @property isEmpty 数据是否为空
 * @property hasMore 是否还有更多数据可加载
 * @property listData 列表数据
 * @property errMessage 错误信息
 */
data class ListDataUiState<Data>(
    val isSuccess: Boolean,
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val listData: List<Data> = arrayListOf(),
    val errMessage: String = ""
)
