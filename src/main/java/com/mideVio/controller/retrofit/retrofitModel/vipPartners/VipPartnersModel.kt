/*
 * One partner as the server sends it. Each field is nullable and stays null when its key is
 * missing from the JSON.
 */
package com.mideVio.controller.retrofit.retrofitModel.vipPartners

import com.google.gson.annotations.SerializedName

class VipPartnersModel(
    @field:SerializedName("title") var title: String? = null,
    @field:SerializedName("description") var description: String? = null,
    @field:SerializedName("phone") var phone: String? = null,
    /** File names under the owner's uploads/partner/ folder. */
    @field:SerializedName("images") var images: ArrayList<String>? = null
)
