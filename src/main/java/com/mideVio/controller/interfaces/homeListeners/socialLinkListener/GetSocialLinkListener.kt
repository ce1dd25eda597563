/*
 * Callback interface that delivers a message string and an ArrayList of SocialLinksModel items.
 */
package com.mideVio.controller.interfaces.homeListeners.socialLinkListener

import com.mideVio.model.homeModel.socialLinkModel.SocialLinksModel

interface GetSocialLinkListener {
    fun getSocialLinkListener(message: String, arraylist: ArrayList<SocialLinksModel>)
}
