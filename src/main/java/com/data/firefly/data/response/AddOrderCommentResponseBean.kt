package com.data.firefly.data.response

/**
 * Answer of addOrderComment. The app reads no field of it.
 */
class AddOrderCommentResponseBean
