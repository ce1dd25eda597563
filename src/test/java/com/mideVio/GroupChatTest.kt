/*
 * Robolectric tests of the group chat screens against a stub server. The app's socket is connected
 * through Singleton. Each MemberSocket acts as another member's phone on the same socket endpoint
 * and records every JSON frame it receives, which lets tests check what was broadcast. Posts are
 * typed and sent with send. Results are then checked in two places: in the rows the RecyclerView
 * has laid out (chatRows, row, feed) and in what the server stored under "chat". Most tests sign
 * in, connect, then open GroupChatActivity or ChatRepliesActivity. The push test instead closes
 * the socket on purpose before opening the screen.
 */
package com.mideVio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.singleton.Singleton
import com.mideVio.model.chatModel.GroupChatModel
import com.mideVio.stubs.StubServer
import com.mideVio.view.activities.home.chat.groupChat.ChatRepliesActivity
import com.mideVio.view.activities.home.chat.groupChat.GroupChatActivity
import com.mideVio.view.activities.home.chat.oneToOne.OneToOneChatActivity
import com.mideVio.view.activities.home.profile.OtherUserProfileActivity
import com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter.GroupChatAdapter
import com.mideVio.view.fragments.groupChat.AllPostFragment
import com.mideVio.view.fragments.groupChat.GalleryFragment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Another member's phone on the chat socket: it keeps every frame it gets. */
internal class MemberSocket(server: StubServer) : WebSocketListener() {
    /**
     * Frames are added from OkHttp's listener thread and read from the test thread, so the list is
     * copy-on-write. Each text frame is parsed into a JsonObject before it is kept.
     */
    val frames = CopyOnWriteArrayList<JsonObject>()
    /**
     * This flag is set on the OkHttp thread in onOpen and polled from the test thread, so it is
     * volatile. Nothing resets it on close.
     */
    @Volatile var open = false
    private val ws = OkHttpClient().newWebSocket(
        Request.Builder().url(server.url.replace("http", "ws") + "/").build(), this)

    override fun onOpen(webSocket: WebSocket, response: Response) { open = true }
    /**
     * Every frame the server sends to this socket is kept, including this member's own posts
     * echoed back; the gallery test waits on that echo.
     */
    override fun onMessage(webSocket: WebSocket, text: String) { frames.add(Gson().fromJson(text, JsonObject::class.java)) }
    /**
     * Sends the pairs as one JSON object; for example, send("type" to "text", "sender_id" to 2)
     * sends {"type":"text","sender_id":2}. Numbers stay JSON numbers and strings stay strings.
     */
    fun send(vararg p: Pair<String, Any>) = ws.send(Gson().toJson(mapOf(*p)))
    /**
     * This is an exact match on the frame's "message" member, unlike row, which matches substrings
     * of a row's texts.
     */
    fun got(message: String) = frames.any { it["message"].asString == message }
    /**
     * 1000 is the WebSocket normal-closure code. Tests close at the end so this member's
     * connection does not outlive the test.
     */
    fun close() = ws.close(1000, null)
}

/** Types [text] into a chat screen's field under [root] and taps send, past SClick's guard. */
internal fun send(root: View, text: String) {
    // Both views are looked up under root. Root can therefore be a fragment's view, or an
    // activity's decor view, as the replies tests pass.
    root.findViewById<EditText>(R.id.mEdit).setText(text)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past SClick's guard
    // An empty text is still clicked through. Whether it gets posted is up to the screen, which
    // the first test checks.
    root.findViewById<View>(R.id.mSendLay).performClick()
}

/** A JPEG of the given size, as a camera or the crop screen writes it. */
internal fun chatPicture(side: Int = 64): ByteArray = ByteArrayOutputStream().also {
    // Pixels form a gradient: red rises with x and green with y. For example, at x=10, y=5 the
    // value is (40 shl 16) or (20 shl 8). Past 64 px the shifted values exceed 255 and spill into
    // neighbouring bits, which only alters colours. The width survives JPEG encoding, and the
    // width is what showsUpload compares.
    ImageIO.write(BufferedImage(side, side, BufferedImage.TYPE_INT_RGB).apply {
        for (x in 0 until side) for (y in 0 until side) setRGB(x, y, (x * 4 shl 16) or (y * 4 shl 8))
    }, "jpg", it)
}.toByteArray()

/** The rows of [rv] now laid out. */
internal fun chatRows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

/**
 * These tests depend on the server's seeded chat. Post 1, "Welcome to the chapter chat!", is by
 * the signed-in member (sender 1) and has two replies. Post 2, "Meeting moved to Thursday.", is by
 * Dana (sender 2). Leo posts as sender 3.
 */
class GroupChatTest : AppTest() {
    /** Connects the app's chat socket, as HomeActivity does. */
    private fun connect() = Singleton.reConnectSocket()

