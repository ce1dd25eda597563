/*
 * Callback interface that passes a single message string to its implementer.
 */
package com.mideVio.controller.interfaces.profileListener

interface GetProfileListener {
    fun getProfileListener(message: String)
}
