package com.mideVio.controller.retrofit.retrofitModel

import com.google.gson.annotations.SerializedName

/**
 * The "error" object of a response envelope; message holds the texts the app compares and shows.
 */
class ApiError(
    @field:SerializedName("error_message") var errorMessage: ErrorMessage? = null
) {
    /**
     * message is a list of texts and may be null, so callers must check it before reading an
     * entry.
     */
    class ErrorMessage(
        @field:SerializedName("message") var message: List<String>? = null
    )
}
