/*
 * Reports a result either as a status with an id or as an error string.
 */
package com.mideVio.controller.interfaces.homeListeners.eventListener

interface IsEventAttendedListener {

    fun isEventAttended(status: String, id: String)
    fun error(error: String)
}
