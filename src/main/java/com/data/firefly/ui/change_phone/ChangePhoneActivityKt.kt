/*
 * Extra key and request and result codes for the phone-change flow.
 */
@file:JvmName("ChangePhoneActivityKt")

package com.data.firefly.ui.change_phone

const val CHANGE_PHONE_PHONE = "change_phone_phone"

const val CHANGE_PHONE_REQUEST = 2001
const val CHANGE_PHONE_RESULT = 2002
