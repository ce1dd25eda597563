/*
 * Only code and status are parsed here. status is a non-null Boolean with a default, so it stays
 * false when the key is absent.
 */
package com.mideVio.controller.retrofit.retrofitModel.deleteAccount

import com.google.gson.annotations.SerializedName

class DeleteAccountResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean = false
)
