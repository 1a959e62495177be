/*
 * Intent extra key under which the cost detail bean reaches the activity.
 */
package com.data.firefly.ui.cost_detail

const val COST_DATA = "cost_data"
