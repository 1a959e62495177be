/*
 * Constants for the web screen: two page URLs and the intent extra key.
 */
package com.data.firefly.ui.web

const val WEB_URL_USER_PRIVACY = "https://www.appsite.example/privacy"

const val WEB_URL_USER_CONTROL = "https://www.appsite.example/user-protocol"

const val WEB_URL="web_url"
