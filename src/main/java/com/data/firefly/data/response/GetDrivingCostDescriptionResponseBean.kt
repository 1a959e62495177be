package com.data.firefly.data.response

/**
 * Answer of getDrivingCostDescription, which nothing calls.
 */
class GetDrivingCostDescriptionResponseBean
