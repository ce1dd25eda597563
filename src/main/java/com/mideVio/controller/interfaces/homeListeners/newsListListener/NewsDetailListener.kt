/*
 * Callback interface that delivers a message string together with one NewsListModel to its
 * implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.newsListListener

import com.mideVio.model.homeModel.newsModel.NewsListModel

interface NewsDetailListener {
    fun getNewsDetailListener(mMessage: String, mNewsListModel: NewsListModel)
}
