package com.data.firefly.data.response

/**
 * Answer of addEngineer. The app reads no field of it.
 */
class AddEngineerResponseBean
