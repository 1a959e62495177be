/*
 * Row holder type shared by CommonBaseAdapter subclasses, adding nothing to BaseViewHolder.
 */
package com.elsaro.baselib.base.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CommonViewHolder(view: View): BaseViewHolder(view)
