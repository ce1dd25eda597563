/*
 * Gson target holding a token and a User inside data, beside code, status and an ApiError error.
 * Data pairs the two so that both arrive from one reply.
 */
package com.mideVio.controller.retrofit.retrofitModel.login

import com.google.gson.annotations.SerializedName
import com.mideVio.controller.retrofit.retrofitModel.ApiError

/**
 * Answer of login and of both profile updates.
 */
class LoginResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null,
    @field:SerializedName("error") var error: ApiError? = null
) {
    class Data(
        @field:SerializedName("token") var token: String? = null,
        @field:SerializedName("user") var user: User? = null
    )
}
