package com.elsaro.baselib.model

/**
 * What BaseViewModel.request hands to its error callback: a failed envelope's msg, or the
 * message of the exception that stopped the call.
 */
class AppException(val errorMsg: String, cause: Throwable? = null) : Exception(errorMsg, cause)
