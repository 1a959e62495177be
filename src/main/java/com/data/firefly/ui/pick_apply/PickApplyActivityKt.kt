/*
 * Intent key under which the amount text reaches PickApplyActivity.
 */
package com.data.firefly.ui.pick_apply

const val PICK_MONEY = "pick_money"
