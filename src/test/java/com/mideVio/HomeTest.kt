/*
 * Robolectric tests of HomeActivity's permission-based tile grid and navigation drawer, plus list
 * helpers the other tests share. boundRow and reboundRow create and bind view holders through the
 * adapter directly, so rows can be read without layout. callsBack and callsOut read the OkHttp
 * dispatchers behind the app's two Retrofit clients, letting tests wait until no call is running
 * or queued. home opens a new activity and waits until both configurations are stored and no calls
 * are out. It then idles the main looper before tiles and drawer rows are read.
 */
package com.mideVio

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.controller.enumClasses.WebViewEnum
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitClientUtils.RetrofitClient
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.drawer.AlphaLinksActivity
import com.mideVio.view.activities.drawer.MuSocialMediaActivity
import com.mideVio.view.activities.drawer.messageAlert.MessageAlertActivity
import com.mideVio.view.activities.drawer.newsTicker.NewsTickerActivity
import com.mideVio.view.activities.drawer.setting.SettingActivity
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.home.chat.groupChat.GroupChatActivity
import com.mideVio.view.activities.home.directories.DirectoryActivity
import com.mideVio.view.activities.home.documents.DocumentActivity
import com.mideVio.view.activities.home.events.EventsActivity
import com.mideVio.view.activities.home.payment.PaymentActivity
import com.mideVio.view.activities.home.scan.ScannerActivity
import com.mideVio.view.activities.home.vipPartners.VipPartnerActivity
import java.util.concurrent.ThreadPoolExecutor
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Row [pos] of a list, as its adapter binds it (whether or not the list has laid it out). */
@Suppress("UNCHECKED_CAST")
internal fun boundRow(list: RecyclerView, pos: Int): View {
    // The unchecked cast lets a plain ViewHolder be passed back to bindViewHolder. The holder is
    // whatever the adapter's own createViewHolder returns.
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // A new holder is created on each call and never added to the list, so calls do not disturb
    // what the list shows.
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(pos))
    adapter.bindViewHolder(holder, pos)
    return holder.itemView
}

/**
 * Gives 0 while the list has no adapter, so it can be polled before the screen sets one.
 */
internal fun itemCount(list: RecyclerView) = list.adapter?.itemCount ?: 0

