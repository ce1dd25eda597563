/*
 * Covers the screens reached from the drawer: message alerts, the news ticker, social media links
 * and alpha links, each listing rows from the fake server. Several tests shrink a screen's page
 * size by writing its private limit field through reflection before the activity is set up. They
 * use a short screen so that a few rows still leave room to scroll. Once every call has returned,
 * they count the requests per list endpoint to check one request per page and none after the last.
 */
package com.mideVio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.drawer.AlphaLinksActivity
import com.mideVio.view.activities.drawer.MuSocialMediaActivity
import com.mideVio.view.activities.drawer.messageAlert.MessageAlertActivity
import com.mideVio.view.activities.drawer.messageAlert.MessageAlertDetailActivity
import com.mideVio.view.activities.drawer.newsTicker.NewsTickerActivity
import com.mideVio.view.activities.drawer.newsTicker.NewsTickerDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class DrawerScreensTest : AppTest() {
    private fun list(a: Activity): RecyclerView = a.findViewById(R.id.mRecyclerview)

    /** The row of [rv] that shows [text], scrolled into view, once the list holds [count] items. */
    private fun row(rv: RecyclerView, count: Int, text: String): View {
        waitUntil("$count rows") { rv.adapter?.itemCount == count }
        // Scrolls to each position in turn because only rows that are laid out have a holder. The
        // first row whose texts contain the given text is returned.
        for (i in 0 until count) {
            rv.scrollToPosition(i)
            waitUntil("row $i laid out") { rv.findViewHolderForAdapterPosition(i) != null }
            rv.findViewHolderForAdapterPosition(i)!!.itemView.takeIf { r -> texts(r).any { it.contains(text) } }?.let { return it }
        }
        // Reached only when none of the first count rows shows the text, which fails the test.
        error("no row shows $text")
    }

    private fun web(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.mWebView))

    @Test
    @Config(qualifiers = "h200dp") // a short screen, so that two rows leave something to scroll
    fun `message alerts page in as the list scrolls, and a message opens its detail`() {
        signIn()
        PrefData.setBooleanPrefs(app, "key_is_message", true)
        val c = Robolectric.buildActivity(MessageAlertActivity::class.java, Intent(app, MessageAlertActivity::class.java))
        // The field is set on the instance that is built but not yet set up, so the screen's first
        // request already uses it.
        MessageAlertActivity::class.java.getDeclaredField("limit").apply { isAccessible = true }.setInt(c.get(), 2) // pages of 2
        val a = c.setup().get()
        val rv = list(a)
        row(rv, 2, "Dues reminder")
        // Opening the list clears the flag that was set to true above.
        assertFalse(PrefData.getBooleanPrefs(app, "key_is_message", true)) // the badge's flag is cleared

        // Scrolling past the two rows asks for the second page, which brings the third message.
        rv.scrollBy(0, 300)
        row(rv, 3, "Elections")

        row(rv, 3, "Dues reminder").findViewById<View>(R.id.mMainLay).performClick()
        val detail = follow(a, MessageAlertDetailActivity::class.java)
        assertEquals("Dues reminder", text(detail, R.id.mMsgAlert))
        // The body is loaded into the web view as data rather than from an address.
        assertEquals("Annual dues are due by the end of the month.", web(detail).lastLoadDataWithBaseURL.data)
        assertTrue(text(detail, R.id.mDateText).contains("2024"))
        // The message's picture is requested from the server's upload folder.
        waitUntil("its picture asked for") { server.asked("/public/uploads/message/dues.jpg") }

        // A message without a picture opens as well.
        row(rv, 3, "Service day").findViewById<View>(R.id.mMainLay).performClick()
        val plain = follow(a, MessageAlertDetailActivity::class.java)
        assertEquals("Service day", text(plain, R.id.mMsgAlert))
        assertEquals("Join the community service day this Saturday.", web(plain).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun `news ticker lists the news, opens one by id, and shares its link`() {
        signIn()
        val a = open(NewsTickerActivity::class.java)
        val first = row(list(a), 3, "Chapter wins award")
        assertTrue(shows(a, "New members initiated"))

        first.findViewById<View>(R.id.mShareLay).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        // Sharing goes through a chooser that wraps a send intent carrying the news item's PDF
        // address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/public/news-pdf/1"))

        first.findViewById<View>(R.id.mDetailLay).performClick()
        val detail = follow(a, NewsTickerDetailActivity::class.java)
        // The detail fetches the news item by id, so its title appears only after that call
        // returns.
        waitUntil("the news detail") { text(detail, R.id.mNameText) == "Chapter wins award" }
        assertEquals("<p>The chapter won the regional service award.</p>", web(detail).lastLoadDataWithBaseURL.data)
        assertTrue(text(detail, R.id.mDateText).isNotEmpty())
    }

    @Test
    fun `a social media link opens in the shared web view`() {
        signIn()
        val a = open(MuSocialMediaActivity::class.java)
        row(list(a), 3, "Instagram").findViewById<View>(R.id.mCardViewClick).performClick()
        val page = follow(a, CommonViewActivity::class.java)
        // The link's address loads in the shared web view, under the social media title.
        assertEquals("https://instagram.example.com/chapter", web(page).lastLoadedUrl)
        assertEquals(app.getString(R.string.muSocial), text(page, R.id.mToolbarText))
    }

    @Test
    fun `an alpha link opens its page`() {
        signIn()
        val a = open(AlphaLinksActivity::class.java)
        row(list(a), 3, "Scholarship Fund").findViewById<View>(R.id.mCardViewClick).performClick()
        // An alpha link leaves the app through a view intent for its address instead of the shared
        // web view.
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://alpha.example.org/scholarship", view.dataString)
    }

    /** Opens [cls] with pages of [limit] rows. */
    private fun <T : Activity> paged(cls: Class<T>, limit: Int): T {
        val c = Robolectric.buildActivity(cls, Intent(app, cls))
        // The field must be written before setup, or the first page request would use the screen's
        // own limit.
        cls.getDeclaredField("limit").apply { isAccessible = true }.setInt(c.get(), limit)
        return c.setup().get()
    }

    /** Once the app's calls are back: how many times [path] was asked for. */
    private fun settledTimes(path: String): Int {
        // The pause lets a request started by the last scroll reach the server before the open
        // calls are counted.
        Thread.sleep(300)
        waitUntil("the app's calls") { callsOut() == 0 }
        // Runs queued main-thread work before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        return server.times(path)
    }

    @Test
    @Config(qualifiers = "h200dp")
    fun `message alerts ask for the next page once while it loads, and none past the last`() {
        signIn()
        val rv = list(paged(MessageAlertActivity::class.java, 2))
        row(rv, 2, "Dues reminder")
        rv.scrollBy(0, 50); rv.scrollBy(0, 50) // two scroll events before the page comes
        row(rv, 3, "Elections")
        // Scrolling back up and down to the end again, after the short second page, must not ask
        // for a third.
        rv.scrollBy(0, -1000); rv.scrollBy(0, 300)
        // Pages of 2 with three messages give a first page of 2 and a second of 1, so two requests
        // in all.
        assertEquals(2, settledTimes("/public/api/message/list"))
    }

    @Test
    @Config(qualifiers = "h200dp")
    fun `news ticker pages to the last item, one request a page`() {
        signIn()
        // Pages of one item, so each of the three news items needs its own request.
        val rv = list(paged(NewsTickerActivity::class.java, 1))
        row(rv, 1, "Chapter wins award")
        rv.scrollBy(0, 50); rv.scrollBy(0, 50)
        row(rv, 2, "New members initiated")
        rv.scrollBy(0, -1000); rv.scrollBy(0, 100)
        row(rv, 3, "Book drive results")
        rv.scrollBy(0, -1000); rv.scrollBy(0, 100)
        // Three requests for three items, even with two scroll events per page and a final pass
        // down to the end.
        assertEquals(3, settledTimes("/public/api/news/list"))
    }

    @Test
    @Config(qualifiers = "h200dp")
    fun `a news search's next page is added to its results, and an empty one leaves them`() {
        signIn()
        val a = paged(NewsTickerActivity::class.java, 1)
        val rv = list(a)
        row(rv, 1, "Chapter wins award")
        a.findViewById<EditText>(R.id.mSearchEdit).setText("i") // all three match
        // The opening list and the search each make one request.
        assertEquals(2, settledTimes("/public/api/news/list"))
        val shown = { (0 until itemCount(rv)).map { textOf(boundRow(rv, it), R.id.mText) } }
        rv.scrollBy(0, 50)
        assertEquals(3, settledTimes("/public/api/news/list"))
        // The search's second page is added after its first rather than replacing it.
        assertEquals(listOf("Chapter wins award", "New members initiated"), shown())

        rv.scrollBy(0, -1000); rv.scrollBy(0, 100)
        // Calls the screen's list callback directly, so the empty page does not come through the
        // server.
        a.getNewsListListener("success", ArrayList(), true) // the next page comes back empty
        assertEquals(listOf("Chapter wins award", "New members initiated"), shown())
        assertEquals(View.VISIBLE, rv.visibility)
    }
}
