/*
 * Checks the VIP partners pager. partners() opens the screen and waits until the adapter has pages
 * and a page is laid out. page() finds a laid-out page by its title. The main test moves through
 * one partner's two-image slider, first with its arrows and then by its own timer. It then expects
 * a dial intent, and checks that a one-image partner hides its arrow. Further tests cover a guest
 * and a null partner list.
 */
package com.mideVio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.mideVio.view.activities.home.vipPartners.VipPartnerActivity
import com.mideVio.view.widgets.viewPager.AutoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class VipPartnersTest : AppTest() {
    /**
     * Runs the main-looper tasks due within ms of virtual time; the default of 50 ms lets a page
     * change settle.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the partners and waits until the pager has laid out its first page. */
    private fun partners(): Pair<VipPartnerActivity, ViewPager> {
        val a = open(VipPartnerActivity::class.java)
        val pager = a.findViewById<ViewPager>(R.id.mViewPager)
        waitUntil("the partners") { (pager.adapter?.count ?: 0) > 0 && pager.childCount > 0 }
        return a to pager
    }

    /**
     * Only pages the pager has created are searched, so first throws if the titled page is not
     * laid out yet.
     */
    private fun page(pager: ViewPager, title: String): View = (0 until pager.childCount).map { pager.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.mTitleText).text == title }

    @Test
    fun `a member sees the owner host's partners, pages through a partner's images, and calls the partner`() {
        signIn()
        val (a, pager) = partners()
        assertEquals(2, pager.adapter!!.count)
        val bank = page(pager, "Cornerstone Bank")
        val slider = bank.findViewById<AutoScrollViewPager>(R.id.mImageViewPager)
        assertEquals(2, slider.adapter!!.count)
        assertEquals(View.VISIBLE, bank.findViewById<View>(R.id.rightArrow).visibility)

        bank.findViewById<View>(R.id.rightArrow).performClick()
        assertEquals(1, slider.currentItem)
        bank.findViewById<View>(R.id.leftArrow).performClick()
        assertEquals(0, slider.currentItem)
        // From image 0, the slider moves to 1 within 4100 ms. With two images, it wraps back to 0
        // within the next 3100 ms.
        idle(4100) // the slider turns by itself
        assertEquals(1, slider.currentItem)
        idle(3100) // and cycles back to the first image
        assertEquals(0, slider.currentItem)

        bank.findViewById<View>(R.id.mCallLay).performClick()
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:5550201", dial.data.toString())

        // Moving to page 1 and idling lets the pager create the second partner's page before
        // page() looks it up.
        pager.currentItem = 1
        idle()
        val suits = page(pager, "Sharp Suits")
        assertEquals(View.GONE, suits.findViewById<View>(R.id.rightArrow).visibility) // one image: nothing to page
    }

    @Test
    fun `a guest without a token sees the partners too`() {
        val (_, pager) = partners()
        assertEquals(2, pager.adapter!!.count)
    }

    @Test
    fun `partners answered without a list show that none were found`() {
        server.answer("/api/partner/list", """{"code":200,"status":true,"data":{"data":null}}""")
        val a = open(VipPartnerActivity::class.java)
        waitUntil("none found") { shows(a, "No VIP partners found") }
    }
}
