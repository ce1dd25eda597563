/*
 * Gson body of the social-links call: a code, a status flag and the SocialLinksModel list under
 * "data"; absent keys leave null.
 */
package com.mideVio.controller.retrofit.retrofitModel.socialLinks

import com.google.gson.annotations.SerializedName
import com.mideVio.model.homeModel.socialLinkModel.SocialLinksModel

class SocialLinksResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: ArrayList<SocialLinksModel>? = null
)
