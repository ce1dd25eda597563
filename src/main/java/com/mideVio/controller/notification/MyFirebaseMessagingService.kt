/*
 * Handles Firebase Cloud Messaging pushes. onMessageReceived parses the JSON string stored under
 * the data key messageInfo, reads the target id, type, title and body, and picks a branch by
 * target type. Each branch builds an Intent for the screen that fits that type, carrying the id
 * and type=notificationService. It wraps the Intent in a PendingIntent and passes it to
 * defaultNotificationView, which posts the notification. The message, guest, chat, birthday and
 * scheduled branches also send a local broadcast with action com.nuomicronlambda, and some set a
 * boolean preference first. The three fields are reassigned for every message, and
 * notificationManager must be set before createChannel runs.
 */
package com.mideVio.controller.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mideVio.R
import com.mideVio.controller.enumClasses.NotificationsEnum
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.drawer.messageAlert.MessageAlertDetailActivity
import com.mideVio.view.activities.guest.message.GuestMessageDetailActivity
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.home.chat.groupChat.ChatRepliesActivity
import com.mideVio.view.activities.home.chat.oneToOne.OneToOneChatActivity
import com.mideVio.view.activities.home.documents.DocumentCustomChromeActivity
import com.mideVio.view.activities.home.events.EventDetailActivity

import java.util.Random

