package com.mideVio.controller.interfaces.homeListeners.newsListListener

import com.mideVio.model.homeModel.newsModel.NewsListModel

/**
 * Callback for a page of news; isLastPage tells that no more pages follow.
 */
interface NewsListListener {
    fun getNewsListListener(mMessage: String, mNewsArraylist: ArrayList<NewsListModel>, isLastPage: Boolean)
}
