package com.data.firefly.data.response

/**
 * Answer of addMessageChat. The app reads no field of it.
 */
class AddMessageChatResponseBean
