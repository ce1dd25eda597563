/*
 * Holds the parsed advertisement answer. The caller accepts it only when code is 200 and status is
 * true, then takes the items from data.data, or an empty list when that is null.
 */
package com.mideVio.controller.retrofit.retrofitModel.advertisement

import com.google.gson.annotations.SerializedName

class AdvertisementResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    class Data(
        @field:SerializedName("data") var data: ArrayList<DataItem>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )
}
