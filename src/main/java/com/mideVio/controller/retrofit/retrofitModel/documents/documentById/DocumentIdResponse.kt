/*
 * Reply for a single document fetched by its id. Here data is one object, not a page, holding the
 * name, stored file name, type and document_category_id.
 */
package com.mideVio.controller.retrofit.retrofitModel.documents.documentById

import com.google.gson.annotations.SerializedName

class DocumentIdResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") var data: Data? = null
) {
    /**
     * All fields are nullable; id and documentCategoryId are Int, and the rest are strings.
     */
    class Data(
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("file") var file: String? = null,
        @field:SerializedName("type") var type: String? = null,
        @field:SerializedName("document_category_id") var documentCategoryId: Int? = null
    )
}
