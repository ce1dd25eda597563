/*
 * Delivers a nullable list of GroupChatModel items to the implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.chat.groupChat

import com.mideVio.model.chatModel.GroupChatModel

interface GetGroupChatListener {
    fun getGroupChatListener( dataList: ArrayList<GroupChatModel>?)
}
