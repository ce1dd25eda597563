/*
 * Holds app-wide settings text that the server returns. Code and status sit at the top, and data
 * holds five string fields read from privacy_policy, tnc, voting, about and torch.
 */
package com.mideVio.controller.retrofit.retrofitModel.configuration

import com.google.gson.annotations.SerializedName

class ConfigurationResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    /**
     * Each field is a nullable String, so a missing key leaves it null.
     */
    class Data(
        @field:SerializedName("privacy_policy") var privacyPolicy: String? = null,
        @field:SerializedName("tnc") var tnc: String? = null,
        @field:SerializedName("voting") var voting: String? = null,
        @field:SerializedName("about") var about: String? = null,
        @field:SerializedName("torch") var torch: String? = null
    )
}
