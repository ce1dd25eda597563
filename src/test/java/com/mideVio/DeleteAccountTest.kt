/*
 * Exercises account deletion from the home screen's drawer and its confirmation dialog against the
 * fake server, checking both the server's records and the stored sign-in. The first test takes the
 * full drawer path. The second opens the dialog directly and has the server refuse the request.
 */
package com.mideVio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import com.mideVio.view.dialogs.deleteAccount.DeleteAccountDialouge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DeleteAccountTest : AppTest() {
    private val email = "marcus@example.com"

    @Test
    fun `delete account from the drawer sends the request, ends the session and opens login`() {
        signIn()
        val home = open(HomeActivity::class.java)
        val drawer = home.findViewById<RecyclerView>(R.id.mDrawerRecyclerview)
        // Nine rows are expected, so index 8 is the last. A row has a holder only once it is
        // scrolled into view, hence the wait before reading it.
        waitUntil("the drawer") { drawer.adapter?.itemCount == 9 }
        drawer.scrollToPosition(8) // Delete Account, the last row
        waitUntil("the Delete Account row") { drawer.findViewHolderForAdapterPosition(8) != null }
        val row = drawer.findViewHolderForAdapterPosition(8)!!.itemView
        assertEquals(listOf(app.getString(R.string.deleteaccount)), texts(row))
        row.findViewById<View>(R.id.mDrawerLay).performClick()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        // Home finishing and Login starting are checked straight after the tap, before the server
        // calls settle. The server state is waited on separately below.
        assertTrue(home.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        waitUntil("the delete request and the logout") {
            server.member(email)!!["delete_request"]?.asString == "1" && server.sessions(email) == 0
        }
        waitUntil("the stored sign-in cleared") { PrefData.getStringPrefs(app, "key_bearer_token") == null }
    }

    @Test
    fun `a delete request the server refuses is reported, not passed over as done`() {
        signIn()
        val home = open(HomeActivity::class.java)
        PrefData.setStringPrefs(app, "key_bearer_token", "ended") // the session ended elsewhere: the server refuses the request
        // Opens the dialog directly on the home screen instead of going through the drawer.
        DeleteAccountDialouge(home).deleteAccount()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.oops_something_went_Wrong) }
        // The refused request leaves the member record with no delete_request field at all, not
        // even a zero.
        assertNull(server.member(email)!!["delete_request"])
    }
}
