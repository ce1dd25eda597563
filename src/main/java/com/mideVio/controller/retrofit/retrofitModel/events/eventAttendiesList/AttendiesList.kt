/*
 * One attendee entry, whose only content is a nested user with a name and a profile_image string.
 */
package com.mideVio.controller.retrofit.retrofitModel.events.eventAttendiesList

import com.google.gson.annotations.SerializedName

class AttendiesList(
    @field:SerializedName("user") var user: User? = null
) {
    class User(
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("profile_image") var profile_image: String? = null
    )
}
