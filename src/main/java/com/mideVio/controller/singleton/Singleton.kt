package com.mideVio.controller.singleton

import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils

/**
 * Holds the one chat socket of the app. webSocketClass exists from the start, so screens can
 * register their listeners before the socket is connected.
 */
object Singleton {

    /**
     * Created with the object, so it is never null despite the nullable type.
     */
    val webSocketClass: WebSocketClass? = WebSocketClass()

    /**
     * null until the first connection; false while a socket is open or opening; true once it has
     * closed or failed.
     */
    var isSocketClosed: Boolean? = null

    /**
     * Opens the socket unless one is already open or opening.
     */
    fun connectSocket() {
        if (isSocketClosed == false) return
        // Set before connect, so a failure reported later on OkHttp's thread can turn it back to
        // true.
        isSocketClosed = false
        webSocketClass?.connect(ApiUtils.resolve(ApiUtils.SINGELTON_WEBSOCKET_URL))
    }

    /**
     * Closes the current socket, if any, and opens a new one.
     */
    fun reConnectSocket() {
        webSocketClass?.close()
        // Marked closed so that connectSocket's own guard does not stop the new connection.
        isSocketClosed = true
        connectSocket()
    }

    /**
     * Sends one text frame; it is dropped when no socket is open.
     */
    fun sendMessage(message: String) {
        webSocketClass?.send(message)
    }
}
