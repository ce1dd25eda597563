/*
 * Robolectric tests for the contact form, reached as a guest and as a signed-in member, filling
 * the four fields in the order of fields, tapping submit and reading field errors, the thanks
 * dialog and the contact the server keeps. The stored path tells guest and member sends apart, and
 * the last test shows that a failed send waits for the internet dialog's retry.
 */
package com.mideVio

import android.view.View
import android.widget.EditText
import com.mideVio.view.activities.guest.contactUs.ContactUsActivity
import com.mideVio.view.activities.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ContactUsTest : AppTest() {
    private val fields = listOf(R.id.mEditName, R.id.mEditEmail, R.id.mEditContactNo, R.id.mEditMsg)

    /**
     * Values pair with fields by position; unlike AccountTest's submit, no looper time passes
     * before the tap.
     */
    private fun send(form: ContactUsActivity, vararg values: String) {
        fields.zip(values).forEach { (id, v) -> form.findViewById<EditText>(id).setText(v) }
        form.findViewById<View>(R.id.mSubmit).performClick()
    }

    private fun error(form: ContactUsActivity, id: Int) = form.findViewById<EditText>(id).error?.toString()

    /** Sends a full form and waits for the thanks; the form is then empty. */
    private fun sendAndThank(form: ContactUsActivity, vararg values: String) {
        send(form, *values)
        waitUntil("thanks") { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView).contains("Thanks, for contacting us") } == true }
        assertEquals(listOf("", "", "", ""), fields.map { text(form, it) })
    }

    @Test
    fun `a guest's message is refused while a field is empty, then sent, thanked and kept`() {
        val form = open(ContactUsActivity::class.java)
        // Fields are refused one at a time from name to message, and a blank message counts as
        // empty; nothing is stored while any is refused.
        send(form, "", "", "", "")
        assertEquals("This field is required", error(form, R.id.mEditName))
        send(form, "Ann", "", "", "")
        assertEquals("Please enter your email address", error(form, R.id.mEditEmail))
        send(form, "Ann", "ann@", "", "")
        assertEquals("Please enter a valid email address", error(form, R.id.mEditEmail))
        send(form, "Ann", "ann@example.com", "", "")
        assertEquals("Please enter your contact number", error(form, R.id.mEditContactNo))
        send(form, "Ann", "ann@example.com", "5550111", " ")
        assertEquals("Please enter your message", error(form, R.id.mEditMsg))
        assertEquals(0, server.stored("contacts").size)

        sendAndThank(form, "Ann", "ann@example.com", "5550111", "How do I join?")
        val kept = server.stored("contacts").single()
        // A guest's contact is kept under contact/store.
        assertEquals(listOf("Ann", "ann@example.com", "5550111", "How do I join?", "contact/store"),
            listOf("name", "email", "phone", "message", "path").map { kept[it].asString })
    }

    @Test
    fun `a member's message from Home goes to the member contact and is kept`() {
        signIn()
        val home = open(HomeActivity::class.java)
        home.findViewById<View>(R.id.mContactUs).performClick()
        val form = follow(home, ContactUsActivity::class.java)
        sendAndThank(form, "Marcus Reed", "marcus@example.com", "5550101", "Room for the banquet?")
        val kept = server.stored("contacts").single()
        // After signIn the same form sends to user-contact/store.
        assertEquals(listOf("Room for the banquet?", "user-contact/store"), listOf("message", "path").map { kept[it].asString })
    }

    @Test
    fun `a message the server fails is asked once and sent again by the internet dialog's retry`() {
        val form = open(ContactUsActivity::class.java)
        server.garble("/public/api/contact/store")
        send(form, "Ann", "ann@example.com", "5550111", "How do I join?")
        // The retry is the OK view of the latest dialog still showing.
        val retry = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.mOkClick) }
        waitUntil("the internet dialog") { retry() != null }
        // One call shows the failed send was not repeated on its own; the retry then sends it
        // again once the endpoint answers normally.
        assertEquals(1, server.times("/public/api/contact/store"))
        server.garble("/public/api/contact/store", on = false)
        retry()!!.performClick()
        waitUntil("thanks") { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView).contains("Thanks, for contacting us") } == true }
        assertEquals("How do I join?", server.stored("contacts").single()["message"].asString)
    }
}
