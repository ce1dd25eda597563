/*
 * One guest home item: id, name, a media string and a link string, each of them null when absent.
 */
package com.mideVio.controller.retrofit.retrofitModel.guest

import com.google.gson.annotations.SerializedName

class GuestHomeModel(
    @field:SerializedName("id") var id: Int? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("media") var media: String? = null,
    @field:SerializedName("link") var link: String? = null
)
