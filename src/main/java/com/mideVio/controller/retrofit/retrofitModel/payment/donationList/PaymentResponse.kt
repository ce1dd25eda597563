/*
 * Paged list of payment items: code and status outside, and data with Item entries and
 * next_page_url inside.
 */
package com.mideVio.controller.retrofit.retrofitModel.payment.donationList

import com.google.gson.annotations.SerializedName

class PaymentResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") val data: Data? = null
) {
    class Data(
        @field:SerializedName("data") val data: ArrayList<Item>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )

    /**
     * price and accountId arrive as strings, so any arithmetic on the price needs parsing first,
     * and a malformed value is not caught here.
     */
    class Item(
        @field:SerializedName("account_id") var accountId: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("description") var description: String? = null,
        @field:SerializedName("price") var price: String? = null
    )
}
