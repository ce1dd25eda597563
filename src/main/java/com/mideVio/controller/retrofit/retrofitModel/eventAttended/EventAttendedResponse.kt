/*
 * Reply that can carry a data object with a message string and an error parsed as ApiError, next
 * to code and status. Either object may be null.
 */
package com.mideVio.controller.retrofit.retrofitModel.eventAttended

import com.google.gson.annotations.SerializedName
import com.mideVio.controller.retrofit.retrofitModel.ApiError

class EventAttendedResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null,
    @field:SerializedName("error") var error: ApiError? = null
) {
    class Data(
        @field:SerializedName("message") var message: String? = null
    )
}
