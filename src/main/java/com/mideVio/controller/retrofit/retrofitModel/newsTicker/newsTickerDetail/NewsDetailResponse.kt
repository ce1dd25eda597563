/*
 * Single news entry returned as one object under data, not as a paged list, with code and status
 * alongside.
 */
package com.mideVio.controller.retrofit.retrofitModel.newsTicker.newsTickerDetail

import com.google.gson.annotations.SerializedName

class NewsDetailResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    /**
     * Same fields as NewsTickerResponse.Item. date, from_time and to_time stay raw strings, so any
     * formatting or time zone handling is left to the code that shows them.
     */
    class Data(
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("description") var description: String? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("image") var image: String? = null,
        @field:SerializedName("date") var date: String? = null,
        @field:SerializedName("from_time") var fromTime: String? = null,
        @field:SerializedName("to_time") var toTime: String? = null
    )
}