import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Assigned in defaultNotificationView before createChannel is called; createChannel registers
     * the channel through this field with ?., so the order of those two steps matters.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Rebuilt from scratch for every notification, and read only within the same
     * defaultNotificationView call that builds it.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Fetched again at the start of each onMessageReceived; getInstance returns the process-wide
     * instance, so receivers registered on it elsewhere in the app get the broadcasts sent below.
     */
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    /**
     * Only logs the refreshed registration token; nothing in this class stores it or sends it
     * anywhere.
     */
    override fun onNewToken(mToken: String) {
        super.onNewToken(mToken)
        Log.e("TOKEN mmm", mToken)
    }

    /**
     * Runs once per incoming push. It reads four fields from the payload, then lets target_type
     * choose the destination activity, the extras, whether a preference flag is set and whether a
     * local broadcast follows the notification.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        mLocalBroadcastManager =
            LocalBroadcastManager.getInstance(this)
        // The data map must carry a messageInfo entry; without one the !! throws a
        // NullPointerException before any notification is built. The value is a JSON string, which
        // the next line parses.
        val messageInfoJson: Any = message.data["messageInfo"]!!

        // A malformed string makes the JSONObject constructor throw JSONException, so no
        // notification is shown for that push.
        val jsonObject: JSONObject? = JSONObject(messageInfoJson.toString())

        // isNull is true both when the key is absent and when it holds JSON null, so either case
        // yields an empty string; getString turns numbers and booleans into text, so 42 becomes
        // "42". The next three fields follow the same pattern.
        val target_id = if (!jsonObject!!.isNull(NotificationConstant.TARGET_ID)){
            jsonObject.getString(NotificationConstant.TARGET_ID)
        }else{
            ""
        }
        val target_type = if (!jsonObject.isNull(NotificationConstant.TARGET_TYPE)){
            jsonObject.getString(NotificationConstant.TARGET_TYPE)
        }else{
            ""
        }
        val title = if (!jsonObject.isNull(NotificationConstant.TITLE)){
            jsonObject.getString(NotificationConstant.TITLE)
        }else{
            ""
        }
        val body = if (!jsonObject.isNull(NotificationConstant.BODY)){
            jsonObject.getString(NotificationConstant.BODY)
        }else{
            ""
        }
        Log.e("messageCheck", message.toString())
        Log.e("message", "${message.data}")
        val broadcastIntent: Intent?
        when (target_type) {
            NotificationsEnum.MESSAGE_ALERT.targetType -> {
                // Records that a message arrived, under the same key that the guest and scheduled
                // branches also set.
                PrefData.setBooleanPrefs(this@MyFirebaseMessagingService, "key_is_message", true)
                val intent = Intent(this, MessageAlertDetailActivity::class.java)
                intent.putExtra(NotificationConstant.TARGET_ID, target_id)
                intent.putExtra("type", "notificationService")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The request code is the hash of target_id, so with FLAG_UPDATE_CURRENT a second
                // push for the same target reuses its PendingIntent and replaces the extras, while
                // different targets normally get separate PendingIntents.
                val pendingIntent = PendingIntent.getActivity(
                    this, target_id.hashCode(), intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                defaultNotificationView(pendingIntent, body, title)
                    // Sent after the notification is posted and carries no extras, so receivers
                    // registered for this action learn only that something arrived.
                    broadcastIntent = Intent("com.nuomicronlambda")
                if (mLocalBroadcastManager!=null){
                    mLocalBroadcastManager!!.sendBroadcast(broadcastIntent)
                }
            }
            NotificationsEnum.GUEST_MESSAGE.targetType -> {
                Log.e("guest_message", "${message.data}")
                PrefData.setBooleanPrefs(this@MyFirebaseMessagingService, "key_is_message", true)
                val intent = Intent(this, GuestMessageDetailActivity::class.java)
                intent.putExtra(NotificationConstant.TARGET_ID, target_id)
                intent.putExtra("type", "notificationService")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    this, target_id.hashCode(), intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                defaultNotificationView(pendingIntent, body, title)
                broadcastIntent = Intent("com.nuomicronlambda")
                if (mLocalBroadcastManager!=null){
                    mLocalBroadcastManager!!.sendBroadcast(broadcastIntent)
                }
            }
            NotificationsEnum.EVENT.targetType -> {
                val eventIntent = Intent(this, EventDetailActivity::class.java)
                eventIntent.putExtra(NotificationConstant.TARGET_ID, target_id)
                eventIntent.putExtra("type", "notificationService")
                eventIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    this, target_id.hashCode(), eventIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                defaultNotificationView(pendingIntent, body, title)
            }
            NotificationsEnum.DOCUMENT.targetType -> {
                val documentIntent = Intent(this, DocumentCustomChromeActivity::class.java)
                documentIntent.putExtra(NotificationConstant.TARGET_ID, target_id)
                documentIntent.putExtra("type", "notificationService")
                documentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    this, target_id.hashCode(), documentIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                defaultNotificationView(pendingIntent, body, title)
            }
            NotificationsEnum.CHAT.targetType -> {
                // Optional field; it stays empty when the payload lacks target_name or holds null
                // there.
                var targetName: String? = ""
                if (!jsonObject.isNull(NotificationConstant.TARGET_NAME)) {
                    targetName = jsonObject.getString(NotificationConstant.TARGET_NAME)
                }
                // The chat branch sets key_is_notification, unlike the message branches, which set
                // key_is_message.
                PrefData.setBooleanPrefs(this@MyFirebaseMessagingService, "key_is_notification", true)
                val chatIntent = Intent(this, OneToOneChatActivity::class.java)
                chatIntent.putExtra(NotificationConstant.TARGET_ID, target_id)
                chatIntent.putExtra(NotificationConstant.TARGET_NAME, targetName)
                chatIntent.putExtra("type", "notificationService")
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    this, target_id.hashCode(), chatIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                defaultNotificationView(pendingIntent, body, title)
                broadcastIntent = Intent("com.nuomicronlambda")
                if (mLocalBroadcastManager!=null){
                    mLocalBroadcastManager!!.sendBroadcast(broadcastIntent)
                }
            }
            // Chat replies open ChatRepliesActivity with the id and name, but this branch sets no
            // preference and sends no broadcast.
            NotificationsEnum.CHAT_REPLY.targetType -> {
                var targetName=""
                if (!jsonObject.isNull(NotificationConstant.TARGET_NAME)){
                    targetName = jsonObject.getString(NotificationConstant.TARGET_NAME)
                }
                val intent = Intent(this, ChatRepliesActivity::class.java)
                intent.putExtra(NotificationConstant.TARGET_ID, target_id)
                intent.putExtra(NotificationConstant.TARGET_NAME, targetName)
                intent.putExtra("type", "notificationService")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(this, target_id.hashCode(), intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                defaultNotificationView(pendingIntent, body, title)
            }
            // Opens HomeActivity without passing target_id as an extra; here the id serves only as
            // the PendingIntent request code.
            NotificationsEnum.BIRTHDAY_MESSAGE.targetType -> {
                val homeIntent = Intent(this, HomeActivity::class.java)
                homeIntent.putExtra("type", "notificationService")
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    this,
                    target_id.hashCode(),
                    homeIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                defaultNotificationView(pendingIntent, body, title)
                val broadcastIntent = Intent("com.nuomicronlambda")
                if (mLocalBroadcastManager!=null){
                    mLocalBroadcastManager!!.sendBroadcast(broadcastIntent)
                }
            }
            // Handled the same way as MESSAGE_ALERT: the same preference flag, the same detail
            // activity and the same broadcast.
            NotificationsEnum.SCHEDULE_MESSAGE.targetType -> {
                PrefData.setBooleanPrefs(this@MyFirebaseMessagingService, "key_is_message", true)
                val intent = Intent(this, MessageAlertDetailActivity::class.java)
                intent.putExtra(NotificationConstant.TARGET_ID, target_id)
                intent.putExtra("type", "notificationService")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    this, target_id.hashCode(), intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                defaultNotificationView(pendingIntent, body, title)
                broadcastIntent = Intent("com.nuomicronlambda")
                if (mLocalBroadcastManager!=null){
                    mLocalBroadcastManager!!.sendBroadcast(broadcastIntent)
                }
            }
        }
    }


    /**
     * Posts one notification that shows title and body and fires pendingIntent when tapped. Each
     * call draws a new random id and builds a new builder; on API 26 and later it first registers
     * the channel.
     */
    private fun defaultNotificationView(
        pendingIntent: PendingIntent,
        body: String,
        title: String
    ) {
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Must be assigned before createChannel runs, because createChannel registers the channel
        // through this field.
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Random notification id in 65..144 so notifications don't replace each other
        val notificationId = Random().nextInt(80) + 65
        // From Android O on, a notification needs a registered channel, so the builder is given
        // CHANNEL_ID to place it in the channel created just before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
            notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            notificationBuilder = notificationBuilder?.let {
                // setAutoCancel removes the notification once it is tapped; from O on the
                // channel's sound setting applies and setSound on the builder is ignored.
                it.setSmallIcon(getNotificationIcon(it))
                    ?.setContentTitle(title)
                    ?.setContentText(body)
                    ?.setAutoCancel(true)
                    ?.setSound(defaultSoundUri)
                    ?.setContentIntent(pendingIntent)
            }
        } else {

            // Constructor without a channel, reached only below O, where channels do not exist.
            notificationBuilder = NotificationCompat.Builder(this)
            notificationBuilder = notificationBuilder?.let {
                it.setSmallIcon(getNotificationIcon(it))
                    ?.setContentTitle(title)
                    ?.setContentText(body)
                    ?.setAutoCancel(true)
                    ?.setSound(defaultSoundUri)
                    ?.setContentIntent(pendingIntent)
            }
        }
        // Posting with an id that is already on screen replaces that notification.
        notificationManager?.notify(notificationId, notificationBuilder?.build())
    }

    /**
     * Needs API 26; it is called only inside the SDK_INT check in defaultNotificationView.
     */
    private fun createChannel() {
        // Creating a channel whose id already exists does not change its importance, so a later
        // edit to IMPORTANCE_HIGH only takes effect on a fresh install or with a new CHANNEL_ID.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Notification ",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = "notifications"
        channel.setShowBadge(true)
        // VISIBILITY_PUBLIC shows the full title and body on the lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.createNotificationChannel(channel)
        Log.e("", "")
    }

    /**
     * Ignores its builder argument and always returns the launcher icon.
     */
    private fun getNotificationIcon(notificationBuilder: NotificationCompat.Builder): Int {
        return R.mipmap.ic_launcher
    }

    companion object {
        /**
         * Shared by createChannel and the builder used on O and later; both must use the same id
         * so that notifications land in the channel that was created.
         */
        private const val CHANNEL_ID = "notification"
    }
}
