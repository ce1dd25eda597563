/*
 * Shows the attendees of one event in a vertical list. The event id comes from the launching
 * intent, and a request goes to the event service with this activity as listener. The reply's list
 * is handed to the adapter. A progress layout is shown when the request starts and hidden when the
 * list arrives, and the back image calls a shared back-press helper.
 */
package com.mideVio.view.activities.home.events

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventAttendiesList
import com.mideVio.controller.retrofit.apiServicesClass.eventsServiceClass.EventServices
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.view.adapter.eventsAdapters.AllAtendiesAdapter
import java.util.ArrayList

class AllAttendiesActivity : AppCompatActivity(), EventAttendiesList {
    private var mRecyclerview: RecyclerView? = null
    private var mEventService: EventServices? = null
    private var mEventId = ""
    private var mAdapter: AllAtendiesAdapter? = null
    private var mBackImg: ImageView? = null
    private var mLayProgress: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_attendies)
        // Order matters: the id must be read before callApi sends it, and the views must be found
        // before setAdapter and onClickListener use them.
        try {
            mEventService = EventServices(this)
            getIntentData()
            initView()
            setAdapter()
            onClickListener()
            callApi()
        } catch (e: Exception) {
        }
    }

    private fun initView() {
        mRecyclerview = findViewById(R.id.mRecyclerview)
        mBackImg = findViewById(R.id.mBackImg)
        mLayProgress = findViewById(R.id.mLayProgress)
    }

    private fun getIntentData() {
        val extra = intent.extras
        if (extra != null) {
            // With no extras or no "EventId" key, the id stays empty and the request is still made
            // with it.
            mEventId = extra.getString("EventId", "")
        }
    }

    private fun callApi() {
        mLayProgress?.visibility = View.VISIBLE
        // Passing this activity means the reply comes back through getEventAttendiesList below.
        mEventService?.getEventAttendiesList(mEventId, this)
    }

    private fun onClickListener() {
        mBackImg?.setOnClickListener {
            CommonUtils.backPress(this@AllAttendiesActivity)
        }
    }

    private fun setAdapter() {
        mAdapter = AllAtendiesAdapter(this)
        mRecyclerview?.run {
            layoutManager = LinearLayoutManager(this@AllAttendiesActivity)
            adapter = mAdapter
        }
    }

    override fun getEventAttendiesList(response: Any) {
        // Hides the progress layout that callApi made visible.
        mLayProgress?.visibility = View.GONE
        val list = response as ArrayList<*>
        // The list is cast to the adapter's element type without checking its elements.
        mAdapter?.notifyArraylist(asTypedList(list))
    }

    // The service delivers the attendee list untyped; the element type is taken from the adapter
    @Suppress("UNCHECKED_CAST")
    private fun <T> asTypedList(list: ArrayList<*>): ArrayList<T> = list as ArrayList<T>
}
