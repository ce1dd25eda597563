/*
 * Mutable holder for one news entry; its date and time range are kept as nullable strings.
 */
package com.mideVio.model.homeModel.newsModel

class NewsListModel(
    var createdAt: String? = null,
    var id: Int? = null,
    var description: String? = null,
    var name: String? = null,
    var image: String? = null,
    var date: String? = null,
    var fromTime: String? = null,
    var toTime: String? = null
)
