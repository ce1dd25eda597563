/*
 * Delivers a list of AttachmentModel items that may be null, so implementers must check it before
 * use.
 */
package com.mideVio.controller.interfaces.homeListeners.chat.groupChat

import com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.galllery.AttachmentModel

interface GetGalleryAttachmentListener {
    fun getAttachmentListener( dataList: ArrayList<AttachmentModel>?)
}
