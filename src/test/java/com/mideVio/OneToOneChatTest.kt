package com.mideVio

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.mideVio.controller.notification.MyFirebaseMessagingService
import com.mideVio.controller.singleton.Singleton
import com.mideVio.view.activities.drawer.setting.SettingActivity
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.home.chat.oneToOne.OneToOneChatActivity
import com.mideVio.view.activities.home.chat.oneToOne.RecentChatActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class OneToOneChatTest : AppTest() {
    /**
     * The server's stored chat message with this id; first throws if there is none, so a missing
     * message fails the test instead of reading null.
     */
    private fun stored(id: Int) = server.stored("chat").first { it["id"].asInt == id }

    /**
     * The first row of the chat list whose texts contain the given text, or null while the list
     * has not bound such a row yet.
     */
    private fun row(a: Activity, text: String): View? =
        chatRows(a.findViewById<RecyclerView>(R.id.mRecyclerview)).firstOrNull { texts(it).any { t -> t.contains(text) } }

    @Test
    fun `recent chats from Home list the conversations, open each chat, and follow what was read there`() {
        signIn()
        val home = open(HomeActivity::class.java)
        home.findViewById<View>(R.id.mChatImg).performClick()
        val recent = follow(home, RecentChatActivity::class.java)
        // Both conversations load asynchronously, so the test waits for both rows before reading
        // either.
        waitUntil("the conversations") { row(recent, "Leo Hart") != null && row(recent, "Dana Brooks") != null }
        assertTrue(shows(recent, "Yes, sending it tonight."))
        val leo = row(recent, "Leo Hart")!!
        assertTrue(texts(leo).contains("Can I get a ride to the banquet?"))
        // Leo's message is unread before the chat opens, so his row shows the new-message marker.
        assertEquals(View.VISIBLE, leo.findViewById<View>(R.id.mIsNewMessage).visibility)

        row(recent, "Dana Brooks")!!.findViewById<View>(R.id.mMainLay).performClick()
        val toDana = shadowOf(recent).nextStartedActivityForResult.intent
        // Dana's chat is only checked for its string extras; Leo's chat is the one actually opened
        // below.
        assertEquals(listOf("2", "Dana Brooks"), listOf("target_id", "target_name").map { toDana.getStringExtra(it) })
        leo.findViewById<View>(R.id.mMainLay).performClick()
        val started = shadowOf(recent).nextStartedActivityForResult
        // The chat is started for a result with request code 3; the list's refresh below depends
        // on that result coming back.
        assertEquals(3, started.requestCode)
        val chat = open(OneToOneChatActivity::class.java, started.intent)
        waitUntil("the chat with Leo") { shows(chat, "Can I get a ride to the banquet?") }
        assertEquals("Leo Hart", text(chat, R.id.mToolbarText))
        // Opening the chat is enough to mark Leo's message 7 as read on the server.
        waitUntil("Leo's message marked read") { stored(7)["is_read"].asString == "1" }

        chat.onBackPressed()
        assertTrue(chat.isFinishing)
        // Robolectric does not pass results between activities itself, so the chat's result is
        // handed to the list here; the marker disappearing shows the list reloaded.
        shadowOf(recent).receiveResult(started.intent, shadowOf(chat).resultCode, shadowOf(chat).resultIntent)
        waitUntil("the list again") { row(recent, "Leo Hart")?.findViewById<View>(R.id.mIsNewMessage)?.visibility == View.GONE }
    }

    @Test
    fun `a chat push opens the chat with its history, a sent message comes back over the socket and a received one is marked read`() {
        signIn()
        Singleton.webSocketClass?.close(); Singleton.isSocketClosed = null // a fresh start: Home never ran
        val dana = MemberSocket(server)
        // Dana's message arrives as a push; its notification opens the chat.
        val push = JSONObject().put("target_type", "Chat").put("target_id", "2").put("target_name", "Dana Brooks")
            .put("title", "Dana Brooks").put("body", "New message")
        Robolectric.setupService(MyFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app").addData("messageInfo", push.toString()).build())
        // The last posted notification belongs to this push; its pending intent's saved intent is
        // what a tap would start.
        val tap = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last().contentIntent
        val chat = open(OneToOneChatActivity::class.java, shadowOf(tap).savedIntent)
        waitUntil("the history with Dana") { shows(chat, "Hi Dana, got the budget?") && shows(chat, "Yes, sending it tonight.") }
        // Only the conversation with Dana is loaded, so Leo's message must not appear.
        assertFalse(shows(chat, "Can I get a ride to the banquet?"))
        // Dana's socket must be open before sending, or the echoed message could be missed.
        waitUntil("Dana's socket") { dana.open }

        send(chat.window.decorView, "Thanks, got it")
        waitUntil("the sent message back") { shows(chat, "Thanks, got it") && dana.got("Thanks, got it") }
        val sent = server.stored("chat").last()
        // The stored message goes from member 1 to member 2 and starts unread.
        assertEquals(listOf("1", "2", "0"), listOf("sender_id", "receiver_id", "is_read").map { sent[it].asString })

        dana.send("sender_id" to 2, "sender_name" to "Dana Brooks", "type" to "text", "attachment" to "",
            "receiver_id" to 1, "message" to "Budget is in your inbox")
        waitUntil("Dana's message") { shows(chat, "Budget is in your inbox") }
        val received = server.stored("chat").last()
        // A message received over the socket while the chat is open is marked read on the server.
        waitUntil("Dana's message marked read") { stored(received["id"].asInt)["is_read"].asString == "1" }

        chat.onBackPressed()
        // Back from a chat opened by a push starts Home instead of only finishing.
        assertEquals(HomeActivity::class.java.name, shadowOf(chat).nextStartedActivity.component?.className)
        dana.close()
    }

    @Test
    fun `after a member switch through log out and login, the new member's open chat shows a message sent to them live`() {
        signIn("dana@example.com", "secret456")
        open(HomeActivity::class.java)
        val settings = open(SettingActivity::class.java)
        settings.findViewById<View>(R.id.mLogoutClick).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("login") { settings.isFinishing }
        val login = follow(settings, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.mEmailEdit).setText("leo@example.com")
        login.findViewById<EditText>(R.id.mPwdEdit).setText("secret789")
        login.findViewById<View>(R.id.mLoginLay).performClick()
        waitUntil("Home") { shadowOf(login).peekNextStartedActivity() != null }
        follow(login, HomeActivity::class.java)

        // After the switch the signed-in member is Leo, member 3. Marcus's message is addressed to
        // 3, so it shows only if the socket follows the new member and not Dana.
        val chat = chatWith("1", "Marcus Reed")
        waitUntil("the chat with Marcus") { shows(chat, "Can I get a ride to the banquet?") }
        val marcus = MemberSocket(server)
        waitUntil("Marcus's socket") { marcus.open }
        marcus.send("sender_id" to 1, "sender_name" to "Marcus Reed", "type" to "text", "attachment" to "",
            "receiver_id" to 3, "message" to "Sure, I will pick you up")
        waitUntil("Marcus's message") { shows(chat, "Sure, I will pick you up") }
        marcus.close()
    }

    private fun chatWith(id: String, name: String, type: String = "chat") =
        open(OneToOneChatActivity::class.java, Intent().putExtra("type", type).putExtra("target_id", id).putExtra("target_name", name))

    @Test
    fun `an open chat shows only the messages of its own conversation`() {
        signIn()
        // Home is never opened here, so the socket is connected directly for the chat to use.
        Singleton.reConnectSocket()
        val chat = chatWith("2", "Dana Brooks")
        waitUntil("the chat with Dana") { shows(chat, "Yes, sending it tonight.") }
        send(chat.window.decorView, "Budget received")
        waitUntil("the sent message back") { shows(chat, "Budget received") }

        val phones = MemberSocket(server)
        waitUntil("the other phones") { phones.open }
        phones.send("sender_id" to 3, "sender_name" to "Leo Hart", "type" to "text", "attachment" to "", "receiver_id" to 1, "message" to "Ride at six?")
        phones.send("sender_id" to 2, "sender_name" to "Dana Brooks", "type" to "text", "attachment" to "", "receiver_id" to 1, "message" to "Great, thanks")
        waitUntil("Dana's message") { shows(chat, "Great, thanks") }
        // Leo's message to member 1 was sent before Dana's. It is absent while Dana's shows, so it
        // was dropped and not still on its way.
        assertFalse(shows(chat, "Ride at six?"))
        phones.close()
    }

    @Test
    fun `a chat opened offline loads its history and marks it read when the dialog's retry is tapped`() {
        signIn()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        // With no active network the chat shows its retry dialog. The network comes back before
        // retry, so the retry loads the history.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val chat = chatWith("3", "Leo Hart")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        shadowOf(connectivity).setActiveNetworkInfo(online)
        dialog.findViewById<View>(R.id.mOkClick).performClick()
        waitUntil("the chat with Leo") { shows(chat, "Can I get a ride to the banquet?") }
        waitUntil("Leo's message marked read") { stored(7)["is_read"].asString == "1" }
    }

    @Test
    fun `a chat push opened after the socket closed connects it again, so a sent message comes back`() {
        signIn()
        Singleton.webSocketClass?.close(); Singleton.isSocketClosed = true // the socket has closed
        // The notificationService type opens the chat as a push does. Because the socket is
        // flagged closed, the chat has to connect it again.
        val chat = chatWith("2", "Dana Brooks", "notificationService")
        waitUntil("the history with Dana") { shows(chat, "Yes, sending it tonight.") }
        send(chat.window.decorView, "Back online")
        waitUntil("the sent message back") { shows(chat, "Back online") }
    }

    @Test
    fun `a recycled recent chat that one sent shows no unread marker, and one's own messages show one's picture`() {
        // Marcus's picture is served at the upload path so his own messages can show it.
        server.putFile("/public/uploads/user/profile_image/marcus.jpg", chatPicture())
        signIn()
        val phone = MemberSocket(server) // Marcus's other phone: his conversation with Dana now ends with his message
        waitUntil("the phone's socket") { phone.open }
        phone.send("sender_id" to 1, "sender_name" to "Marcus Reed", "type" to "text", "attachment" to "", "receiver_id" to 2, "message" to "Sent it over")
        // The echo means the server stored the message before the recent list loads, so Dana's
        // conversation now ends with Marcus's message.
        waitUntil("the message stored") { phone.got("Sent it over") }
        val list = open(RecentChatActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerview)
        // Two conversations, Leo's and Dana's.
        waitUntil("the conversations") { itemCount(list) == 2 }

        // One holder shows Leo's unread message, then the conversation whose last message Marcus sent.
        val sent = reboundRow(list, 1, 0) { assertEquals(View.VISIBLE, it.findViewById<View>(R.id.mIsNewMessage).visibility) }
        assertEquals("Sent it over", textOf(sent, R.id.mMessage))
        // The marker that Leo's row made visible on this holder must be hidden again when the
        // holder is rebound to a message Marcus sent.
        assertEquals(View.GONE, sent.findViewById<View>(R.id.mIsNewMessage).visibility)

        val chat = chatWith("2", "Dana Brooks")
        // Marcus's own message shows his uploaded picture, not the other member's.
        waitUntil("Marcus's picture on his own message") { row(chat, "Hi Dana, got the budget?")?.let { showsUpload(it.findViewById(R.id.mUserImage)) } == true }
        phone.close()
    }
}
