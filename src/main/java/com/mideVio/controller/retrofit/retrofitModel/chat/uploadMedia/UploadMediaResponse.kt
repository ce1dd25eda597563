package com.mideVio.controller.retrofit.retrofitModel.chat.uploadMedia

import com.google.gson.annotations.SerializedName

/**
 * data stays null when the server omits it, so read data?.media before sending the socket message.
 */
class UploadMediaResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    class Data(
        /** Stored file name, sent afterwards as the socket message's attachment. */
        @field:SerializedName("media") var media: String? = null
    )
}
