/*
 * Tests the documents screens: the category list, one category's documents, and the screens that
 * open a single document in a custom tab or a web view. Lists come in pages of 20. Several tests
 * send extra scroll events before a page arrives and count calls at the fake server to check that
 * only one request goes out per page. Others check that a search's later pages add to its results,
 * that an empty last page keeps them, and how a document's address is built and shared.
 */
package com.mideVio

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.model.homeModel.documentModel.DocumentModel
import com.mideVio.view.activities.home.documents.DocumentActivity
import com.mideVio.view.activities.home.documents.DocumentCustomChromeActivity
import com.mideVio.view.activities.home.documents.DocumentListActivity
import com.mideVio.view.activities.home.documents.DocumentWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DocumentsTest : AppTest() {
    private fun names(list: RecyclerView) = (0 until itemCount(list)).map { textOf(boundRow(list, it), R.id.mText) }

    @Test
    fun `documents list categories, a category's documents, and open one in a custom tab`() {
        signIn()
        val categories = open(DocumentActivity::class.java)
        val list = categories.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the categories") { names(list) == listOf("Bylaws", "Meeting Minutes") }

        boundRow(list, 1).findViewById<View>(R.id.mCardViewClick).performClick()
        // The category's name becomes the toolbar title of the list it opens.
        val minutes = follow(categories, DocumentListActivity::class.java)
        assertEquals("Meeting Minutes", text(minutes, R.id.mToolbarText))
        val documents = minutes.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the category's documents") { names(documents) == listOf("January Minutes", "February Minutes") }

        boundRow(documents, 1).findViewById<View>(R.id.mCardViewClick).performClick()
        val chrome = follow(minutes, DocumentCustomChromeActivity::class.java)
        // The chrome screen hands the document to a custom tab as a view intent carrying a session
        // extra.
        val tab = shadowOf(chrome).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        // A PDF opens through the document viewer, with the file from the upload folder.
        val url = tab.data.toString()
        assertTrue(url, url.startsWith("http://docs.google.com/gview?embedded=true&url="))
        assertTrue(url, Uri.parse(url).getQueryParameter("url")!!.endsWith("/public/uploads/document/minutes-feb.pdf"))
    }

    /** [n] more categories, "Report 01" on, after the seed's two. */
    private fun reports(n: Int) = (1..n).map { "Report %02d".format(it) }.onEach { server.insert("document_categories", "name" to it) }

    @Test
    fun `categories load one page per scroll, however many scroll events come before it arrives`() {
        signIn()
        // The 40 added to the seed's 2 make 42 categories: a full first page, a full second page,
        // and 2 left for a third that this test never asks for.
        val reports = reports(40)
        val categories = open(DocumentActivity::class.java)
        val list = categories.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the first page") { itemCount(list) == 20 }
        list.scrollBy(0, 100)
        list.scrollBy(0, 100)
        // Two scroll events arrive before the second page. At least 40 rows means it came, and the
        // exact list below shows it came once.
        waitUntil("the second page") { itemCount(list) >= 40 }
        waitUntil("every call back") { callsOut() == 0 }
        // Runs the main-thread work still queued after the calls return, so a page added twice
        // would show up in the list.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Bylaws", "Meeting Minutes") + reports.take(38), names(list))
        assertEquals(2, server.times("/public/api/document/categories"))
    }

    @Test
    fun `a search's later pages add to its results, and an empty last page keeps them`() {
        signIn()
        // The 41 reports and the seed's 2 make 43 categories. The search "Report" matches all 41,
        // which pages as 20, 20 and 1.
        val reports = reports(41)
        val categories = open(DocumentActivity::class.java)
        val list = categories.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the first page") { itemCount(list) == 20 }
        categories.findViewById<EditText>(R.id.mSearchEdit).setText("Report")
        waitUntil("the search") { names(list) == reports.take(20) }
        list.scrollBy(0, 100)
        assertTrue(loadingMore(categories))
        waitUntil("its second page") { !loadingMore(categories) }
        assertEquals(reports.take(40), names(list))

        // A report is removed meanwhile, so the third page comes back empty.
        server.delete("document_categories", 3)
        list.scrollBy(0, 100)
        assertTrue(loadingMore(categories))
        waitUntil("the empty page") { !loadingMore(categories) }
        // The removed report stays on screen, since the empty page must not touch rows already
        // loaded.
        assertEquals(reports.take(40), names(list))
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun `a category's documents load one page per scroll, however many scroll events come before it arrives`() {
        signIn()
        (1..20).forEach { server.insert("documents", "name" to "Amendment $it", "file" to "amendment-$it.pdf", "document_category_id" to 1) }
        // The list reaching 21 below means category 1 holds one document besides the 20 added, so
        // the second page has exactly one.
        val bylaws = open(DocumentListActivity::class.java, Intent().putExtra("model", DocumentModel().apply { id = 1; name = "Bylaws" }))
        val list = bylaws.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the first page") { itemCount(list) == 20 }
        list.scrollBy(0, 100)
        list.scrollBy(0, 100)
        waitUntil("the second page") { itemCount(list) == 21 }
        waitUntil("every call back") { callsOut() == 0 }
        // Two requests, even though two scroll events came during the wait.
        assertEquals(2, server.times("/public/api/documents"))
    }

    @Test
    fun `the document screen opened without a document goes back rather than stay blank`() {
        signIn()
        // Without a model extra there is nothing to show, so the screen finishes at once.
        assertTrue(open(DocumentCustomChromeActivity::class.java, Intent()).isFinishing)
    }

    @Test
    fun `the document web view opens a file at a full web address through the viewer, and shares a pushed document's address`() {
        signIn()
        val doc = DocumentModel().apply { id = 9; name = "Regional Bylaws"; file = "https://region.example.org/files/bylaws.pdf" }
        val page = open(DocumentWebViewActivity::class.java, Intent().putExtra("model", doc))
        val web = shadowOf(page.findViewById<WebView>(R.id.mWebView))
        waitUntil("the page") { web.lastLoadedUrl != null }
        // A file given as a full address goes to the viewer as is, with no upload folder put in
        // front of it.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://region.example.org/files/bylaws.pdf", web.lastLoadedUrl)

        // Opened as if from a notification, the screen has only an id and must fetch document 1
        // before loading it.
        val pushed = open(DocumentWebViewActivity::class.java, Intent().putExtra("type", "notificationService").putExtra("target_id", "1"))
        waitUntil("the pushed document") { shadowOf(pushed.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl != null }
        pushed.findViewById<View>(R.id.mShareImg).performClick()
        // The share goes through a chooser, so the sent text is inside the chooser's EXTRA_INTENT.
        val share = shadowOf(pushed).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/public/uploads/document/bylaws-2024.pdf"))
    }
}
