/*
 * Robolectric tests that drive the login, account request and forgot password screens against
 * AppTest's server, typing into fields, tapping the submit views and reading back field errors,
 * alert dialogs, stored preferences and the records the server keeps. A test fills a form with
 * submit, waits for the next alert, reads its message, taps OK and follows the activity that OK
 * starts. Each test first checks refusals and that nothing reached the server, then the accepted
 * submission and what it stored.
 */
package com.mideVio

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.stubs.ShadowFirebaseMessaging
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.userDetail.ForgotPasswordActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import com.mideVio.view.activities.userDetail.SignupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class AccountTest : AppTest() {
    /** Fills the fields [ids] with [values] and taps [button], past SClick's guard against double taps. */
    private fun submit(a: Activity, button: Int, ids: List<Int>, vararg values: String) {
        ids.zip(values).forEach { (id, v) -> a.findViewById<EditText>(id).setText(v) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        a.findViewById<View>(button).performClick()
    }

    /**
     * Null when the field has no error, so an assertion on a message fails if validation did not
     * run.
     */
    private fun error(a: Activity, id: Int) = a.findViewById<EditText>(id).error?.toString()

    /** Waits for an alert (the app's dialog with an OK button) other than [before]. */
    private fun nextDialog(before: Dialog?): Dialog {
        // Compares by identity, so passing the alert already seen waits past it, while null
        // accepts the first alert with an OK view.
        waitUntil("an alert") { ShadowDialog.getLatestDialog().let { it !== before && it?.findViewById<View>(R.id.mOkClick) != null } }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * The message is taken as the first non-blank text in the alert's view tree that is not the OK
     * label.
     */
    private fun Dialog.text() = texts(window!!.decorView).first { it.isNotBlank() && it != "OK" }

    private fun tapOk(d: Dialog) = d.findViewById<View>(R.id.mOkClick).performClick()

    @Test
    fun `login shows the advertisements, refuses a bad email and a wrong password, and stores the token and user`() {
        val login = open(LoginActivity::class.java)
        val ads = login.findViewById<RecyclerView>(R.id.mRecyclerview)
        // The login screen loads two advertisements before any form is sent.
        waitUntil("advertisements") { ads.adapter!!.itemCount == 2 }
        val fields = listOf(R.id.mEmailEdit, R.id.mPwdEdit)

        // A blank email counts as empty; an address without @ is refused as invalid.
        submit(login, R.id.mLoginLay, fields, " ", "secret123")
        assertEquals("Please enter your email address", error(login, R.id.mEmailEdit))
        submit(login, R.id.mLoginLay, fields, "marcus.example.com", "secret123")
        assertEquals("Please enter a valid email address", error(login, R.id.mEmailEdit))
        // A wrong password gets an alert and leaves no bearer token stored.
        submit(login, R.id.mLoginLay, fields, "marcus@example.com", "wrong")
        assertEquals("Wrong email or password.", nextDialog(null).text())
        assertNull(PrefData.getStringPrefs(app, "key_bearer_token"))

        submit(login, R.id.mLoginLay, fields, "marcus@example.com", "secret123")
        // Home starts only after the login answer arrives, so the test waits for it before
        // following.
        waitUntil("Home") { shadowOf(login).peekNextStartedActivity() != null }
        follow(login, HomeActivity::class.java)
        assertTrue(login.isFinishing)
        // One session, a non-empty token, the stored user detail and a single device record
        // carrying the messaging token show the login was saved once.
        assertEquals(1, server.sessions("marcus@example.com"))
        assertTrue(PrefData.getStringPrefs(app, "key_bearer_token")!!.isNotEmpty())
        assertEquals("Marcus Reed", PrefData.getUserDetailModel(app, "key_user_detail_model")!!.name)
        assertEquals(ShadowFirebaseMessaging.TOKEN, server.stored("devices").single()["device_token"].asString)
    }

    @Test
    fun `an account request is refused until the form is right, then submitted and held, and a taken email is told`() {
        val signup = open(SignupActivity::class.java)
        val fields = listOf(R.id.mUsernameEdit, R.id.mEmailEdit, R.id.mPwdEdit, R.id.mConfirmPwdEdit, R.id.mAlphaIDEdit)
        // Each case differs from a valid form in one field and pairs it with the field that should
        // show the error and its message.
        val refusals = listOf(
            listOf("", "ann@example.com", "pw1234", "pw1234", "A7") to (R.id.mUsernameEdit to "Please enter your name"),
            listOf("Ann", "", "pw1234", "pw1234", "A7") to (R.id.mEmailEdit to "Please enter your email address"),
            listOf("Ann", "ann@example", "pw1234", "pw1234", "A7") to (R.id.mEmailEdit to "Please enter a valid email address"),
            listOf("Ann", "ann@example.com", "", "pw1234", "A7") to (R.id.mPwdEdit to "Please enter your password"),
            listOf("Ann", "ann@example.com", "pw1234", "", "A7") to (R.id.mConfirmPwdEdit to "Please confirm your password"),
            listOf("Ann", "ann@example.com", "pw1234", "pw9999", "A7") to (R.id.mConfirmPwdEdit to "Passwords do not match"),
            listOf("Ann", "ann@example.com", "pw1234", "pw1234", "") to (R.id.mAlphaIDEdit to "Please enter your Alpha ID"))
        for ((values, expected) in refusals) {
            // Errors are cleared first, so one left by the previous case cannot pass this case's
            // check.
            fields.forEach { signup.findViewById<EditText>(it).error = null }
            submit(signup, R.id.mRequestLay, fields, *values.toTypedArray())
            // The values serve as the failure message, naming the case that failed.
            assertEquals(values.toString(), expected.second, error(signup, expected.first))
        }
        assertEquals(0, server.stored("account_requests").size)

        submit(signup, R.id.mRequestLay, fields, "Ann Lee", "ann@example.com", "pw1234", "pw1234", "A7")
        val done = nextDialog(null)
        assertEquals("Your account request has been submitted successfully.", done.text())
        val held = server.stored("account_requests").single()
        // The held request keeps one password and adds the device's messaging token.
        assertEquals(listOf("Ann Lee", "ann@example.com", "pw1234", "A7", ShadowFirebaseMessaging.TOKEN),
            listOf("name", "email", "password", "alpha_id", "device_token").map { held[it].asString })
        tapOk(done)
        follow(signup, LoginActivity::class.java)

        // The same activity sends a second request with an address the server already knows; the
        // new alert must differ from the first, and no second request is held.
        submit(signup, R.id.mRequestLay, fields, "Marcus", "marcus@example.com", "pw1234", "pw1234", "A1")
        assertEquals("This email is already registered.", nextDialog(done).text())
        assertEquals(1, server.stored("account_requests").size)
    }

    @Test
    fun `forgot password refuses an empty email, tells an unknown one, and confirms a known one`() {
        val forgot = open(ForgotPasswordActivity::class.java)
        val field = listOf(R.id.mEmailEdit)
        submit(forgot, R.id.mDoneLay, field, "")
        assertEquals("Please enter your email address", error(forgot, R.id.mEmailEdit))

        submit(forgot, R.id.mDoneLay, field, "nobody@example.com")
        val unknown = nextDialog(null)
        assertEquals("No account is registered with this email.", unknown.text())
        tapOk(unknown)
        // An unknown email gets an alert whose OK starts no activity.
        assertNull(shadowOf(forgot).peekNextStartedActivity())

        submit(forgot, R.id.mDoneLay, field, "dana@example.com")
        val sent = nextDialog(unknown)
        assertEquals("A password reset link has been sent to your email.", sent.text())
        // A known email leaves one password reset record; after OK the screen moves on to login
        // with the email field emptied.
        assertEquals("dana@example.com", server.stored("password_resets").single()["email"].asString)
        tapOk(sent)
        follow(forgot, LoginActivity::class.java)
        assertEquals("", text(forgot, R.id.mEmailEdit))
    }
}
