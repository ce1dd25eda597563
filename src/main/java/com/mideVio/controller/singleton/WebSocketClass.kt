package com.mideVio.controller.singleton

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mideVio.controller.interfaces.homeListeners.chat.groupChat.GetSocketChatListener
import com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat.GetSocketOneToOneListener
import com.mideVio.controller.retrofit.parametersConstants.ApiParameters
import com.mideVio.model.chatModel.ChatModel
import com.mideVio.model.chatModel.GroupChatModel

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The chat socket. Each incoming text frame is one stored message: a one-to-one message (it has a
 * receiver_id) goes to the one-to-one listener as a ChatModel; a reply (it has a reply_id) goes to
 * the reply listener and a group post to the group listener, both as a GroupChatModel. Listeners
 * are called on OkHttp's thread, so screens switch to the UI thread themselves.
 */
class WebSocketClass {

    private val mClient = OkHttpClient()
    private val mGson = Gson()
    private var mWebSocket: WebSocket? = null
    private var mGroupChatListener: GetSocketChatListener? = null
    private var mReplyChatListener: GetSocketChatListener? = null
    private var mOneToOneChatListener: GetSocketOneToOneListener? = null

    fun connect(url: String) {
        // An earlier socket is not closed here; reConnectSocket calls close() first.
        mWebSocket = mClient.newWebSocket(Request.Builder().url(url).build(), mSocketListener)
    }

    fun close() {
        // 1000 is the WebSocket normal-closure code.
        mWebSocket?.close(1000, null)
        // Cleared at once, so the old socket's late onClosed no longer matches and leaves
        // isSocketClosed alone.
        mWebSocket = null
    }

    fun send(message: String) {
        // With no socket nothing is sent; a closed socket's send returns false, and that result is
        // ignored.
        mWebSocket?.send(message)
    }

    private val mSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            try {
                val mObj = mGson.fromJson(text, JsonObject::class.java)
                // receiver_id is checked before reply_id, so a frame that carries both is treated
                // as one-to-one.
                if (hasId(mObj, ApiParameters.RECEIVER_ID)) {
                    mOneToOneChatListener?.getGetSocketChatListener(
                        mGson.fromJson(mObj, ChatModel::class.java)
                    )
                } else if (hasId(mObj, ApiParameters.REPLY_ID)) {
                    mReplyChatListener?.getGetSocketChatListener(
                        mGson.fromJson(mObj, GroupChatModel::class.java)
                    )
                } else {
                    mGroupChatListener?.getGetSocketChatListener(
                        mGson.fromJson(mObj, GroupChatModel::class.java)
                    )
                }
            } catch (e: Exception) {
                // A frame that is not a JSON object or does not fit the model is skipped, and the
                // socket stays open.
                e.printStackTrace()
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Only the current socket counts; a replaced socket that closes late must not mark the
            // new one closed.
            if (webSocket == mWebSocket) Singleton.isSocketClosed = true
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            t.printStackTrace()
            if (webSocket == mWebSocket) Singleton.isSocketClosed = true
        }
    }

    /**
     * True when the key holds an id: present, not null, not "" and not 0.
     */
    private fun hasId(mObj: JsonObject, key: String): Boolean {
        val mValue = mObj.get(key)
        if (mValue == null || mValue.isJsonNull) return false
        // asString turns a number into its text, so both 0 and "0" count as no id.
        val mText = mValue.asString
        return mText != "" && mText != "0"
    }

    // listeners
    fun getGroupChatListener(mGroupChatListener: GetSocketChatListener?) {
        this.mGroupChatListener = mGroupChatListener
    }

    fun getReplyChatListener(mReplyChatListener: GetSocketChatListener?) {
        this.mReplyChatListener = mReplyChatListener
    }

    fun getOneToOneChatListener(mOneToOneChatListener: GetSocketOneToOneListener?) {
        this.mOneToOneChatListener = mOneToOneChatListener
    }
}
