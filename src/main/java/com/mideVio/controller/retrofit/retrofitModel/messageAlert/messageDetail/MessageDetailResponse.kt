/*
 * Single message or alert fetched by id. data is one object with a name, details text, image,
 * roles string and created_at, not a paged list.
 */
package com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageDetail

import com.google.gson.annotations.SerializedName

class MessageDetailResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    /**
     * roles arrives as a single String, not a list of roles.
     */
    class Data(
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("details") var details: String? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("image") var image: String? = null,
        @field:SerializedName("roles") var roles: String? = null
    )
}
