/*
 * Gson shape of a paged directory listing: code and status at the top, and data holding an Item
 * list and next_page_url. Each Item is one directory entry with contact, location and education
 * fields. All of them are nullable, so any key the server omits stays null.
 */
package com.mideVio.controller.retrofit.retrofitModel.directory

import com.google.gson.annotations.SerializedName

/**
 * data and data.data are vals: HomeServiceClass smart-casts them after asserting the list.
 */
class DirectoryResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") val data: Data? = null
) {
    /**
     * Kotlin code cannot reassign this list, though Gson still fills it by reflection.
     */
    class Data(
        @field:SerializedName("data") val data: ArrayList<Item>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )

    /**
     * place_of_employment, university_college_attended and job_title keep the JSON spelling as
     * property names, while the other properties are camelCase. is_exist arrives as a String, not
     * a Boolean, and website_pre is kept apart from website.
     */
    class Item(
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("updated_at") var updatedAt: String? = null,
        @field:SerializedName("description") var description: String? = null,
        @field:SerializedName("dob") var dob: String? = null,
        @field:SerializedName("email") var email: String? = null,
        @field:SerializedName("image") var image: String? = null,
        @field:SerializedName("location") var location: String? = null,
        @field:SerializedName("phone") var phone: String? = null,
        @field:SerializedName("website") var website: String? = null,
        @field:SerializedName("city") var city: String? = null,
        @field:SerializedName("state") var state: String? = null,
        @field:SerializedName("website_pre") var websitePre: String? = null,
        @field:SerializedName("is_exist") var isExist: String? = null,
        @field:SerializedName("place_of_employment") var place_of_employment: String? = null,
        @field:SerializedName("university_college_attended") var university_college_attended: String? = null,
        @field:SerializedName("job_title") var job_title: String? = null
    )
}
