/*
 * Gson target for a paged list of GroupChatModel items. The outer object carries code and status,
 * and data wraps the page's items together with the next_page_url string.
 */
package com.mideVio.controller.retrofit.retrofitModel.chat.groupChat

import com.google.gson.annotations.SerializedName
import com.mideVio.model.chatModel.GroupChatModel

/**
 * Group posts, or the replies of one post.
 */
class GroupChatResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    class Data(
        @field:SerializedName("data") var data: ArrayList<GroupChatModel>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )
}
