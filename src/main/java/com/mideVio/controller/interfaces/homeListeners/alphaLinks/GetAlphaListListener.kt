package com.mideVio.controller.interfaces.homeListeners.alphaLinks

import com.mideVio.model.homeModel.alphaLinkModel.AlphaLinkModel

interface GetAlphaListListener {
    /**
     * isNexPageUrl tells the caller whether another page of alpha links exists.
     */
    fun getAlphaLinks(mArraylist: ArrayList<AlphaLinkModel>,isNexPageUrl:Boolean)
}
