/*
 * Delivers a nullable list of ChatModel items to the implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat

import com.mideVio.model.chatModel.ChatModel

interface OneToOneListener {
    fun getOneToOneListener( dataList: ArrayList<ChatModel>?)
}
