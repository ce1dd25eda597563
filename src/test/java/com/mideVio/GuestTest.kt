/*
 * Robolectric tests of the guest path. GuestActivity's explore button registers the device with
 * the stub server and leads to GuestHomeActivity, whose feature tiles open their screens.
 * GuestMessageActivity pages its list as the list scrolls. For paging, the activity's private
 * limit field is set to 2 by reflection before setup, so the server's three messages arrive as a
 * page of two and then a page of one. scrollDown shrinks the list to 40 px, so a 30 px scroll
 * really moves it.
 */
package com.mideVio

import android.app.Activity
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.stubs.ShadowFirebaseMessaging
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.guest.GuestActivity
import com.mideVio.view.activities.guest.GuestHomeActivity
import com.mideVio.view.activities.guest.contactUs.ContactUsActivity
import com.mideVio.view.activities.guest.message.GuestMessageActivity
import com.mideVio.view.activities.guest.message.GuestMessageDetailActivity
import com.mideVio.view.activities.home.vipPartners.VipPartnerActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GuestTest : AppTest() {
    /**
     * Peeks at the next started activity without consuming it, leaving it for follow to take.
     */
    private fun started(a: Activity) = shadowOf(a).peekNextStartedActivity()?.component?.className

    /** Taps the tile of the grid [rv] that shows [name]. */
    private fun tap(rv: RecyclerView, name: String) {
        // Searches only laid-out tiles. first throws if no tile shows name.
        val tile = (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(name) }
        tile.findViewById<View>(R.id.mCardViewClick).performClick()
    }

    @Test
    fun `exploring as a guest registers the device and shows the guest features, whose tiles open their screens`() {
        val guest = open(GuestActivity::class.java)
        guest.findViewById<View>(R.id.mExploreAsGuest).performClick()
        waitUntil("guest home") { started(guest) == GuestHomeActivity::class.java.name }
        // single fails unless exactly one device was registered.
        val device = server.stored("devices").single()
        assertEquals(ShadowFirebaseMessaging.TOKEN, device["device_token"].asString)
        assertEquals("android", device["device_type"].asString)

        val home = follow(guest, GuestHomeActivity::class.java)
        val rv = home.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("guest features") { rv.childCount >= 4 }
        // Checks the first three tiles in order; the fourth laid-out tile is not checked.
        assertEquals(listOf("Vip Partners", "Contact Us", "Our History"), (0 until 3).map { texts(rv.getChildAt(it)).first() })
        // Exploring sets the guest flag. Going to login clears it again, as checked at the end.
        assertTrue(PrefData.getBooleanPrefs(app, "key_is_guest", false))

        tap(rv, "Vip Partners")
        follow(home, VipPartnerActivity::class.java)
        tap(rv, "Contact Us")
        assertEquals("guest", follow(home, ContactUsActivity::class.java).intent.getStringExtra("type"))
        tap(rv, "Our History")
        val page = follow(home, CommonViewActivity::class.java)
        // Our History loads a URL in the shared web view, rather than HTML data.
        assertEquals("https://chapter.example.org/history", shadowOf(page.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)

        home.findViewById<View>(R.id.mLoginRegisterLay).performClick()
        follow(home, LoginActivity::class.java)
        // Going to login also finishes guest home.
        assertTrue(home.isFinishing)
        assertFalse(PrefData.getBooleanPrefs(app, "key_is_guest", false))
    }

    @Test
    fun `guest messages come in pages as the list scrolls, and a message opens its detail`() {
        // Three messages on the server: a page of two makes the second page come on scrolling.
        val controller = Robolectric.buildActivity(GuestMessageActivity::class.java)
        // limit is set after buildActivity creates the instance but before setup runs the
        // lifecycle, so even the first request uses a page size of 2.
        GuestMessageActivity::class.java.getDeclaredField("limit").apply { isAccessible = true }.setInt(controller.get(), 2)
        val list = controller.setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("first page") { rv.adapter!!.itemCount == 2 }
        scrollDown(rv)
        waitUntil("second page") { rv.adapter!!.itemCount == 3 }
        // At 2000 px tall, all three rows become children, so their order can be read.
        layOut(rv, 2000)
        assertEquals(listOf("Welcome", "Open house", "Scholarships"), (0 until rv.childCount).map { texts(rv.getChildAt(it)).first() })

        // Item 1 is "Open house". Its detail shows the title, and loads the body as HTML data.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mMainLay).performClick()
        val detail = follow(list, GuestMessageDetailActivity::class.java)
        assertEquals("Open house", text(detail, R.id.mMsgAlert))
        assertEquals("Visit our open house on the first Friday.",
            shadowOf(detail.findViewById<WebView>(R.id.mWebView)).lastLoadDataWithBaseURL.data)
    }

    private fun layOut(rv: RecyclerView, height: Int) {
        // Fixes the list at 320 px wide and height px tall, then lays it out, which binds as many
        // rows as fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 320, height)
    }

    /** The user scrolls down a list taller than its (short) window. */
    private fun scrollDown(rv: RecyclerView) {
        layOut(rv, 40)
        // At 40 px tall the rows overflow the list, so scrolling 30 px really moves it and fires
        // the scroll listener.
        rv.scrollBy(0, 30)
    }

    @Test
    fun `guest messages ask for the next page once while it loads, and none past the last`() {
        val controller = Robolectric.buildActivity(GuestMessageActivity::class.java)
        GuestMessageActivity::class.java.getDeclaredField("limit").apply { isAccessible = true }.setInt(controller.get(), 2)
        val rv = controller.setup().get().findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("first page") { rv.adapter!!.itemCount == 2 }
        scrollDown(rv); rv.scrollBy(0, -30); rv.scrollBy(0, 30) // two scroll events before the page comes
        waitUntil("second page") { rv.adapter!!.itemCount == 3 }
        rv.scrollBy(0, -30); rv.scrollBy(0, 30)
        // The pause gives any extra page request time to start. Without it, callsOut could read 0
        // before a late request began.
        Thread.sleep(300)
        waitUntil("the app's calls") { callsOut() == 0 }
        // Two list requests: the first page and one next page. The repeated scrolls, made both
        // while the page loaded and after the last page, add none.
        assertEquals(2, server.times("/public/api/guest-message/list"))
    }
}
