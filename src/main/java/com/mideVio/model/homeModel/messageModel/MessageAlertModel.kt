/*
 * Carries one message alert to another screen as a Parcel. The Parcel constructor reads the six
 * fields in the same order writeToParcel writes them, and CREATOR rebuilds instances from that
 * stream.
 */
package com.mideVio.model.homeModel.messageModel

import android.os.Parcel
import android.os.Parcelable

/**
 * A member or guest message alert; Parcelable because it is handed to the detail screen.
 */
class MessageAlertModel() : Parcelable {
    var createdAt: String? = null
    var id: Int? = null
    var details: String? = null
    var name: String? = null
    var image: String? = null
    var roles: String? = null

    constructor(parcel: Parcel) : this() {
        createdAt = parcel.readString()
        // The nullable id goes through readValue and a safe cast, so null survives the round trip
        // instead of turning into 0.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        details = parcel.readString()
        name = parcel.readString()
        image = parcel.readString()
        roles = parcel.readString()
    }

    /**
     * Must stay in step with the Parcel constructor. A field added or moved on one side only makes
     * every later field read the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeValue(id)
        parcel.writeString(details)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(roles)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it as the static Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<MessageAlertModel> {
        override fun createFromParcel(parcel: Parcel): MessageAlertModel {
            return MessageAlertModel(parcel)
        }

        override fun newArray(size: Int): Array<MessageAlertModel?> {
            return arrayOfNulls(size)
        }
    }
}
