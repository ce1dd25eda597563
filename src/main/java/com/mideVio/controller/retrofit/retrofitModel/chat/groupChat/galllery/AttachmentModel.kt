/*
 * Gson shape of one group chat gallery entry, holding only its attachment name.
 */
package com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.galllery

import com.google.gson.annotations.SerializedName

class AttachmentModel(
    /** Media file name under uploads/user/chat/media/. */
    @field:SerializedName("attachment") var attachment: String? = null
)
