/*
 * Paged list of event attendees. data holds AttendiesList items under a second data key plus
 * next_page_url, next to the code and status fields.
 */
package com.mideVio.controller.retrofit.retrofitModel.events.eventAttendiesList

import com.google.gson.annotations.SerializedName

class EventAttendiesListResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    class Data(
        @field:SerializedName("data") var data: ArrayList<AttendiesList>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )
}
