/*
 * Request code, result code and extra key used to return a picked address.
 */
package com.data.firefly.ui.address_select

const val ADDRESS_SELECT_REQUEST = 10010

const val ADDRESS_SELECT_RESULT = 10011

const val ADDRESS_SELECT_DATA = "address_select_data"
