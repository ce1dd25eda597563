package com.mideVio.controller.retrofit.retrofitModel.chat.oneToOne

import com.google.gson.annotations.SerializedName
import com.mideVio.model.chatModel.ChatModel

/**
 * The messages of one conversation, or the latest message of each conversation (recent chats).
 */
class OneToOneChatResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    /**
     * One page of ChatModel entries. data stays null rather than empty when the key is absent, so
     * check it before use.
     */
    class Data(
        @field:SerializedName("data") var data: ArrayList<ChatModel>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )
}
