/*
 * Callback interface that delivers an ArrayList of PaymentModel items to its implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.paymentListener

import com.mideVio.model.homeModel.donationPaymentModel.PaymentModel

interface PaymentListListener {
    fun paymentListener(mList:ArrayList<PaymentModel>)
}
