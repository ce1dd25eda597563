package com.mideVio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.stubs.StubServer
import hk.ids.gws.android.sclick.SClick
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app on Robolectric against the stand-in server, doing the host's part: one server for
 * the run (the app keeps its first Retrofit), Firebase initialised as its provider would, and
 * Retrofit told it is on Android so callbacks come on the main thread as on a phone.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: StubServer by lazy {
            // This is set inside the same lazy block tests touch first, so Retrofit sees it before
            // choosing its platform.
            System.setProperty("java.vm.name", "Dalvik")
            StubServer().start()
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        // The server is shared by every test, so its stored data is wiped before each one.
        server.reset()
        // The guard is needed because initialising the default Firebase app a second time throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // Robolectric restarts the clock for each test, so the last test's taps are forgotten as a new process would.
        (SClick::class.java.getDeclaredField("lastTaps").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the main looper until [done] holds, letting the app's network calls come back. */
    fun waitUntil(what: String, done: () -> Boolean) {
        // Gives up after ten seconds; the short sleep lets the server's threads answer between
        // looper runs.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /** The screen [from] started last, opened as the system would. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so each follow takes the next started
        // screen.
        val next = shadowOf(from).nextStartedActivity ?: error("nothing started from ${from.localClassName}")
        check(next.component?.className == cls.name) { "started ${next.component?.className}, not ${cls.name}" }
        return open(cls, next)
    }

    /** Signs in through the app's own login call and stores what LoginActivity stores. */
    fun signIn(email: String = "marcus@example.com", password: String = "secret123") {
        // execute blocks until the server answers, so the stored values exist when signIn returns.
        val login = ApiUtils.apiService.loginApi(email, "token", "", "android", password).execute().body()!!
        PrefData.setStringPrefs(app, "key_bearer_token", login.data?.token!!)
        PrefData.setUserDetailModel(app, "key_user_detail_model", login.data?.user!!)
    }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    fun shows(a: Activity, text: String): Boolean = texts(a.window.decorView).any { it.contains(text) }

    /** The texts on screen: views that are shown, whatever their parents hold hidden. */
    fun texts(v: View): List<String> = when {
        // A hidden view drops its whole subtree, even children marked visible.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
