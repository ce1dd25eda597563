/*
 * Plain mutable holder for one document's fields, each nullable and null by default.
 */
package com.mideVio.model.homeModel.documentModel

class DocumentIdModel(
    var createdAt: String? = null,
    var id: Int? = null,
    var name: String? = null,
    var file: String? = null,
    var type: String? = null,
    var documentCategoryId: Int? = null
)
