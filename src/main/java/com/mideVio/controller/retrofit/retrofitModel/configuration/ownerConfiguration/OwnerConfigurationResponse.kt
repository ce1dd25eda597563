/*
 * Reply carrying one configuration value, the helpline string inside data, alongside the usual
 * code and status.
 */
package com.mideVio.controller.retrofit.retrofitModel.configuration.ownerConfiguration

import com.google.gson.annotations.SerializedName

class OwnerConfigurationResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    class Data(
        @field:SerializedName("helpline") var helpline: String? = null
    )
}
