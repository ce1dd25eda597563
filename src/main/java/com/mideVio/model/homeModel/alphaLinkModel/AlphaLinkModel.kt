/*
 * A named link with its id and timestamps; every field is nullable.
 */
package com.mideVio.model.homeModel.alphaLinkModel

class AlphaLinkModel(
    var createdAt: String? = null,
    var id: Int? = null,
    var link: String? = null,
    var name: String? = null,
    var updatedAt: String? = null
)
