/*
 * Reply carrying only code and status; no token value is parsed here.
 */
package com.mideVio.controller.retrofit.retrofitModel.guest.guestToken

import com.google.gson.annotations.SerializedName

class GuestTokenResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null
)
