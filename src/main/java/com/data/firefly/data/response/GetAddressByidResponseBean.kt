package com.data.firefly.data.response

/**
 * Answer of getAddressById, which nothing calls.
 */
class GetAddressByidResponseBean
