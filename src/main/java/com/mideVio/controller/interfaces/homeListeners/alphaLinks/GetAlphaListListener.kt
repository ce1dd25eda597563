package com.mideVio.controller.interfaces.homeListeners.alphaLinks

import com.mideVio.model.homeModel.alphaLinkModel.AlphaLinkModel

interface GetAlphaListListener {
    /**
     * isLastPage tells the caller that no other page of alpha links exists.
     */
    fun getAlphaLinks(mArraylist: ArrayList<AlphaLinkModel>,isLastPage:Boolean)
}
