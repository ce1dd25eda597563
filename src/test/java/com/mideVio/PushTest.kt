/*
 * Checks how the messaging service turns an incoming data message into a notification. push builds
 * a messageInfo JSON payload and delivers it to a newly created service, then runs the main
 * looper. It returns the intent saved in the content intent of the one posted notification. The
 * table test resets preferences and the broadcast counter before each case. It then checks the
 * target screen, three extras, which of two preference flags is set, and how many local broadcasts
 * arrived. Further tests open the screens a tap would start, and check that two pushes for one
 * screen keep separate ids.
 */
package com.mideVio

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.mideVio.controller.notification.MyFirebaseMessagingService
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.drawer.messageAlert.MessageAlertDetailActivity
import com.mideVio.view.activities.guest.message.GuestMessageDetailActivity
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.home.chat.groupChat.ChatRepliesActivity
import com.mideVio.view.activities.home.chat.oneToOne.OneToOneChatActivity
import com.mideVio.view.activities.home.documents.DocumentCustomChromeActivity
import com.mideVio.view.activities.home.events.EventDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A push type, the screen its tap opens with target_id and target_name, the flag it sets, broadcasts sent. */
private data class Case(val type: String, val screen: Class<*>, val id: String?, val name: String?, val flag: String?, val broadcasts: Int)

class PushTest : AppTest() {
    /**
     * Counted by the receiver that the first test registers, and reset before each case.
     */
    private var broadcasts = 0

    /** Delivers a push as FCM does and returns the intent its notification opens on a tap. */
    private fun push(type: String, id: String = "3", name: String? = null): Intent {
        // Cancelling everything first leaves only this push's notification, which single() below
        // requires.
        val nm = app.getSystemService(NotificationManager::class.java).apply { cancelAll() }
        val info = JSONObject().put("target_type", type).put("target_id", id).put("title", "T $type").put("body", "B $type")
        // target_name is put only when given, so cases without a name expect a null extra.
        name?.let { info.put("target_name", it) }
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("x").addData("messageInfo", info.toString()).build())
        shadowOf(Looper.getMainLooper()).idle() // local broadcasts are delivered through the main looper
        val posted = shadowOf(nm).allNotifications.single()
        assertEquals("T $type", shadowOf(posted).contentTitle)
        // The pending intent's saved intent is what a tap would start, so the screen and extras
        // are read from it without tapping.
        return shadowOf(posted.contentIntent).savedIntent
    }

    @Test
    fun `each push type posts a notification that opens its screen, with its flag and broadcast`() {
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { broadcasts++ }
        }, IntentFilter("com.nuomicronlambda"))
        val cases = listOf(
            Case("Message", MessageAlertDetailActivity::class.java, "3", null, "key_is_message", 1),
            Case("Guest_Message", GuestMessageDetailActivity::class.java, "3", null, "key_is_message", 1),
            Case("Event", EventDetailActivity::class.java, "3", null, null, 0),
            Case("Document", DocumentCustomChromeActivity::class.java, "3", null, null, 0),
            Case("Chat", OneToOneChatActivity::class.java, "3", "Leo Park", "key_is_notification", 1),
            Case("Reply", ChatRepliesActivity::class.java, "3", "Marcus Reed", null, 0),
            Case("Birthday Message", HomeActivity::class.java, null, null, null, 1),
            Case("Schedule Messages", MessageAlertDetailActivity::class.java, "3", null, "key_is_message", 1))
        // push always sends target_id "3", yet Birthday Message expects a null id: that tap intent
        // carries none.
        for ((type, screen, id, name, flag, sent) in cases) {
            // Clearing preferences makes both flags start false, so a flag left over from an
            // earlier case cannot pass the check.
            PrefData.clearWholePreference(app)
            broadcasts = 0
            val tap = push(type, name = name)
            assertEquals(type, screen.name, tap.component?.className)
            assertEquals(type, listOf("notificationService", id, name), listOf("type", "target_id", "target_name").map { tap.getStringExtra(it) })
            // Each key must be true exactly when it is the case's flag. For example, Chat expects
            // key_is_notification true and key_is_message false.
            for (key in listOf("key_is_message", "key_is_notification")) assertEquals("$type $key", key == flag, PrefData.getBooleanPrefs(app, key, false))
            assertEquals(type, sent, broadcasts)
        }

        // A guest message opened from its push is fetched by its id.
        val detail = open(GuestMessageDetailActivity::class.java, push("Guest_Message", "3"))
        waitUntil("the message") { text(detail, R.id.mMsgAlert) == "Scholarships" }
    }

    @Test
    fun `a document opened from a push is fetched by id and opened in a tab`() {
        signIn()
        val doc = open(DocumentCustomChromeActivity::class.java, push("Document", "1"))
        // The tab is started after the document is fetched, so the test waits for a started
        // activity before reading it.
        waitUntil("the tab") { shadowOf(doc).peekNextStartedActivity() != null }
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://app-server.example/public/uploads/document/bylaws-2024.pdf",
            shadowOf(doc).nextStartedActivity.dataString)
    }

    @Test
    fun `a second push for the same screen opens its own target, and the first keeps its own`() {
        // Each push cancels earlier notifications, but first holds its own saved intent. The last
        // check shows that the second push did not overwrite that intent's target_id.
        val first = push("Event", "3")
        assertEquals("5", push("Event", "5").getStringExtra("target_id"))
        assertEquals("3", first.getStringExtra("target_id"))
    }
}
