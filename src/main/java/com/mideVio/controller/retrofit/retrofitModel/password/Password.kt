/*
 * Reply with code, status and an ApiError error object but no data, so only success or the error
 * can be read from it.
 */
package com.mideVio.controller.retrofit.retrofitModel.password

import com.google.gson.annotations.SerializedName
import com.mideVio.controller.retrofit.retrofitModel.ApiError

class Password(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("error") var error: ApiError? = null
)