internal fun textOf(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

/** The dispatchers of the app's two HTTP clients (chapter and owner hosts). */
private fun dispatchers() = listOf(RetrofitClient.getClient(ApiUtils.BASE_URL)!!, RetrofitClient.getOwnerClient("https://host.example/api/")!!)
    .map { (it.callFactory() as OkHttpClient).dispatcher }

/** How many of the app's calls have come back so far, and how many are still out. */
internal fun callsBack() = dispatchers().sumOf { (it.executorService as ThreadPoolExecutor).completedTaskCount }
/**
 * Running plus queued calls on both clients. 0 means none is in flight at the moment of reading.
 */
internal fun callsOut() = dispatchers().sumOf { it.runningCallsCount() + it.queuedCallsCount() }

class HomeTest : AppTest() {
    /** Home for the signed-in member, once it has stored both configurations. */
    private fun home(intent: Intent = Intent()): HomeActivity = open(HomeActivity::class.java, intent).also {
        waitUntil("home's calls") {
            PrefData.getConfigurationModel(app, "key_configuration_model") != null &&
                PrefData.getOwnerConfigurationModel(app, "key_owner_configuration_model") != null && callsOut() == 0
        }
        // Runs the main-thread work posted as the calls returned, so the grid and drawer are
        // filled before they are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads every item through boundRow, not just laid-out rows. Each row's texts are joined with
     * ", ".
     */
    private fun labels(list: RecyclerView) = (0 until itemCount(list)).map { texts(boundRow(list, it)).joinToString() }

    private fun webView(a: CommonViewActivity) = shadowOf(a.findViewById<WebView>(R.id.mWebView))

    @Test
    fun `home shows a tile per permission and each tile opens its screen`() {
        // A linkedMapOf keeps insertion order. That order must match the grid's, because the index
        // is reused for boundRow.
        val tiles = linkedMapOf(
            "Directory" to DirectoryActivity::class.java, "Group Chat" to GroupChatActivity::class.java,
            "Events" to EventsActivity::class.java, "Documents" to DocumentActivity::class.java,
            "Payments" to PaymentActivity::class.java, "Voting" to CommonViewActivity::class.java,
            "Scan" to ScannerActivity::class.java, "VIP Partners" to VipPartnerActivity::class.java
        )
        signIn()
        val home = home()
        val grid = home.findViewById<RecyclerView>(R.id.mRecyclerview)
        assertEquals(tiles.keys.toList(), labels(grid))
        tiles.values.forEachIndexed { i, screen ->
            boundRow(grid, i).findViewById<View>(R.id.mCardViewClick).performClick()
            // nextStartedActivity consumes each start, so each tap is checked on its own.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component?.className)
        }

        // Members with fewer permissions get only their tiles, and only their drawer rows.
        signIn("dana@example.com", "secret456")
        val dana = home()
        assertEquals(listOf("Directory", "Group Chat", "Events", "Documents"), labels(dana.findViewById(R.id.mRecyclerview)))
        assertEquals(
            listOf(R.string.aboutMu, R.string.messageAlert, R.string.newsTicker, R.string.settings, R.string.deleteaccount).map(app::getString),
            labels(dana.findViewById(R.id.mDrawerRecyclerview))
        )
        signIn("leo@example.com", "secret789")
        val leo = home()
        assertEquals(listOf("Group Chat"), labels(leo.findViewById(R.id.mRecyclerview)))
        assertEquals(listOf(app.getString(R.string.settings)), labels(leo.findViewById(R.id.mDrawerRecyclerview)))
    }

    @Test
    fun `each drawer row opens its screen, the web pages from the stored configuration`() {
        signIn()
        val home = home()
        val drawer = home.findViewById<RecyclerView>(R.id.mDrawerRecyclerview)
        // The about and torch pages load HTML strings from this stored configuration. Helpdesk
        // instead loads a URL built from the owner configuration base.
        val config = PrefData.getConfigurationModel(app, "key_configuration_model")!!
        fun tap(name: Int) {
            // indexOf gives -1 for a row the member lacks, and boundRow then fails. So only rows
            // that are present can be tapped.
            val i = labels(drawer).indexOf(app.getString(name))
            boundRow(drawer, i).findViewById<View>(R.id.mDrawerLay).performClick()
        }
        fun page(name: Int, type: WebViewEnum): CommonViewActivity {
            tap(name)
            val page = follow(home, CommonViewActivity::class.java)
            assertEquals(type.webViewType, page.intent.getStringExtra("webViewType"))
            assertEquals(app.getString(name), text(page, R.id.mToolbarText))
            return page
        }
        assertEquals(config.about, webView(page(R.string.aboutMu, WebViewEnum.ABOUT)).lastLoadDataWithBaseURL.data)
        assertTrue(config.about!!.contains("About Us"))
        assertEquals(config.torch, webView(page(R.string.theTorch, WebViewEnum.TORCH)).lastLoadDataWithBaseURL.data)
        assertEquals(ApiUtils.BASE_OWNER_CONFIGURATION_URL + "helpline.html",
            webView(page(R.string.helpdesk, WebViewEnum.HELPDESK)).lastLoadedUrl)

        mapOf(
            R.string.messageAlert to MessageAlertActivity::class.java, R.string.muSocial to MuSocialMediaActivity::class.java,
            R.string.alphaLinks to AlphaLinksActivity::class.java, R.string.newsTicker to NewsTickerActivity::class.java,
            R.string.settings to SettingActivity::class.java
        ).forEach { (name, screen) ->
            tap(name)
            // Each of these rows starts its own screen directly instead of the shared web view.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component?.className)
        }

        // Delete account only opens a confirmation dialog with a yes button. The tap itself starts
        // no screen.
        tap(R.string.deleteaccount)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.yes) != null)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun `the birthday push opens home with the greeting, a plain start without it`() {
        signIn()
        home()
        // A plain start shows no dialog, so the next latest dialog can only come from the push
        // start.
        assertNull(ShadowDialog.getLatestDialog())
        // The "notificationService" type on the intent is what makes home show the birthday
        // greeting with the member's name.
        home(Intent().putExtra("type", "notificationService"))
        val greeting = ShadowDialog.getLatestDialog()
        assertTrue(greeting.isShowing)
        assertTrue(texts(greeting.window!!.decorView).containsAll(listOf("Happy Birthday!", "Marcus Reed")))
    }

    @Test
    fun `the voting tile opens the shared web view on the configured voting page`() {
        signIn()
        val home = home()
        val grid = home.findViewById<RecyclerView>(R.id.mRecyclerview)
        // The Voting tile is found by its label rather than by a fixed index.
        boundRow(grid, labels(grid).indexOf("Voting")).findViewById<View>(R.id.mCardViewClick).performClick()
        val page = follow(home, CommonViewActivity::class.java)
        assertEquals(app.getString(R.string.voting), text(page, R.id.mToolbarText))
        val voting = PrefData.getConfigurationModel(app, "key_configuration_model")!!.voting
        // The configured voting page is loaded as a URL, unlike the HTML-data drawer pages.
        assertTrue(voting!!.endsWith("/public/voting"))
        assertEquals(voting, webView(page).lastLoadedUrl)
    }
}

/** One row holder bound to item [first], then, after [between], rebound to item [then], as a scrolled list reuses it. */
@Suppress("UNCHECKED_CAST")
internal fun reboundRow(list: RecyclerView, first: Int, then: Int, between: (View) -> Unit = {}): View {
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(first))
    adapter.bindViewHolder(holder, first)
    // between runs while the holder still shows item first, for example to wait for an image that
    // the rebind must then replace.
    between(holder.itemView)
    adapter.bindViewHolder(holder, then)
    return holder.itemView
}

/** True while [v] shows a picture downloaded from the server, [side] pixels wide (not a placeholder). */
internal fun showsUpload(v: ImageView, side: Int = 64) = (v.drawable as? BitmapDrawable)?.bitmap?.width == side

/** True while a list screen shows its load-more spinner (R.id.mProgressBar). */
internal fun loadingMore(a: Activity) = a.findViewById<View>(R.id.mProgressBar).visibility == View.VISIBLE
