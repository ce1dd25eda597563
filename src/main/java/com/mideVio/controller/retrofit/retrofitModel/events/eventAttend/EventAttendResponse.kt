/*
 * Reply with only code and status, and no data payload to read.
 */
package com.mideVio.controller.retrofit.retrofitModel.events.eventAttend

import com.google.gson.annotations.SerializedName

class EventAttendResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null
)
