/*
 * Moves a group message between Gson, which fills the properties by their JSON keys, and a Parcel
 * used to pass it between screens. The Parcel constructor reads ten values in the order
 * writeToParcel writes them. The Int? properties go through writeValue and readValue, so a null
 * survives the trip.
 */
package com.mideVio.model.chatModel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A group post or a reply to one (replyId is the post's id, 0 for a post), from the chat API or
 * the socket. Parcelable because a post is handed to the replies screen.
 */
class GroupChatModel() : Parcelable {
    /**
     * The primary constructor takes no arguments, so Gson can create the object, and every
     * property stays null until its key is read.
     */
    @SerializedName("id") var id: Int? = null
    @SerializedName("sender_id") var senderId: Int? = null
    @SerializedName("sender_name") var senderName: String? = null
    @SerializedName("sender_image") var senderImage: String? = null
    @SerializedName("type") var type: String? = null
    @SerializedName("message") var message: String? = null
    @SerializedName("attachment") var attachment: String? = null
    @SerializedName("reply_id") var replyId: Int? = null
    @SerializedName("reply_count") var replyCount: Int? = null
    @SerializedName("created_at") var createdAt: String? = null

    constructor(parcel: Parcel) : this() {
        // as? turns a null that writeValue stored back into null instead of failing the cast.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        senderId = parcel.readValue(Int::class.java.classLoader) as? Int
        senderName = parcel.readString()
        senderImage = parcel.readString()
        type = parcel.readString()
        message = parcel.readString()
        attachment = parcel.readString()
        replyId = parcel.readValue(Int::class.java.classLoader) as? Int
        replyCount = parcel.readValue(Int::class.java.classLoader) as? Int
        createdAt = parcel.readString()
    }

    /**
     * Any change here needs the same change, at the same position, in the Parcel constructor;
     * otherwise every later value lands in the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(senderId)
        parcel.writeString(senderName)
        parcel.writeString(senderImage)
        parcel.writeString(type)
        parcel.writeString(message)
        parcel.writeString(attachment)
        parcel.writeValue(replyId)
        parcel.writeValue(replyCount)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so Java sees the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<GroupChatModel> {
        override fun createFromParcel(parcel: Parcel): GroupChatModel {
            return GroupChatModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupChatModel?> {
            // The slots start null for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
