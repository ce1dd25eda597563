/*
 * Hands back an untyped response, so implementers must cast it themselves.
 */
package com.mideVio.controller.interfaces.homeListeners.eventListener

interface EventAttendiesList {
    fun getEventAttendiesList( response: Any)


}
