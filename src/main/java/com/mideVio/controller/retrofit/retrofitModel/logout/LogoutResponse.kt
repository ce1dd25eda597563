/*
 * Reply holding just code and status, with no data or error object.
 */
package com.mideVio.controller.retrofit.retrofitModel.logout

import com.google.gson.annotations.SerializedName

class LogoutResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null
)
