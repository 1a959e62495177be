/*
 * Request code, result code and extra key for address editing results.
 */
@file:JvmName("AddressManagerActivityKt")

package com.data.firefly.ui.address_manager

//编辑添加地址
const val ADDRESS_MANAGER_REQUEST_CODE = 10003
const val ADDRESS_MANAGER_RESULT_CODE = 10004
const val  ADDRESS_MANAGER_DATA = "address_manager_data"
