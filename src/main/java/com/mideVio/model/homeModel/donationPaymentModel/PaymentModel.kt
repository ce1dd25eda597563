package com.mideVio.model.homeModel.donationPaymentModel

/**
 * A donation; the donation list fills accountId and price, the donation links fill link.
 */
class PaymentModel(
    var accountId: String? = null,
    var id: Int? = null,
    var name: String? = null,
    var description: String? = null,
    var price: String? = null,
    var link: String? = null
)
