package com.mideVio.model.homeModel.socialLinkModel

import com.google.gson.annotations.SerializedName

/**
 * Read straight from the social links response.
 */
class SocialLinksModel(
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("icon") var icon: String? = null,
    @field:SerializedName("link") var link: String? = null
)
