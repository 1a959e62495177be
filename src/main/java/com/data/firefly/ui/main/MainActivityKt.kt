/*
 * Intent extra key for a category id, read by MainActivity.onNewIntent.
 */
package com.data.firefly.ui.main

const val CATEGORY_ID = "category_id"
