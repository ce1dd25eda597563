/*
 * Reply holding only the code and status fields, with nothing else to parse.
 */
package com.mideVio.controller.retrofit.retrofitModel.notification

import com.google.gson.annotations.SerializedName

class NotificationResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null
)
