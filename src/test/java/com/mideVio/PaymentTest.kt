/*
 * Checks the payment screen against the test server. The first test waits until the list has one
 * row for each donation link the server stores, and compares the row texts with the links' names
 * in order. It then taps a row and expects a view intent for that link's address. The second test
 * makes the donation-links call answer with a null list and waits for the not-found message.
 */
package com.mideVio

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.view.activities.home.payment.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PaymentTest : AppTest() {
    @Test
    fun `donations list the donation links and open one`() {
        signIn()
        val payments = open(PaymentActivity::class.java)
        val list = payments.findViewById<RecyclerView>(R.id.mRecyclerview)
        val links = server.stored("donation_links")
        waitUntil("the donation links") { itemCount(list) == links.size }
        assertEquals(links.map { it["name"].asString }, (0 until itemCount(list)).map { textOf(boundRow(list, it), R.id.mText) })

        // Row 1 is the second link, so this test needs at least two stored links; the intent's
        // data must equal links[1]'s address.
        boundRow(list, 1).findViewById<View>(R.id.mCardViewClick).performClick()
        val opened = shadowOf(payments).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(links[1]["link"].asString, opened.dataString)
    }

    @Test
    fun `donation links answered without a list show that none were found`() {
        signIn()
        server.answer("/public/api/donation-links", """{"code":200,"status":true,"data":{"data":null}}""")
        val payments = open(PaymentActivity::class.java)
        waitUntil("none found") { shows(payments, payments.getString(R.string.payment_no_found)) }
    }
}
