/*
 * Parses JSON text into an instance of the given class, using a new Gson each call.
 */
package com.elsaro.baselib.util

import com.google.gson.Gson

object GsonUtils {

    fun <T> jsonToBean(json: String, clazz: Class<T>): T = Gson().fromJson(json, clazz)
}
