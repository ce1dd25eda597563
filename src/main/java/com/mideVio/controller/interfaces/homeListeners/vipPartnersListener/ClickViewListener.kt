/*
 * Callback interface that passes one type string to its implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.vipPartnersListener

interface ClickViewListener {
    fun getClickViewListener(type: String)
}
