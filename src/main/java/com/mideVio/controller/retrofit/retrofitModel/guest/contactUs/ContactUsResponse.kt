package com.mideVio.controller.retrofit.retrofitModel.guest.contactUs

import com.google.gson.annotations.SerializedName

/**
 * data is only shown as text when the request fails, so any JSON value is accepted.
 */
class ContactUsResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Any? = null
)