    /**
     * Takes the first attached fragment of type T. first throws if no such fragment is attached,
     * and requireView throws if it has no view yet, so call it only after the activity is set up.
     */
    private inline fun <reified T : Fragment> page(a: GroupChatActivity): View =
        a.supportFragmentManager.fragments.first { it is T }.requireView()

    /**
     * Searches only rows the RecyclerView has laid out, matching by substring. Null means the post
     * is not on screen yet.
     */
    private fun row(rv: RecyclerView, text: String) = chatRows(rv).firstOrNull { texts(it).any { t -> t.contains(text) } }

    /**
     * The list is looked up afresh on each call, so polling lambdas always read the current
     * fragment's view.
     */
    private fun feed(a: GroupChatActivity) = page<AllPostFragment>(a).findViewById<RecyclerView>(R.id.mRecyclerview)

    /** True once [v] shows a picture downloaded from the server (not a placeholder). */
    private fun loaded(v: ImageView, side: Int = 64) = v.visibility == View.VISIBLE && showsUpload(v, side)

    /**
     * Waiting for post 2 means the feed's first load has arrived before the test acts on it.
     */
    private fun openFeed(): GroupChatActivity = open(GroupChatActivity::class.java).also { a ->
        waitUntil("the posts") { row(feed(a), "Meeting moved to Thursday.") != null }
    }

    @Test
    fun `all posts loads the feed, refuses an empty post, and a text post goes over the socket to every member`() {
        signIn(); connect()
        val dana = MemberSocket(server)
        val chat = openFeed()
        assertTrue(texts(row(feed(chat), "Welcome to the chapter chat!")!!).contains("2 replies"))
        waitUntil("Dana's socket") { dana.open }
        // Counting stored posts first lets drop(before) later isolate the posts this test sent.
        val before = server.stored("chat").size

        // The empty post is sent first. If it were posted, stored would hold two entries below
        // instead of one.
        send(page<AllPostFragment>(chat), "")
        send(page<AllPostFragment>(chat), "Dinner at eight")
        // Waiting on both the feed row and Dana's frame shows the post was broadcast over the
        // socket, not only added to the sender's own list.
        waitUntil("the post in the feed") { row(feed(chat), "Dinner at eight") != null && dana.got("Dinner at eight") }

        val stored = server.stored("chat").drop(before)
        assertEquals(1, stored.size) // the empty post was not sent
        // Sender 1 is the signed-in member. "0" for both reply_id and receiver_id makes this a
        // top-level group post rather than a reply or a direct message.
        assertEquals(listOf("1", "text", "0", "0"), listOf("sender_id", "type", "reply_id", "receiver_id").map { stored[0][it].asString })
        // The input field is cleared once the post is sent.
        assertEquals("", page<AllPostFragment>(chat).findViewById<EditText>(R.id.mEdit).text.toString())
        dana.close()
    }

    @Test
    fun `a picture post goes through the picker, crop and attachment dialog, is uploaded and shows as an attachment`() {
        signIn(); connect()
        // Permissions are granted up front so the test can tap through the attachment dialog and
        // find the gallery pick already started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val chat = openFeed()
        val posts = page<AllPostFragment>(chat)
        posts.findViewById<View>(R.id.mAttachment).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mGalleryLay).performClick()

