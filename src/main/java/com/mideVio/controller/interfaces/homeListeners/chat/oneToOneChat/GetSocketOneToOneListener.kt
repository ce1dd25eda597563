/*
 * Passes one non-null ChatModel per call, under the same method name as GetSocketChatListener.
 */
package com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat

import com.mideVio.model.chatModel.ChatModel

interface GetSocketOneToOneListener {
    fun getGetSocketChatListener( chatModel: ChatModel)
}
