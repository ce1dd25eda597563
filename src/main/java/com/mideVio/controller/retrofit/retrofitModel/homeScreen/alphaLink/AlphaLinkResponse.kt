/*
 * Paged list of named links: code and status outside, and data holding Item entries and
 * next_page_url.
 */
package com.mideVio.controller.retrofit.retrofitModel.homeScreen.alphaLink

import com.google.gson.annotations.SerializedName

class AlphaLinkResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") val data: Data? = null
) {
    class Data(
        @field:SerializedName("data") val data: ArrayList<Item>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )

    /**
     * Each entry pairs a display name with its link string, plus an id and the created_at and
     * updated_at timestamps kept as raw strings.
     */
    class Item(
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("link") var link: String? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("updated_at") var updatedAt: String? = null
    )
}
