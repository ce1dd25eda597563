/*
 * Tests the events screen, whose two tabs each hold a fragment listing upcoming or past events
 * from the fake server, and the detail and all-attendees screens opened from them. The tests check
 * row order and text, and the share and calendar intents a row starts. They also check joining an
 * event and carrying the new count back to the list through the activity result. The rest cover a
 * failing server, pictures in recycled attendee rows, and paging of the past list. Expected dates
 * are built from today's date.
 */
package com.mideVio

import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.home.events.AllAttendiesActivity
import com.mideVio.view.activities.home.events.EventDetailActivity
import com.mideVio.view.activities.home.events.EventsActivity
import com.mideVio.view.fragments.events.PastFragment
import com.mideVio.view.fragments.events.UpcomingFragment
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class EventsTest : AppTest() {
    private fun tabs(events: EventsActivity): Pair<RecyclerView, RecyclerView> {
        val fragments = { events.supportFragmentManager.fragments }
        // Waits until both fragments are attached before looking up their lists, since requireView
        // throws while a fragment has no view.
        waitUntil("both tabs") { fragments().any { it is UpcomingFragment } && fragments().any { it is PastFragment } }
        val list = { c: Class<*> -> fragments().first { c.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.mRecyclerview) }
        return list(UpcomingFragment::class.java) to list(PastFragment::class.java)
    }

    private fun names(list: RecyclerView) = (0 until itemCount(list)).map { textOf(boundRow(list, it), R.id.mName) }

    @Test
    fun `events list upcoming and past by date, share one and add it to the calendar`() {
        signIn()
        val events = open(EventsActivity::class.java)
        val tabLayout = events.findViewById<TabLayout>(R.id.mTabLayout)
        assertEquals(listOf("UpComing", "Past"), (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })
        val (upcoming, past) = tabs(events)
        waitUntil("both lists") { itemCount(upcoming) == 2 && itemCount(past) == 2 }
        assertEquals(listOf("Founders Day Banquet", "Mentoring Workshop"), names(upcoming))
        assertEquals(listOf("Spring Cookout", "Winter Gala"), names(past))
        val banquet = boundRow(upcoming, 0)
        val day = LocalDate.now().plusDays(5)
        // The banquet is five days ahead. Its expected text goes through the app's own
        // Utils.dateFormatter, so the check does not fix a date pattern.
        assertEquals(Utils.dateFormatter(day.toString()), textOf(banquet, R.id.mDate))
        assertEquals("1 People Going", textOf(banquet, R.id.mAttendees))
        assertEquals("3 People Going", textOf(boundRow(past, 0), R.id.mAttendees))

        banquet.findViewById<View>(R.id.mShareLay).performClick()
        val chooser = shadowOf(events).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/public/event-pdf/1"))

        banquet.findViewById<View>(R.id.calendarLay).performClick()
        val insert = shadowOf(events).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.data)
        assertEquals("Founders Day Banquet", insert.getStringExtra(CalendarContract.Events.TITLE))
        // The banquet starts at 18:30 local time. Calendar times are compared in whole minutes, so
        // seconds and milliseconds do not matter.
        val begin = day.atTime(LocalTime.of(18, 30)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(begin / 60_000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60_000)
        // Ending 210 minutes after an 18:30 start means an end at 22:00.
        assertEquals(begin / 60_000 + 210, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 60_000)
    }

    @Test
    fun `an event's detail shows its attendees, going attends and the list's count follows`() {
        signIn()
        val events = open(EventsActivity::class.java)
        val (upcoming, past) = tabs(events)
        waitUntil("both lists") { itemCount(upcoming) == 2 && itemCount(past) == 2 }

        boundRow(upcoming, 0).findViewById<View>(R.id.mClickable).performClick()
        val detail = follow(events, EventDetailActivity::class.java)
        val attendees = detail.findViewById<RecyclerView>(R.id.mRecyclerview)
        // The detail writes the count in lower case, unlike the list's "People Going".
        waitUntil("the detail") { text(detail, R.id.noOfPeople) == "1 people going" }
        assertEquals("Founders Day Banquet", text(detail, R.id.mTitle))
        assertEquals(listOf("Dana Brooks"), names(attendees))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.mGoing).visibility)

        detail.findViewById<View>(R.id.mViewAll).performClick()
        val all = follow(detail, AllAttendiesActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("all attendees") { names(all) == listOf("Dana Brooks") }

        // Tapping going adds the signed-in member. The count rises from 1 to 2, and the server's
        // attendee ids gain 1 after the existing 2.
        detail.findViewById<View>(R.id.mGoing).performClick()
        waitUntil("going") { text(detail, R.id.noOfPeople) == "2 people going" }
        assertEquals(listOf("Dana Brooks", "Marcus Reed"), names(attendees))
        val banquet = server.stored("events").first { it["id"].asInt == 1 }
        assertEquals(listOf(2, 1), banquet.getAsJsonArray("attendee_ids").map { it.asInt })

        // Back on the list, the count that the detail returns shows on the event's row.
        detail.onBackPressed()
        assertTrue(detail.isFinishing)
        // Robolectric does not deliver results by itself, so the detail's result code and data are
        // handed to the events screen here.
        shadowOf(events).receiveResult(detail.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertEquals("2 People Going", textOf(boundRow(upcoming, 0), R.id.mAttendees))

        // A past event offers no "going".
        boundRow(past, 0).findViewById<View>(R.id.mClickable).performClick()
        val cookout = follow(events, EventDetailActivity::class.java)
        waitUntil("the past detail") { text(cookout, R.id.noOfPeople) == "3 people going" }
        // A past event's going button is hidden, not just disabled.
        assertEquals(View.GONE, cookout.findViewById<View>(R.id.mGoing).visibility)
    }

    @Test
    fun `a list the server keeps failing is asked once per tab and ends in the internet dialog`() {
        signIn()
        // Every events response is made unreadable, so the requests from both tabs fail.
        server.garble("/public/api/events")
        open(EventsActivity::class.java)
        waitUntil("the internet dialog") {
            server.times("/public/api/events") == 2 && ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.mOkClick) != null
        }
        // Leaves time for any further request. The count must still be 2 afterwards, one per tab.
        waitUntil("a while") { Thread.sleep(200); true }
        assertEquals(2, server.times("/public/api/events"))
    }

    @Test
    fun `an event without a picture still shows its detail`() {
        signIn()
        val gala = open(EventDetailActivity::class.java, Intent().putExtra("EventId", "4").putExtra("Event_type", "past"))
        waitUntil("the detail") { text(gala, R.id.mTitle) == "Winter Gala" }
        assertEquals("Formal gala.", text(gala, R.id.mDescriptionText).trim())
    }

    @Test
    fun `a recycled attendee row shows no earlier attendee's picture`() {
        // The picture is served before sign-in so that Dana's profile image can load in the
        // attendee rows.
        server.putFile("/public/uploads/user/profile_image/dana.jpg", chatPicture())
        signIn()
        val events = open(EventsActivity::class.java)
        val (_, past) = tabs(events)
        waitUntil("the past list") { itemCount(past) == 2 }
        boundRow(past, 0).findViewById<View>(R.id.mClickable).performClick()
        val detail = follow(events, EventDetailActivity::class.java)
        val attendees = detail.findViewById<RecyclerView>(R.id.mRecyclerview)
        // The past cookout has three attendees, with Dana second and Leo third.
        waitUntil("the attendees") { names(attendees) == listOf("Marcus Reed", "Dana Brooks", "Leo Hart") }
        detail.findViewById<View>(R.id.mViewAll).performClick()
        val all = follow(detail, AllAttendiesActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerview)
        waitUntil("all attendees") { itemCount(all) == 3 }

        // One holder shows Dana with her picture, then Leo, who has none.
        for (list in listOf(attendees, all)) {
            val leo = reboundRow(list, 1, 2) { waitUntil("Dana's picture") { showsUpload(it.findViewById(R.id.ivProfile)) } }
            assertEquals("Leo Hart", textOf(leo, R.id.mName))
            // Leo, who has no picture, must show the app's placeholder rather than Dana's image
            // left in the holder.
            assertFalse(showsUpload(leo.findViewById<ImageView>(R.id.ivProfile)))
            assertEquals(R.drawable.dummy_user, shadowOf(leo.findViewById<ImageView>(R.id.ivProfile).drawable).createdFromResId)
        }
    }

    @Test
    fun `past events page on as the list scrolls, one page at a time, and a refused page keeps the list`() {
        // Adds 40 past events dated 40 to 79 days ago. With the two past events already shown
        // above, that makes 42, so the list holds 20 after one page and 40 after two.
        repeat(40) { i ->
            server.insert("events", "name" to "Reunion $i", "date" to LocalDate.now().minusDays(40L + i).toString(),
                "from_time" to "18:00:00", "to_time" to "21:00:00")
        }
        signIn()
        val (_, past) = tabs(open(EventsActivity::class.java))
        waitUntil("the first page") { itemCount(past) == 20 }
        val path = "/public/api/events"
        val asked = server.times(path)

        repeat(3) { past.scrollBy(0, 100) } // three scroll events while the next page is on its way
        waitUntil("the second page") { itemCount(past) == 40 && callsOut() == 0 }
        // Three scroll events during the load still make only one request.
        assertEquals(asked + 1, server.times(path))
        // 40 distinct names means no page was added twice.
        assertEquals(40, names(past).distinct().size)

        PrefData.setStringPrefs(app, "key_bearer_token", "ended") // the session ends elsewhere: the next page is refused
        repeat(3) { past.scrollBy(0, 100) }
        // Exactly one more request, the refused one, with nothing still pending after it.
        waitUntil("the refused page") { server.times(path) == asked + 2 && callsOut() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, past.visibility)
        // The refusal neither hides the list nor drops its 40 rows.
        assertEquals(40, itemCount(past))
    }
}