        // The gallery answers with the picked picture, the crop screen with its square crop.
        val pick = shadowOf(chat).nextStartedActivityForResult
        // The gallery pick is the first activity started. Answering it with the picked file's Uri
        // leads the app to start the crop screen on that same Uri, which becomes the next started
        // activity.
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(chatPicture(96)) }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Uri.fromFile(picked), crop.intent.data)
        // The crop intent names its output Uri. The test writes a 64 px JPEG there and returns
        // that Uri in the result, as a crop screen would.
        val out = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(out.path!!).writeBytes(chatPicture(64))
        shadowOf(chat).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, out))

        // After the crop result, a preview dialog shows the picture. The caption typed into it
        // becomes the post's message.
        val preview = ShadowDialog.getLatestDialog()
        assertNotNull(preview.findViewById<ImageView>(R.id.imageView).drawable)
        preview.findViewById<EditText>(R.id.mEdit).setText("Banquet hall")
        preview.findViewById<View>(R.id.mSendLay).performClick()

        waitUntil("the picture post") { row(feed(chat), "Banquet hall") != null }
        // The stored post has type "attachment" and names the uploaded file. The server keeps that
        // file under the chat media path, where the test reads it back.
        val post = server.stored("chat").last()
        assertEquals("attachment", post["type"].asString)
        val upload = server.file("/public/uploads/user/chat/media/" + post["attachment"].asString)!!
        // (Robolectric decodes the crop file as a 100 px stand-in, so the upload is checked as a JPEG that the feed shows.)
        val side = ImageIO.read(upload.inputStream()).width
        // The feed's picture must have the same width as the uploaded JPEG. A placeholder drawable
        // fails showsUpload.
        waitUntil("the picture in the feed") { loaded(row(feed(chat), "Banquet hall")!!.findViewById(R.id.mChatImage), side) }
    }

    @Test
    fun `the gallery tab lists the pictures posted and opens one`() {
        signIn(); connect()
        // Dana posts a picture from her phone: upload, then the post over her socket.
        val token = ApiUtils.apiService.loginApi("dana@example.com", "t", "", "android", "secret456").execute().body()!!.data!!.token
        val media = ApiUtils.apiService.uploadMediaApi("Bearer $token", MultipartBody.Part.createFormData("media", "hall.jpg",
            chatPicture().toRequestBody("image/jpg".toMediaType()))).execute().body()!!.data!!.media!!
        val dana = MemberSocket(server)
        // reply_id "0" makes Dana's picture a top-level post. Her post uses the same fields as the
        // app's own posts.
        dana.send("sender_id" to 2, "sender_name" to "Dana Brooks", "type" to "attachment", "attachment" to media,
            "receiver_id" to "", "reply_id" to "0", "message" to "")
        // Dana's own frame coming back is taken as the sign that the post is stored. That way the
        // gallery's first load includes it.
        waitUntil("Dana's picture stored") { dana.frames.any { it["attachment"].asString == media } }

        val chat = open(GroupChatActivity::class.java)
        // Tab index 1 is the gallery. Its grid should hold exactly one tile, since Dana's picture
        // is the only attachment posted.
        chat.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        val grid = page<GalleryFragment>(chat).findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("the gallery") { grid.childCount == 1 }
        grid.getChildAt(0).findViewById<View>(R.id.imageView).performClick()
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        // The default side, 64, matches the chatPicture() default used for Dana's upload.
        waitUntil("the picture loaded") { loaded(viewer.findViewById(R.id.mImageview)) }
        dana.close()
    }

    @Test
    fun `a post opens its replies, a reply reaches the server and shows under its post only, and the count follows`() {
        signIn(); connect()
        val leo = MemberSocket(server)
        val chat = openFeed()
        // Tapping post 1's main layout opens its replies screen. That screen shows the parent post
        // as well as both seeded replies.
        row(feed(chat), "Welcome to the chapter chat!")!!.findViewById<View>(R.id.mMainLay).performClick()
        val replies = follow(chat, ChatRepliesActivity::class.java)
        waitUntil("the replies") { shows(replies, "Glad to be here.") && shows(replies, "Thanks!") }
        assertTrue(shows(replies, "Welcome to the chapter chat!"))
        waitUntil("Leo's socket") { leo.open }

        // Leo replies to the other post: it is not for this screen.
        leo.send("sender_id" to 3, "sender_name" to "Leo Hart", "type" to "text", "attachment" to "", "receiver_id" to "",
            "reply_id" to "2", "message" to "Thursday works")
        // Leo's frame coming back first means his reply to post 2 was handled before the app
        // replies. So the assertFalse below cannot pass merely because his frame was late.
        waitUntil("Leo's reply") { leo.got("Thursday works") }
        send(replies.window.decorView, "See you all there")
        waitUntil("the reply on screen") { shows(replies, "See you all there") }
        // Post 1's replies screen must leave out a reply whose reply_id is 2.
        assertFalse(shows(replies, "Thursday works"))

        val reply = server.stored("chat").last()
        // reply_id "1" ties the app's reply to the post the screen was opened from.
        assertEquals(listOf("See you all there", "1", "0"), listOf("message", "reply_id", "receiver_id").map { reply[it].asString })
        // The two seeded replies plus this one give post 1 a reply_count of 3. Leo's reply gives
        // post 2 its single reply, which the reopened feed labels "1 reply", singular.
        assertEquals(3, server.stored("chat").first { it["id"].asInt == 1 }["reply_count"].asInt)
        // A new activity is opened so the counts come from a fresh feed load rather than the old
        // screen.
        val again = openFeed()
        assertTrue(texts(row(feed(again), "Welcome to the chapter chat!")!!).contains("3 replies"))
        assertTrue(texts(row(feed(again), "Meeting moved to Thursday.")!!).contains("1 reply"))
        leo.close()
    }

    @Test
    fun `a chat avatar opens the other member's profile, which leads to a chat with them`() {
        signIn(); connect()
        val chat = openFeed()
        // Post 1 is the signed-in member's own post.
        row(feed(chat), "Welcome to the chapter chat!")!!.findViewById<View>(R.id.mUserImage).performClick()
        assertNull(shadowOf(chat).nextStartedActivity) // one's own avatar opens nothing
        row(feed(chat), "Meeting moved to Thursday.")!!.findViewById<View>(R.id.mUserImage).performClick()
        // Post 2 is Dana's, so her avatar opens her profile, which is filled in from the server.
        val profile = follow(chat, OtherUserProfileActivity::class.java)
        waitUntil("Dana's profile") { text(profile, R.id.mName) == "Dana Brooks" }
        assertTrue(shows(profile, "dana@example.com"))

        // The profile's chat icon opens a one-to-one chat with Dana, loaded with the seeded
        // conversation.
        profile.findViewById<View>(R.id.mChatImg).performClick()
        val direct = follow(profile, OneToOneChatActivity::class.java)
        waitUntil("the chat with Dana") { shows(direct, "Yes, sending it tonight.") }
        assertEquals("Dana Brooks", text(direct, R.id.mToolbarText))
    }

    @Test
    fun `replies opened from a push for a post that is gone stop loading`() {
        signIn(); connect()
        // No post 99 exists. The screen must still stop refreshing and show an empty list rather
        // than spin forever.
        val replies = open(ChatRepliesActivity::class.java, Intent().putExtra("type", "notificationService").putExtra("target_id", "99"))
        waitUntil("the answer") { !replies.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing }
        assertEquals(0, itemCount(replies.findViewById(R.id.mRecyclerview)))
    }

    @Test
    fun `replies opened from a push after the socket closed connect it again, so a reply comes in live`() {
        signIn()
        Singleton.webSocketClass?.close(); Singleton.isSocketClosed = true // the socket has closed
        // With the socket closed, a reply can only appear live if opening from the push connects
        // the socket again.
        val replies = open(ChatRepliesActivity::class.java, Intent().putExtra("type", "notificationService").putExtra("target_id", "2"))
        waitUntil("the post") { shows(replies, "Meeting moved to Thursday.") }
        send(replies.window.decorView, "Thursday it is")
        waitUntil("the reply on screen") { shows(replies, "Thursday it is") }
    }

    @Test
    fun `a recycled feed row shows no earlier sender's picture`() {
        // Dana's profile picture is placed on the server before sign-in so her avatar can load.
        // Leo has none.
        server.putFile("/public/uploads/user/profile_image/dana.jpg", chatPicture())
        signIn(); connect()
        val leo = MemberSocket(server)
        waitUntil("Leo's socket") { leo.open }
        leo.send("sender_id" to 3, "sender_name" to "Leo Hart", "type" to "text", "attachment" to "", "receiver_id" to "", "reply_id" to "0", "message" to "Count me in")
        waitUntil("Leo's post") { leo.got("Count me in") }
        val rv = feed(openFeed())
        // Three items: the two seeded posts plus Leo's new one.
        waitUntil("Leo's post in the feed") { itemCount(rv) == 3 }

        // One holder shows Dana's post with her picture, then Leo's, who has none.
        val post = reboundRow(rv, 1, 2) { waitUntil("Dana's picture") { loaded(it.findViewById(R.id.mUserImage)) } }
        assertEquals("Count me in", textOf(post, R.id.mMessageText))
        val avatar = post.findViewById<ImageView>(R.id.mUserImage)
        assertFalse(showsUpload(avatar))
        // Leo's row must fall back to the dummy_user drawable rather than keep Dana's bitmap.
        assertEquals(R.drawable.dummy_user, shadowOf(avatar.drawable).createdFromResId)
        leo.close()
    }

    @Test
    fun `a message list handed back to its adapter keeps its messages`() {
        signIn()
        val list = arrayListOf(GroupChatModel().apply { message = "First" })
        // The adapter holds the very list the test then grows. That same list object is handed
        // back to updateArraylist, and the asserts check that doing so neither empties it nor
        // counts its items twice.
        val adapter = GroupChatAdapter(open(GroupChatActivity::class.java), list, null)
        list.add(GroupChatModel().apply { message = "Second" })
        adapter.updateArraylist(list, null)
        assertEquals(listOf("First", "Second"), list.map { it.message })
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun `a member whose feed was refused can still post`() {
        signIn(); connect()
        PrefData.setStringPrefs(app, "key_bearer_token", "ended") // the session ended elsewhere: the feed comes back refused
        val dana = MemberSocket(server)
        val chat = open(GroupChatActivity::class.java)
        val posts = page<AllPostFragment>(chat)
        // The refresh stopping means the refused feed answer has been handled before the test
        // posts.
        waitUntil("the refused feed") { !posts.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing }
        waitUntil("Dana's socket") { dana.open }
        send(posts, "Hello all")
        waitUntil("the post") { dana.got("Hello all") }
        // Posting works over the socket even though the feed request was refused, and the field is
        // cleared afterwards.
        assertEquals("", posts.findViewById<EditText>(R.id.mEdit).text.toString())
        dana.close()
    }
}
