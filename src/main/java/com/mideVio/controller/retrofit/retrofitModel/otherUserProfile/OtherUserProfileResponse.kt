package com.mideVio.controller.retrofit.retrofitModel.otherUserProfile

import com.google.gson.annotations.SerializedName

/**
 * data is non-null because the service hands it straight to GetOtherUserProfileListener(Data).
 */
class OtherUserProfileResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data = Data()
)
