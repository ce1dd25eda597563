/*
 * Gson body of the account-request call: a code, a status flag and an ApiError; keys absent from
 * the JSON leave null.
 */
package com.mideVio.controller.retrofit.retrofitModel.requestAccount

import com.google.gson.annotations.SerializedName
import com.mideVio.controller.retrofit.retrofitModel.ApiError

class RequestResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("error") var error: ApiError? = null
)
