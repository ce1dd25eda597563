/*
 * Receives one GroupChatModel per call, and the type makes it never null.
 */
package com.mideVio.controller.interfaces.homeListeners.chat.groupChat

import com.mideVio.model.chatModel.GroupChatModel

interface GetSocketChatListener {
    fun getGetSocketChatListener( groupChatModel: GroupChatModel)
}
