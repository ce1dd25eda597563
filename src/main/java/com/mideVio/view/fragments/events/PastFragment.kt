/*
 * Shows a paged list of past events with pull-to-refresh and load-more on scroll. onCreateView
 * inflates the layout only once and keeps the root view, so later calls reuse the same views and
 * list. EventServices returns each page through getEventListListener, which either appends items
 * or, after a refresh, replaces them, and it also tracks the page and last-page state. Tapping a
 * row opens EventDetailActivity for a result, and a returned attendee count is written back into
 * the stored item for that row.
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
import com.mideVio.view.adapter.eventsAdapters.PastAdapter

/**
 * EventListListener is what lets EventServices deliver each page back to getEventListListener.
 */
class PastFragment : Fragment(), EventListListener {

    private var mLayCard: LinearLayout? = null

    private var mRootView: View? = null
    private var noDataFoundText: TextView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * When true, the next non-empty response replaces the list instead of appending to it.
     */
    private var isSwipe = false

    /*** Pagination **/
    private var canLoadMore = true
    private var limit = 20
    private var page = 1
    private var isLastPage = false
    private var mPastVisibleItems = 0
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mRecyclerview: RecyclerView? = null
    private var pastAdapter: PastAdapter? = null
    private var mPbLoadMore: ProgressBar? = null
    private var arraylist: ArrayList<EventList>? = null
    private var mEventModel: EventList? = null
    /**
     * Together with mEventModel, this remembers the tapped row so onActivityResult can update it;
     * -1 means no row has been tapped yet.
     */
    private var mItemPosition = -1


    /*** api init ***/
    private var eventServices: EventServices? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Because the root view is cached, returning to this fragment neither re-inflates the
        // layout nor repeats the first API call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_past_events, container, false)
            try {
                initViews()
                // The listener is registered before callApi so the first response has a receiver,
                // and any exception during setup, such as a host that is not EventsActivity, is
                // printed while the root view is still returned.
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
        // The spinner shows during the first load and is cleared when getEventListListener runs.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()
        mPbLoadMore = mRootView?.findViewById(R.id.mProgressBar)
        mLayCard = mRootView?.findViewById(R.id.mLayCard)
        setAdapter()
    }

    private fun setRefreshListener() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout?.setOnRefreshListener {
                // A refresh restarts at page 1 and sets isSwipe so the response clears the old
                // items.
                page = 1
                isSwipe = true
                mSwipeRefreshLayout?.isRefreshing = true
                callApi()
            }
        }
    }

    private fun callApi() {
        eventServices?.getEventList(AppConstant.ORDER_BY_PAST, limit.toString(), page.toString(), "")
    }

    private fun setAdapter() {
        pastAdapter = PastAdapter(requireActivity(), object : PastAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                mItemPosition = position
                // mEventModel refers to the same object that is stored in arraylist at this
                // position.
                mEventModel = arraylist!![position]
                val bundle = Bundle()
                bundle.putString("EventId", "${arraylist!![position].id}")
                bundle.putString("Event_type", AppConstant.ORDER_BY_PAST)
                val intent = Intent(context, EventDetailActivity::class.java)
                intent.putExtras(bundle)
                // Request code 0 is used, and onActivityResult does not check it.
                startActivityForResult(intent, 0)
            }
        })
        mRecyclerview?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerview?.adapter = pastAdapter
        if (mRecyclerview != null) {
            mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls are checked. A scroll requests the next page while
                    // isLastPage is false and no page is still loading; canLoadMore is set again
                    // when a page with items arrives.
                    if (dy > 0) {
                        mVisibleItemCount = mRecyclerview?.layoutManager!!.childCount
                        mTotalItemCount = mRecyclerview?.layoutManager!!.itemCount
                        mPastVisibleItems = (mRecyclerview!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                        // For example, once page 1 has arrived, the first downward scroll raises
                        // page to 2 and blocks further requests until a response with items sets
                        // canLoadMore again.
                        if (canLoadMore && !isLastPage) {
                            canLoadMore = false
                            page++
                            mPbLoadMore?.visibility = View.VISIBLE
                            callApi()
                        }
                    }
                }
            })
        }
    }

    /**
     * isLastPage is stored first, so the scroll listener's paging decision reflects the latest
     * response.
     */
    override fun getEventListListener(listModel: ArrayList<EventList>?, isLastPage: Boolean) {
        this.isLastPage = isLastPage
        mSwipeRefreshLayout?.isRefreshing = false
        mPbLoadMore?.visibility = View.GONE
        // The `!!` throws if the service passes a null list.
        if (listModel!!.size > 0) {
            canLoadMore = true
            if (isSwipe) {
                isSwipe = false
                // The old items are cleared only when the refreshed page actually has items, so an
                // empty refresh leaves the previous list on screen.
                if (arraylist!!.size > 0) {
                    arraylist?.clear()
                }
            }
            arraylist?.addAll(listModel)
            pastAdapter?.notifyArraylist(arraylist!!)
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // Undoes the scroll's increment, so an empty page 3 sets page back to 2; canLoadMore
            // stays false, so scrolling makes no further requests until a refresh brings items.
            if (page > 1) {
                page--
            }
            // The empty-state text appears only when nothing at all has been loaded.
            if (arraylist!!.size == 0) {
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text = getString(R.string.no_past)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The COUNT extra arrives as a string and is parsed with toInt, which throws on
        // non-numeric text; a missing intent or extra yields null and nothing changes.
        val attendeesCnt = data?.getStringExtra(AppConstant.COUNT)?.toInt()
        if (attendeesCnt != null) {
            mEventModel?.attendeesCnt = attendeesCnt
            // The modified model is written back at the remembered position and the adapter is
            // given the whole list again, which relies on mItemPosition having been set by a tap.
            arraylist!![mItemPosition] = mEventModel!!
            pastAdapter?.notifyArraylist(arraylist!!)
        }
    }
}
