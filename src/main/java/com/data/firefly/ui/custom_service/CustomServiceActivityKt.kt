/*
 * Intent extra keys for the custom service screen's title and chat user id.
 */
package com.data.firefly.ui.custom_service

const val CUSTOM_SERVICE_TITLE = "custom_service_title"
const val CUSTOM_SERVICE_TICKET = "custom_service_ticket"
