/*
 * Carries no data, so implementers only learn that onEventAttend was called.
 */
package com.mideVio.controller.interfaces.homeListeners.eventListener

interface EventAttendListener {

    fun onEventAttend()

}
