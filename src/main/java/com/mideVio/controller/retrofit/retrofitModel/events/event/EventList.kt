/*
 * One row of the events list: id, name, and the date plus from and to times as strings, with
 * attendeesCnt read from attendees_cnt as an Int.
 */
package com.mideVio.controller.retrofit.retrofitModel.events.event

import com.google.gson.annotations.SerializedName

class EventList(
    @field:SerializedName("id") var id: Int? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("date") var date: String? = null,
    @field:SerializedName("from_time") var fromTime: String? = null,
    @field:SerializedName("to_time") var toTime: String? = null,
    @field:SerializedName("attendees_cnt") var attendeesCnt: Int? = null
)
