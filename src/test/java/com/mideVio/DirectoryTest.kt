/*
 * Drives the member directory against the fake server's 21 seeded members, which the screen loads
 * in pages of 20. The tests cover scrolling in the second page, a search that ignores case, the
 * no-results text and opening a member's detail. Two more tests cover a later page that comes back
 * empty, which must leave the shown rows as they are.
 */
package com.mideVio

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.view.activities.home.directories.DirectoryActivity
import com.mideVio.view.activities.home.directories.DirectoryDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DirectoryTest : AppTest() {
    @Test
    fun `directory pages, searches, and a member opens their details`() {
        signIn()
        val directory = open(DirectoryActivity::class.java)
        val list = directory.findViewById<RecyclerView>(R.id.mRecyclerview)
        // Reads every row's name by binding each position in turn, so rows off screen are
        // included.
        val names = { (0 until itemCount(list)).map { textOf(boundRow(list, it), R.id.mName) } }
        waitUntil("the first page") { itemCount(list) == 20 }
        assertEquals(listOf("Marcus Reed", "Dana Brooks", "Leo Hart"), names().take(3))
        // 21 stored against 20 shown means exactly one member is left for the second page.
        assertEquals(21, server.stored("directory").size)

        // Scrolling down brings the next (last) page.
        list.scrollBy(0, 5000)
        waitUntil("the second page") { itemCount(list) == 21 }
        assertEquals("Preston Diaz", names().last())

        val search = directory.findViewById<EditText>(R.id.mSearchEdit)
        // The mixed case checks that the match on "Grant" does not depend on letter case.
        search.setText("gRANt")
        waitUntil("the search") { names() == listOf("Samuel Grant") }
        search.setText("nobody here")
        waitUntil("the empty search") { directory.findViewById<View>(R.id.noDataFoundText).visibility == View.VISIBLE }
        assertEquals(directory.getString(R.string.no_directory_link_found), text(directory, R.id.noDataFoundText))
        search.setText("Terrence")
        // Visibility is checked too, because the empty search before it hid the list to show the
        // no-data text.
        waitUntil("the search") { names() == listOf("Terrence Cole") && list.visibility == View.VISIBLE }

        boundRow(list, 0).findViewById<View>(R.id.mDirectoryLay).performClick()
        // The detail is started for a result with request code 100.
        assertEquals(100, shadowOf(directory).peekNextStartedActivityForResult().requestCode)
        val detail = follow(directory, DirectoryDetailActivity::class.java)
        assertEquals("Terrence Cole", text(detail, R.id.mName))
        assertEquals("Memphis, TN", text(detail, R.id.mAddressText))
        val rows = detail.findViewById<RecyclerView>(R.id.rvDirectoryDetails)
        val shown = (0 until itemCount(rows)).map { textOf(boundRow(rows, it), R.id.mPhoneText) }
        // Each field the member has, in order; the empty website is left out.
        assertEquals(listOf("terrence.cole@example.net", "5550105", "Memphis", "TN", "Doctor", "Memphis General", "Meharry Medical College"), shown)
        assertTrue(texts(boundRow(rows, 0)).contains(detail.getString(R.string.email)))
    }

    private fun names(list: RecyclerView) = (0 until itemCount(list)).map { textOf(boundRow(list, it), R.id.mName) }

    @Test
    fun `after a later page comes back empty, a search still replaces the rows`() {
        signIn()
        val directory = open(DirectoryActivity::class.java)
        val list = directory.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the first page") { itemCount(list) == 20 }
        // Id 21 is the last seeded member, so the 20 rows already shown are everyone left and the
        // page at offset 20 is empty.
        server.delete("directory", 21) // the last member leaves, so the second page is empty
        list.scrollBy(0, 100)
        assertTrue(loadingMore(directory))
        waitUntil("the empty page") { !loadingMore(directory) }
        // The empty page neither clears nor duplicates the rows.
        assertEquals(20, itemCount(list))

        directory.findViewById<EditText>(R.id.mSearchEdit).setText("Grant")
        // Waits for any change from the 20 unfiltered rows, then checks that the search replaced
        // them rather than adding to them.
        waitUntil("the search") { itemCount(list) != 20 }
        assertEquals(listOf("Samuel Grant"), names(list))
    }

    @Test
    fun `a search's empty later page keeps its results`() {
        signIn()
        // Adds 21 members, "Brother 01" to "Brother 21". All of them match the search below, so it
        // fills one page of 20 and leaves one for a second page.
        val brothers = (1..21).map { "Brother %02d".format(it) }.onEach { server.insert("directory", "name" to it) }
        val directory = open(DirectoryActivity::class.java)
        val list = directory.findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the first page") { itemCount(list) == 20 }
        directory.findViewById<EditText>(R.id.mSearchEdit).setText("Brother")
        waitUntil("the search") { names(list) == brothers.take(20) }
        server.delete("directory", 22) // Brother 01 leaves, so the search's second page is empty
        list.scrollBy(0, 100)
        assertTrue(loadingMore(directory))
        waitUntil("the empty page") { !loadingMore(directory) }
        // After the deletion only 20 members match, so the search's second page is empty. The
        // first 20 results, Brother 01 included, must stay on screen.
        assertEquals(brothers.take(20), names(list))
        assertEquals(View.VISIBLE, list.visibility)
    }
}
