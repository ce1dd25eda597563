/*
 * Gson target for a member profile wrapped in the usual code, status and data envelope. data
 * carries the same 24 JSON keys as User, including permissions as PermissionItem entries. Every
 * field is nullable, so absent keys stay null rather than failing the parse.
 */
package com.mideVio.controller.retrofit.retrofitModel.homeScreen.homeResponse

import com.google.gson.annotations.SerializedName
import com.mideVio.controller.retrofit.retrofitModel.login.PermissionItem

class HomeResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    /**
     * is_login and is_notify are Int here but String in User, so a value moved between the two
     * needs converting. The inner status is a String and has nothing to do with the outer Boolean
     * status of the envelope. Dates such as created_at and email_verified_at stay unparsed
     * strings.
     */
    class Data(
        @field:SerializedName("role") var role: String? = null,
        @field:SerializedName("dob") var dob: String? = null,
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("email") var email: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("email_verified_at") var emailVerifiedAt: String? = null,
        @field:SerializedName("mobile") var mobile: String? = null,
        @field:SerializedName("profile_image") var profileImage: String? = null,
        @field:SerializedName("updated_at") var updatedAt: String? = null,
        @field:SerializedName("status") var status: String? = null,
        @field:SerializedName("is_login") var isLogin: Int? = null,
        @field:SerializedName("is_notify") var isNotify: Int? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("description") var description: String? = null,
        @field:SerializedName("website") var website: String? = null,
        @field:SerializedName("city") var city: String? = null,
        @field:SerializedName("state") var state: String? = null,
        @field:SerializedName("lifetime_number") var lifetimeNumber: String? = null,
        @field:SerializedName("id_number") var idNumber: String? = null,
        @field:SerializedName("job_title") var jobTitle: String? = null,
        @field:SerializedName("place_of_employment") var placeOfEmployment: String? = null,
        @field:SerializedName("university_college_attended") var universityCollegeAttended: String? = null,
        @field:SerializedName("alpha_id") var alphaId: String? = null,
        @field:SerializedName("permissions") var permissions: ArrayList<PermissionItem>? = null
    )
}
