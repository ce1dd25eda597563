package com.mideVio.controller.retrofit.retrofitModel.otherUserProfile

import com.google.gson.annotations.SerializedName

/**
 * Another member's profile, as user/get returns it for an id.
 */
class Data(
    @field:SerializedName("id") var id: Int? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("email") var email: String? = null,
    @field:SerializedName("mobile") var mobile: String? = null,
    @field:SerializedName("dob") var dob: String? = null,
    @field:SerializedName("city") var city: String? = null,
    @field:SerializedName("state") var state: String? = null,
    @field:SerializedName("website") var website: String? = null,
    @field:SerializedName("description") var description: String? = null,
    @field:SerializedName("job_title") var jobTitle: String? = null,
    @field:SerializedName("place_of_employment") var placeOfEmployment: String? = null,
    @field:SerializedName("university_college_attended") var universityCollegeAttended: String? = null,
    @field:SerializedName("alpha_id") var alphaId: String? = null,
    @field:SerializedName("profile_image") var profileImage: String? = null,
    @field:SerializedName("lifetime_number") var lifetimeNumber: String? = null,
    @field:SerializedName("id_number") var idNumber: String? = null
)
