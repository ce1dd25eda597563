/*
 * Holds one directory entry's eighteen nullable fields and moves them through a Parcel.
 * writeToParcel writes the fields in one fixed order, and the Parcel constructor reads them back
 * in that same order. Only id goes through writeValue, so its null survives; the other seventeen
 * are Strings, written with writeString.
 */
package com.mideVio.model.homeModel.directoryModel

import android.os.Parcel
import android.os.Parcelable

/**
 * One directory member; Parcelable because it is handed to the detail screen.
 */
class DirectoryModel() : Parcelable {
    var createdAt: String? = null
    var id: Int? = null
    var name: String? = null
    var updatedAt: String? = null
    var description: String? = null
    var dob: String? = null
    var email: String? = null
    var image: String? = null
    var location: String? = null
    var phone: String? = null
    var website: String? = null
    var city: String? = null
    var state: String? = null
    var website_pre: String? = null
    var is_exist: String? = null
    var place_of_employment: String? = null
    var university_college_attended: String? = null
    var job_title: String? = null

    constructor(parcel: Parcel) : this() {
        createdAt = parcel.readString()
        // readValue may return null; as? keeps id null instead of throwing on the cast.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        updatedAt = parcel.readString()
        description = parcel.readString()
        dob = parcel.readString()
        email = parcel.readString()
        image = parcel.readString()
        location = parcel.readString()
        phone = parcel.readString()
        website = parcel.readString()
        city = parcel.readString()
        state = parcel.readString()
        website_pre = parcel.readString()
        is_exist = parcel.readString()
        place_of_employment = parcel.readString()
        university_college_attended = parcel.readString()
        job_title = parcel.readString()
    }

    /**
     * Must stay in step with the Parcel constructor. A field inserted in one but not the other
     * shifts every later value into the wrong property, for example job_title would be read into
     * university_college_attended.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(updatedAt)
        parcel.writeString(description)
        parcel.writeString(dob)
        parcel.writeString(email)
        parcel.writeString(image)
        parcel.writeString(location)
        parcel.writeString(phone)
        parcel.writeString(website)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(website_pre)
        parcel.writeString(is_exist)
        parcel.writeString(place_of_employment)
        parcel.writeString(university_college_attended)
        parcel.writeString(job_title)
    }

    override fun describeContents(): Int {
        // 0 because none of the fields is a file descriptor.
        return 0
    }

    /**
     * Named CREATOR so Android finds it when a DirectoryModel is read back from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DirectoryModel> {
        override fun createFromParcel(parcel: Parcel): DirectoryModel {
            return DirectoryModel(parcel)
        }

        override fun newArray(size: Int): Array<DirectoryModel?> {
            // The slots start null for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
