package com.data.firefly.ui.search

/**
 * 搜素页的type
 * 搜索商品
 */
const val SEARCH_SHOP="search_shop"

/**
 * 搜索门店
 */
const val SEARCH_STORE="search_STORE"

/**
 * 搜索类型的 Intent key
 */
const val SEARCH_TYPE="search_type"
