/*
 * Reads the chat sessions: each row holds the two user ids of the chat, the other user's nick name
 * and avatar, and the last message with its receiver id and read status.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * A missing list key leaves the list empty, as every parameter has a default.
 */
data class GetMsgChatSessionListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    /**
     * userId is the current user and chatUserId the other side of the chat.
     */
    data class ListBean(
        @SerializedName("user_id")
        val userId: Int = 0,
        @SerializedName("chat_user_id")
        val chatUserId: Int = 0,
        @SerializedName("chat_user")
        val chatUser: ChatUser = ChatUser(),
        @SerializedName("last_message_chat")
        val lastMessageChat: LastMessageChat = LastMessageChat()
    ) {
        /**
         * Both fields default to empty strings, so a session without a chat_user key still gets a
         * ChatUser object rather than none.
         */
        data class ChatUser(
            @SerializedName("nick_name")
            val nickName: String = "",
            @SerializedName("avatar_url")
            val avatarUrl: String = ""
        )

        /**
         * status 0 means unread.
         */
        data class LastMessageChat(
            @SerializedName("content")
            val content: String = "",
            @SerializedName("create_time_label")
            val createTimeLabel: String = "",
            @SerializedName("receiver_user_id")
            val receiverUserId: Int = 0,
            @SerializedName("status")
            val status: Int = 0
        )
    }
}
