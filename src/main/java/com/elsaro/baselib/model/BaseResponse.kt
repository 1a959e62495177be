package com.elsaro.baselib.model

/**
 * The envelope of every server answer: code 200 means success and data holds the payload;
 * any other code is a failure described by msg.
 */
class BaseResponse<T>(val code: Int, val msg: String, val data: T) {

    fun isSuccess() = code == 200
}
