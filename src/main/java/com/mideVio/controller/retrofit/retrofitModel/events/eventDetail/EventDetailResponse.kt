/*
 * Wraps one EventDetail directly as data, with no pagination layer between the envelope and the
 * event.
 */
package com.mideVio.controller.retrofit.retrofitModel.events.eventDetail

import com.google.gson.annotations.SerializedName

class EventDetailResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: EventDetail? = null
)
