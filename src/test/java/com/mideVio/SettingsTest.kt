/*
 * Exercises the settings screens against the test server. One test flips the notifications switch
 * and checks that the stored user and the server agree. Another reaches settings through the
 * drawer's seventh row and opens the two web pages from the loaded configuration. Others walk the
 * password form through each validation message before a real change, log out, and try a wrong
 * current password. Stored state is read through PrefData with the keys the app uses, and server
 * state through the member record.
 */
package com.mideVio

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.drawer.setting.SettingActivity
import com.mideVio.view.activities.drawer.setting.UpdatePasswordActivity
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import com.mideVio.view.widgets.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class SettingsTest : AppTest() {
    private val email = "marcus@example.com"

    /**
     * Null when no user is stored; otherwise the user's notify value, which the switch test
     * expects to be "0" or "1".
     */
    private fun storedNotify() = PrefData.getUserDetailModel(app, "key_user_detail_model")?.isNotify()

    /**
     * Reads the message field of the newest dialog; if that dialog has no such field, reading its
     * text throws.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mText).text.toString()

    @Test
    fun `the notifications switch turns them off and on again on the server, and the stored user follows`() {
        signIn()
        val a = open(SettingActivity::class.java)
        val toggle = a.findViewById<SwitchButton>(R.id.mNotificationToggle)
        // Notifications start on, so the first click turns them off and the second turns them back
        // on.
        assertTrue(toggle.isChecked())

        toggle.performClick()
        // The stored user changes only after the server answers, so the server's is_notify is
        // checked once it has.
        waitUntil("notifications off") { storedNotify() == "0" }
        assertEquals("0", server.member(email)!!["is_notify"].asString)

        toggle.performClick()
        waitUntil("notifications on") { storedNotify() == "1" }
        assertEquals("1", server.member(email)!!["is_notify"].asString)
    }

    @Test
    fun `settings from the drawer open the privacy policy and the terms from the configuration`() {
        signIn()
        val home = open(HomeActivity::class.java)
        // The two pages come from the configuration, so the test waits for it before opening
        // settings.
        waitUntil("the configuration") { PrefData.getConfigurationModel(app, "key_configuration_model") != null }
        val drawer = home.findViewById<RecyclerView>(R.id.mDrawerRecyclerview)
        drawer.scrollToPosition(6) // Settings, the seventh of the drawer's nine rows
        // The row gets a view holder only after the scroll is laid out, hence the wait.
        waitUntil("the Settings row") { drawer.findViewHolderForAdapterPosition(6) != null }
        val row = drawer.findViewHolderForAdapterPosition(6)!!.itemView
        assertEquals(listOf("Settings"), texts(row))
        row.findViewById<View>(R.id.mDrawerLay).performClick()
        val settings = follow(home, SettingActivity::class.java)

        // Each row opens the web screen, whose loaded HTML must begin with that page's heading.
        for ((row, page) in listOf(R.id.mPrivacyLay to "<h1>Privacy Policy</h1>", R.id.mTncLay to "<h1>Terms and Conditions</h1>")) {
            settings.findViewById<View>(row).performClick()
            val web = follow(settings, CommonViewActivity::class.java)
            assertTrue(shadowOf(web.findViewById<WebView>(R.id.mWebView)).lastLoadDataWithBaseURL.data.startsWith(page))
        }
    }

    @Test
    fun `update password checks the three fields, then changes the password on the server and clears the form`() {
        signIn()
        val settings = open(SettingActivity::class.java)
        settings.findViewById<View>(R.id.mUpdatePwdLay).performClick()
        val a = follow(settings, UpdatePasswordActivity::class.java)
        val (current, new, confirm) = listOf(R.id.mCurrentPwdEdit, R.id.mNewPwdEdit, R.id.mConfirmPwdEdit).map { a.findViewById<EditText>(it) }
        // Every tap goes through SClick, which in the stub refuses a repeat of the same key within
        // 1000 ms, so the clock moves two seconds before each tap.
        fun done() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past SClick's guard
            a.findViewById<View>(R.id.mDoneLay).performClick()
        }

        // Each round fills one more field, so the first empty field's error shows: old, new,
        // confirm, and then a mismatch of newpass98 against newpass99. None of these rounds
        // changes the server's password, which stays secret123.
        done()
        assertEquals(a.getString(R.string.error_old_password), current.error)
        current.setText("secret123"); done()
        assertEquals(a.getString(R.string.error_new_password), new.error)
        new.setText("newpass99"); done()
        assertEquals(a.getString(R.string.error_confirm_password), confirm.error)
        confirm.setText("newpass98"); done()
        assertEquals(a.getString(R.string.error_match_password), confirm.error)
        assertEquals("secret123", server.member(email)!!["password"].asString)

        confirm.setText("newpass99"); done()
        // A successful change clears all three fields. The dialog text and the server's new
        // password are checked after that.
        waitUntil("the confirmation") { current.text.isEmpty() && new.text.isEmpty() && confirm.text.isEmpty() }
        assertEquals(a.getString(R.string.password_reset_successfully), dialogText())
        assertEquals("newpass99", server.member(email)!!["password"].asString)
    }

    @Test
    fun `log out ends the server session, clears the stored sign-in and shows login`() {
        signIn()
        // Signing in opens one server session; logging out must bring the count to zero.
        assertEquals(1, server.sessions(email))
        val a = open(SettingActivity::class.java)
        a.findViewById<View>(R.id.mLogoutClick).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The screen finishes once logout is done, so finishing marks the point to check server
        // and preferences.
        waitUntil("login") { a.isFinishing }
        assertEquals(0, server.sessions(email))
        assertNull(PrefData.getStringPrefs(app, "key_bearer_token"))
        assertNull(PrefData.getUserDetailModel(app, "key_user_detail_model"))
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun `update password with a wrong current password is refused by the server and changes nothing`() {
        signIn()
        val a = open(UpdatePasswordActivity::class.java)
        listOf(R.id.mCurrentPwdEdit to "secret999", R.id.mNewPwdEdit to "newpass99", R.id.mConfirmPwdEdit to "newpass99")
            .forEach { (id, v) -> a.findViewById<EditText>(id).setText(v) }
        a.findViewById<View>(R.id.mDoneLay).performClick()
        // The refusal arrives as a dialog with a message field. The typed current password stays
        // in place and the server keeps secret123.
        waitUntil("the refusal") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.mText) != null }
        assertEquals("The current password is incorrect.", dialogText())
        assertEquals("secret123", server.member(email)!!["password"].asString)
        assertEquals("secret999", a.findViewById<EditText>(R.id.mCurrentPwdEdit).text.toString())
    }
}
