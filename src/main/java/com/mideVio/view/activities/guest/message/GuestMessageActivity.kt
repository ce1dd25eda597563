/*
 * Shows a paged list of message alerts, requesting `limit` items per page from GuestServiceClass
 * and receiving each page through the MessageAlertListener callback. onCreate clears the
 * "key_is_message" preference and registers this activity as both message and network listener. It
 * then calls initViews, which sets up the toolbar, swipe refresh and adapter and starts the first
 * load. The page, canLoadMore, isLastPage and isSwipe fields are shared between the scroll
 * listener, the refresh listener and getMessageAlertListener, and together they decide whether a
 * result is appended, replaces the list, or rolls the page back.
 */
package com.mideVio.view.activities.guest.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.messageAlert.MessageAlertListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.guestServiceClass.GuestServiceClass
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.messageModel.MessageAlertModel
import com.mideVio.view.adapter.guestAdapter.messageAdapter.GuestMessageAdapter

class GuestMessageActivity : AppCompatActivity(), View.OnClickListener,
        NetworkListener, MessageAlertListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mGuestServiceClass: GuestServiceClass? = null
    /**
     * Page size, sent as a string with every request.
     */
    private var limit = 20
    /**
     * One-based page number; the scroll listener raises it and a refresh resets it to 1.
     */
    private var page = 1
    private var mPbLoadMore: ProgressBar? = null
    private var isLastPage = false
    private var mAdapter: GuestMessageAdapter? = null
    private var mVisibleItemCount = 0
    private var mPastVisibleItems = 0
    /**
     * Gate on paging: set false when a next-page request starts and set true again only when a
     * non-empty page arrives.
     */
    private var canLoadMore = true
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private var arrayList : ArrayList<MessageAlertModel>? = null
    private var mRecyclerview: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var noDataFoundText: TextView? = null
    /**
     * Marks a pending pull-to-refresh so the next non-empty result replaces the rows instead of
     * appending to them.
     */
    private var isSwipe: Boolean = false
    private var mTotalItemCount = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_alert)
        try {
            PrefData.setBooleanPrefs(this, "key_is_message", false)
            mGuestServiceClass = GuestServiceClass(this)
            mGuestServiceClass?.getMessageAlertListener(this)
            NetworkConnectionUtil.getNetworkListener(this)
            initViews()
         } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.messageAlert)
        noDataFoundText = findViewById(R.id.noDataFoundText)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        // The spinner is turned on before the first load so it shows while page 1 is fetched.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()
        mPbLoadMore = findViewById(R.id.mProgressBar)
        mRecyclerview = findViewById(R.id.mRecyclerview)
        setAdapter()
        getMessageAlertApi()
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            // Old rows are only cleared in the callback's non-empty branch, so an empty refresh
            // result leaves the current rows in place.
            page = 1
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            getMessageAlertApi()
        }
    }

    private fun setAdapter() {
        arrayList = ArrayList()
        mAdapter = GuestMessageAdapter(this,arrayList!!)
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerview!!.layoutManager = linearLayoutManager
        mRecyclerview!!.adapter = mAdapter
        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (positive dy) can trigger a next-page request.
                if (dy > 0) {
                    mVisibleItemCount = (mRecyclerview?.layoutManager as LinearLayoutManager).childCount
                    mTotalItemCount = (mRecyclerview?.layoutManager as LinearLayoutManager).itemCount
                    mPastVisibleItems = (mRecyclerview?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // When isLastPage is false, the page number goes up and another request is
                    // sent, once: canLoadMore stays false until that page arrives. The three counts
                    // read above are not used.
                    if (canLoadMore && !isLastPage) {
                        canLoadMore = false
                        page += 1
                        mPbLoadMore?.visibility = View.VISIBLE
                        getMessageAlertApi()
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> onBackPressed()
            else -> {}
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    private fun getMessageAlertApi() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            // page and limit are read when the thread runs, after any increment made by the scroll
            // listener.
            Thread {
                mGuestServiceClass?.getMessageAlertApi(
                    limit = limit.toString(), page = page.toString(), search = "")
            }.start()
        } else {
            NetworkConnectionUtil.showInternetDialog(this, isSetLayout = false, isFinish = true)
        }
    }

    /**
     * isEventClick true triggers a retry of the current page with the refresh spinner showing.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            mSwipeRefreshLayout?.isRefreshing = true
            getMessageAlertApi()
        }
    }

    override fun getMessageAlertListener(
        mMessage: String, mArrayList: ArrayList<MessageAlertModel>, isLastPage: Boolean
    ) {
        // Stored on every callback; once it is true, the scroll listener stops requesting pages.
        this.isLastPage = isLastPage
        mPbLoadMore?.visibility = View.GONE
        mSwipeRefreshLayout?.isRefreshing = false
        // A non-empty page is appended. For example, page 2 with 20 items grows the list from 20
        // to 40, and further paging is allowed again.
        if (mArrayList.size > 0) {
            canLoadMore = true
            if (isSwipe) {
                isSwipe = false
                if (arrayList!!.size > 0) {
                    arrayList?.clear()
                }
            }
            arrayList?.addAll(mArrayList)
            mAdapter?.notifyDataSetChanged()
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // An empty page changes nothing while rows are already shown, and canLoadMore stays
            // false, so scrolling sends no more requests.
            if (arrayList?.size == 0) {
                // With no rows at all, a failed page rolls back; for example, an empty page 2
                // returns page to 1.
                if (page > 1) {
                    page--
                }
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text = getString(R.string.no_message_found)
            }

        }
    }

}
