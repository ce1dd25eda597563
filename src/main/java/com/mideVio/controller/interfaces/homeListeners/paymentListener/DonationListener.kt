/*
 * Callback interface that passes a single message string to its implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.paymentListener

interface DonationListener {
    fun getDonationListener(message: String)
}
