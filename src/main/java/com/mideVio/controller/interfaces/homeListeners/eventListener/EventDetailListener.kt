/*
 * Passes the detail response as Any, so the receiver must check its type.
 */
package com.mideVio.controller.interfaces.homeListeners.eventListener

interface EventDetailListener {

    fun getDetailResponse( response: Any)

}
