/*
 * Base list adapter that binds items of type T into CommonViewHolder rows from one item layout,
 * with load-more support mixed in.
 */
package com.elsaro.baselib.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

abstract class CommonBaseAdapter<T>(layoutRes: Int) :
    BaseQuickAdapter<T, CommonViewHolder>(layoutRes), LoadMoreModule
