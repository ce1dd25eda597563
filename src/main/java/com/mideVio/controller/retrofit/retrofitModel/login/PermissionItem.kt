package com.mideVio.controller.retrofit.retrofitModel.login

import com.google.gson.annotations.SerializedName

/**
 * A feature the member may use; id matches the permission_id_* strings. isChecked only marks the
 * selected drawer row and is not sent by the server.
 */
class PermissionItem(
    @field:SerializedName("id") var id: Int? = null,
    @field:SerializedName("name") var name: String = "",
    @field:SerializedName("is_checked") var isChecked: Boolean = false
)
