/*
 * Checks where SplashActivity routes next under three states: fresh, guest flag set, and signed
 * in. Each check opens a new splash, advances the main looper by 2600 ms, and reads which activity
 * the splash started.
 */
package com.mideVio

import android.os.Looper
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.guest.GuestActivity
import com.mideVio.view.activities.guest.GuestHomeActivity
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LaunchTest : AppTest() {
    private fun routeAfterSplash(): String? {
        val splash = open(SplashActivity::class.java)
        // Advancing the looper runs the splash's delayed work. If nothing was started in that
        // time, the result is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun `splash opens the guest screen first, guest home for a guest, and Home once signed in`() {
        assertEquals(GuestActivity::class.java.name, routeAfterSplash())
        PrefData.setBooleanPrefs(app, "key_is_guest", true)
        assertEquals(GuestHomeActivity::class.java.name, routeAfterSplash())
        signIn()
        open(HomeActivity::class.java)
        assertEquals(HomeActivity::class.java.name, routeAfterSplash())
    }
}
