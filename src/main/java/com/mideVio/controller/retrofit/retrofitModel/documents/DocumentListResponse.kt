package com.mideVio.controller.retrofit.retrofitModel.documents

import com.google.gson.annotations.SerializedName

/**
 * Used for both the documents of a category and the categories themselves; a category has no
 * file or document_category_id.
 */
class DocumentListResponse(
    @field:SerializedName("code") var code: Int? = null,
    @field:SerializedName("status") var status: Boolean? = null,
    @field:SerializedName("data") val data: Data? = null
) {
    /**
     * As in DirectoryResponse, Gson sets these vals through reflection.
     */
    class Data(
        @field:SerializedName("data") val data: ArrayList<Item>? = null,
        @field:SerializedName("next_page_url") var nextPageUrl: String? = null
    )

    /**
     * id and documentCategoryId are boxed, so a missing key reads as null, never 0.
     */
    class Item(
        @field:SerializedName("created_at") var createdAt: String? = null,
        @field:SerializedName("id") var id: Int? = null,
        @field:SerializedName("file") var file: String? = null,
        @field:SerializedName("name") var name: String? = null,
        @field:SerializedName("document_category_id") var documentCategoryId: Int? = null
    )
}
