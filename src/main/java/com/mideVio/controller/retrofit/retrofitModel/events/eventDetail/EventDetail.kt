/*
 * Full detail of one event, including image, description, date and times. attendeesCnt is the
 * number read from attendees_cnt, while attendees is a Boolean rather than a list.
 */
package com.mideVio.controller.retrofit.retrofitModel.events.eventDetail

import com.google.gson.annotations.SerializedName

class EventDetail(
    @field:SerializedName("image") var image: String? = null,
    @field:SerializedName("description") var description: String? = null,
    @field:SerializedName("date") var date: String? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("from_time") var fromTime: String? = null,
    @field:SerializedName("to_time") var toTime: String? = null,
    /** Whether the signed-in member is going. */
    @field:SerializedName("attendees") var attendees: Boolean? = null,
    @field:SerializedName("attendees_cnt") var attendeesCnt: Int? = null
)
