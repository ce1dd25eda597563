/*
 * Delivers a message, a page of MessageAlertModel items and isLastPage, which marks the final
 * page.
 */
package com.mideVio.controller.interfaces.homeListeners.messageAlert

import com.mideVio.model.homeModel.messageModel.MessageAlertModel

interface MessageAlertListener {


    fun getMessageAlertListener(mMessage: String, mArrayList: ArrayList<MessageAlertModel>, isLastPage: Boolean)
}
