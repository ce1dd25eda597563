package com.mideVio.controller.retrofit.retrofitModel.advertisement

import com.google.gson.annotations.SerializedName

/**
 * One advertisement. Any key the server leaves out keeps its null default.
 */
class DataItem(
    /** File name under the owner's uploads/adds/ folder. */
    @field:SerializedName("image") var image: String? = null,
    @field:SerializedName("url") var url: String? = null
)
