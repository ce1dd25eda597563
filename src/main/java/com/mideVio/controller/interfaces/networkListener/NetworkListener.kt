/*
 * Callback interface that passes a single isEventClick boolean to its implementer.
 */
package com.mideVio.controller.interfaces.networkListener

interface NetworkListener {
    fun getNetworkListener(isEventClick:Boolean)
}
