package com.data.firefly.data.response

/**
 * Answer of addDrivingOrder. The app reads no field of it.
 */
class AddDriverOrderResponseBean
