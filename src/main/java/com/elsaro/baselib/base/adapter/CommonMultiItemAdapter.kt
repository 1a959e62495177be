package com.elsaro.baselib.base.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * The multi-layout sibling of CommonBaseAdapter: subclasses map each itemType to a layout with
 * addItemType. Implementing LoadMoreModule gives every subclass load-more (paging) support.
 */
abstract class CommonMultiItemAdapter<T : MultiItemEntity>(data: MutableList<T>? = null) :
    BaseMultiItemQuickAdapter<T, CommonViewHolder>(data), LoadMoreModule
