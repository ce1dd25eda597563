package com.mideVio.controller.constants

/**
 * Fixed values shared between screens and sent to the server.
 */
object AppConstant {
    /** Sent as `key` to the owner host (advertisements, VIP partners). */
    const val ADVERTISEMENT_KEY = "mideVio"

    /** `order_by` values of the events list. */
    const val ORDER_BY_PAST = "past"
    const val ORDER_BY_UPCOMING = "upcoming"

    /** Extra holding an event's new attendee count, returned with RESULT_CODE. */
    const val COUNT = "count"
    /**
     * Result code an event screen returns along with the COUNT extra; the caller must compare
     * against this same value.
     */
    const val RESULT_CODE = 2
}
