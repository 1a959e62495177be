/*
 * Result code and extra key for returning a picked city.
 */
package com.data.firefly.ui.city_picker

const val CITY_RESULT_CODE = 10004
const val CITY_REQUEST_CODE = 10005
const val CITY_DATA = "city_data"
