/*
 * Models a chat-message list response that Gson fills from the "list" and "total" JSON keys, and
 * flattens it into an Android Parcel so it can be passed between components. The outer bean writes
 * an item count, then each ListBean, then total. Each ListBean writes its fields inline, including
 * its SenderUser, so every createFromParcel must read the same slots in the same order. ListBean
 * also serves as a multi-type adapter entity: its type comes from comparing the sender ID with
 * SpSetting.userId.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.data.firefly.data.SpSetting
import com.google.gson.annotations.SerializedName

/**
 * total is read from its own JSON key and is kept apart from list.size, so the two can differ.
 */
data class GetMsgChatListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items are written back to back after their count, without null markers
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        // total is written after the last item, so a reader can only reach it once it has consumed
        // every item.
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetMsgChatListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMsgChatListResponseBean {
            // The count written first sizes the ArrayList; a count of 0 skips the loop, and the
            // next int read is total.
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            repeat(size) {
                // Each item consumes exactly its own slots. For two items the parcel holds the int
                // 2, item one, item two, then total.
                list.add(ListBean.createFromParcel(parcel))
            }
            // The readInt() for total runs only after the loop has built the list, which matches
            // the write order.
            return GetMsgChatListResponseBean(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetMsgChatListResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds one chat message and embeds the sender's profile inside it.
     */
    data class ListBean(
        @SerializedName("content")
        var content: String = "",
        @SerializedName("create_time")
        var createTime: String = "",
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("message_type")
        var messageType: Int = 0,
        @SerializedName("message_type_key")
        var messageTypeKey: String = "",
        @SerializedName("receiver_user_id")
        var receiverUserId: Int = 0,
        @SerializedName("sender_user")
        var senderUser: SenderUser = SenderUser(),
        @SerializedName("sender_user_id")
        var senderUserId: Int = 0,
        @SerializedName("status")
        var status: Int = 0,
        @SerializedName("update_time")
        var updateTime: String = ""
    ) : Parcelable, MultiItemEntity {

        // 0 for messages from other users, 1 for messages sent by the current user
        override val itemType: Int get() {
            // With senderUserId = 42 and SpSetting.userId = 42 the type is 1; with a sender ID of
            // 7 it is 0.
            return if (senderUserId != SpSetting.userId)
                0
            else 1
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
            parcel.writeString(createTime)
            parcel.writeInt(id)
            parcel.writeInt(messageType)
            parcel.writeString(messageTypeKey)
            parcel.writeInt(receiverUserId)
            // The four SenderUser fields go straight into the stream with no marker, so they sit
            // between receiverUserId and senderUserId.
            senderUser.writeToParcel(parcel, flags)
            parcel.writeInt(senderUserId)
            parcel.writeInt(status)
            parcel.writeString(updateTime)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Arguments are read in the exact order writeToParcel wrote them; readString()!!
                // throws NullPointerException if a string slot holds null.
                return ListBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    SenderUser.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Holds the sender's profile for one message and is parceled inline inside its ListBean.
         */
        data class SenderUser(
            @SerializedName("avatar_url")
            var avatarUrl: String = "",
            @SerializedName("default_nick_name")
            var defaultNickName: String = "",
            @SerializedName("id")
            var id: Int = 0,
            @SerializedName("nick_name")
            var nickName: String = ""
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(avatarUrl)
                parcel.writeString(defaultNickName)
                parcel.writeInt(id)
                parcel.writeString(nickName)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<SenderUser> {
                override fun createFromParcel(parcel: Parcel): SenderUser {
                    // Reads avatarUrl, defaultNickName, id, then nickName, mirroring
                    // writeToParcel.
                    return SenderUser(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<SenderUser?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
