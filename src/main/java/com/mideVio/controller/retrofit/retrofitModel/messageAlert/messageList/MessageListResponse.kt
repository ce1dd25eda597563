/*
 * Paged message list: code and status outside, and data holding Item entries plus next_page_url.
 */
package com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageList

import com.google.gson.annotations.SerializedName

/**
 * Serves the member and the guest message lists.
 */
class MessageListResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") val data: Data? = null
) {
    /**
     * Both data levels are vals, so Kotlin callers can smart-cast them after one null check;
     * nextPageUrl stays a var.
     */
    class Data(
        @field:SerializedName("data") val data: ArrayList<Item>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )

    /**
     * Each Item carries the same keys as MessageDetailResponse.Data, so a list row already holds
     * the full details text.
     */
    class Item(
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("details") var details: String? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("image") var image: String? = null,
        @field:SerializedName("roles") var roles: String? = null
    )
}
