/*
 * Intent extra key that callers and AddAddressActivity share for the address bean.
 */
package com.data.firefly.ui.add_address

const val ADD_ADDRESS_BEAN = "add_address_bean"
