/*
 * Loads upcoming events through EventServices in pages of 20 and shows them in a RecyclerView,
 * with a load-more spinner for later pages and a message when nothing is listed. Three paths reach
 * callApi: the first onCreateView, a pull to refresh and a downward scroll. Answers arrive in
 * getEventListListener, which merges them into arraylist and hands that whole list to the adapter.
 * isNextPageUrl and isSwipe carry state from a request to its answer. A tap opens the event's
 * detail screen, and the attendee count it returns is written back into the tapped row.
 */
package com.mideVio.view.fragments.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mideVio.R
import com.mideVio.controller.constants.AppConstant
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventListListener
import com.mideVio.controller.retrofit.apiServicesClass.eventsServiceClass.EventServices
import com.mideVio.controller.retrofit.retrofitModel.events.event.EventList
import com.mideVio.view.activities.home.events.EventDetailActivity
import com.mideVio.view.activities.home.events.EventsActivity
import com.mideVio.view.adapter.eventsAdapters.UpcomingAdapter

/**
 * Lists upcoming events page by page, as PastFragment does for past ones, with swipe-to-refresh
 * and the event's detail screen on a tap.
 */
class UpcomingFragment : Fragment(), EventListListener {

    private var mLayCard: LinearLayout? = null

    private var mRootView: View? = null
    private var noDataFoundText: TextView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * True from a pull to refresh until its answer arrives, telling getEventListListener to
     * replace arraylist instead of appending to it.
     */
    private var isSwipe = false

    /*** Pagination **/
    private var limit = 20
    private var page = 1
    /**
     * Holds the last answer's isLastPage flag, and is also set true when a scroll sends a request,
     * so further scrolls wait for that answer.
     */
    private var isNextPageUrl = false
    private var mRecyclerview: RecyclerView? = null
    private var upcomingAdapter: UpcomingAdapter? = null
    private var mPbLoadMore: ProgressBar? = null
    private var arraylist: ArrayList<EventList>? = null
    private var mEventModel: EventList? = null
    /**
     * Index of the tapped row, set together with mEventModel; it is -1 until the first tap and is
     * only read once mEventModel is set.
     */
    private var mItemPosition = -1

    /*** api init ***/
    private var eventServices: EventServices? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so returning to this tab does not call the API again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_upcomming_events, container, false)
            try {
                initViews()
                // The cast needs an EventsActivity host; under any other host it throws, the catch
                // below prints the exception and no events are requested.
                eventServices = EventServices((activity as EventsActivity)).also { it.getEventListResponseListener(this) }
                callApi()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mRootView
    }

    private fun initViews() {
        arraylist = ArrayList()
        mRecyclerview = mRootView?.findViewById(R.id.mRecyclerview)
        noDataFoundText = mRootView?.findViewById(R.id.noDataFoundText)
        mSwipeRefreshLayout = mRootView?.findViewById(R.id.mSwipeRefreshLayout)
        // The spinner shows during the first load and is turned off when its answer arrives.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()
        mPbLoadMore = mRootView?.findViewById(R.id.mProgressBar)
        mLayCard = mRootView?.findViewById(R.id.mLayCard)
        setAdapter()
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            // A refresh restarts at the first page; the next response replaces the list.
            page = 1
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            callApi()
        }
    }

    private fun callApi() {
        eventServices?.getEventList(AppConstant.ORDER_BY_UPCOMING, limit.toString(), page.toString(), "")
    }

    private fun setAdapter() {
        upcomingAdapter = UpcomingAdapter(requireActivity(), object : UpcomingAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                mItemPosition = position
                mEventModel = arraylist!![position]
                val bundle = Bundle()
                bundle.putString("EventId", "${arraylist!![position].id}")
                bundle.putString("Event_type", AppConstant.ORDER_BY_UPCOMING)
                val intent = Intent(context, EventDetailActivity::class.java)
                intent.putExtras(bundle)
                // Started for a result, so onActivityResult can update the tapped row's attendee
                // count.
                startActivityForResult(intent, 0)
            }
        })
        mRecyclerview?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerview?.adapter = upcomingAdapter
        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // As in PastFragment, a downward scroll asks for the next page while the last
                // response left isNextPageUrl false.
                if (dy > 0 && !isNextPageUrl) {
                    isNextPageUrl = true
                    page++
                    mPbLoadMore?.visibility = View.VISIBLE
                    callApi()
                }
            }
        })
    }

    /**
     * The flag is stored before anything else, so even an empty answer opens or closes scroll
     * paging. Example: page 3 comes back empty, page drops back to 2, the spinner hides and the
     * rows already listed stay.
     */
    override fun getEventListListener(listModel: ArrayList<EventList>?, isLastPage: Boolean) {
        this.isNextPageUrl = isLastPage
        mSwipeRefreshLayout?.isRefreshing = false
        mPbLoadMore?.visibility = View.GONE
        if (listModel != null && listModel.size > 0) {
            // The old items are cleared only once fresh data has arrived.
            if (isSwipe) {
                isSwipe = false
                arraylist?.clear()
            }
            arraylist?.addAll(listModel)
            // The adapter gets the whole accumulated list each time, not just the new page.
            upcomingAdapter?.notifyArraylist(arraylist!!)
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // An empty page beyond the first steps back, so the next request asks for it again.
            if (page > 1) {
                page--
            }
            if (isSwipe) {
                isSwipe = false
                arraylist?.clear()
                upcomingAdapter?.notifyArraylist(arraylist!!)
            }
            // The empty message shows only when nothing at all is listed, as after an empty first
            // page or an empty refresh.
            if (arraylist!!.size == 0) {
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text = getString(R.string.no_upcoming)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EventDetailActivity returns the new attendee count of the tapped event.
        val attendeesCnt = data?.getStringExtra(AppConstant.COUNT)?.toInt()
        if (attendeesCnt != null && mEventModel != null) {
            mEventModel?.attendeesCnt = attendeesCnt
            arraylist!![mItemPosition] = mEventModel!!
            upcomingAdapter?.notifyArraylist(arraylist!!)
        }
    }
}
