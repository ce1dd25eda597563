/*
 * Reply that carries only the server's code and status flag, with no payload.
 */
package com.mideVio.controller.retrofit.retrofitModel.chat.readChat

import com.google.gson.annotations.SerializedName

class ReadChatResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null
)
