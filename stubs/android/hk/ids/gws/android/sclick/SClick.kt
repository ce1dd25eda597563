// Stand-in for hk.ids.gws.android.sclick.SClick, which no registry serves here:
// check(key) refuses a repeated tap on the same key within a short time.
package hk.ids.gws.android.sclick

import android.os.SystemClock

object SClick {
    private const val WINDOW_MS = 1000L
    private val lastTaps = HashMap<String, Long>()

    @JvmStatic
    fun check(key: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastTaps[key]
        if (last != null && now - last in 0 until WINDOW_MS) return false
        lastTaps[key] = now
        return true
    }
}
