package com.mideVio

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.view.activities.home.documents.DocumentActivity
import com.mideVio.view.activities.home.documents.DocumentCustomChromeActivity
import com.mideVio.view.activities.home.documents.DocumentListActivity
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
        val minutes = follow(categories, DocumentListActivity::class.java)
        assertEquals("Meeting Minutes", text(minutes, R.id.mToolbarText))
        val documents = minutes.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the category's documents") { names(documents) == listOf("January Minutes", "February Minutes") }

        boundRow(documents, 1).findViewById<View>(R.id.mCardViewClick).performClick()
        val chrome = follow(minutes, DocumentCustomChromeActivity::class.java)
        val tab = shadowOf(chrome).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        // A PDF opens through the document viewer, with the file from the upload folder.
        val url = tab.data.toString()
        assertTrue(url, url.startsWith("http://docs.google.com/gview?embedded=true&url="))
        assertTrue(url, Uri.parse(url).getQueryParameter("url")!!.endsWith("/public/uploads/document/minutes-feb.pdf"))
    }
}
