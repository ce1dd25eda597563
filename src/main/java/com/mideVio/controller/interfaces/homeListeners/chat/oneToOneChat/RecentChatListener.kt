/*
 * Delivers a list of ChatModel items that, unlike the one in OneToOneListener, is non-null.
 */
package com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat

import com.mideVio.model.chatModel.ChatModel

interface RecentChatListener {

    fun getRecentChatList( mArraylist: ArrayList<ChatModel>)
}
