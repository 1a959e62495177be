package com.elsaro.baselib.util

object RegexUtils {

    /**
     * A mainland China mobile number: 11 digits, starting with 1 and then 3 to 9.
     */
    fun isMobileExact(input: CharSequence): Boolean = Regex("^1[3-9]\\d{9}$").matches(input)
}
