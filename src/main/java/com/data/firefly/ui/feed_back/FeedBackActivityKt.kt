/*
 * Intent extra key that carries the feedback type between screens.
 */
package com.data.firefly.ui.feed_back

const val FEED_TYPE_KEY = "feed_type_key"
