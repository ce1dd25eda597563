/*
 * Shows message alerts in a pages-of-20 list that grows as the user scrolls down and resets on
 * pull-to-refresh. Opening the screen sets the "key_is_message" preference to false, then
 * registers the activity as listener for the home service and the network dialog. Each response
 * arrives in getMessageAlertListener. The page, isSwipe, canLoadMore and isLastPage fields decide
 * whether that response replaces the list, is appended to it, or shows the no-data text.
 */
package com.mideVio.view.activities.drawer.messageAlert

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
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.messageModel.MessageAlertModel
import com.mideVio.view.adapter.drawerAdapters.MessageAlertAdapter

class MessageAlertActivity : AppCompatActivity(), View.OnClickListener, NetworkListener,
    MessageAlertListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var noDataFoundText: TextView? = null
    private var mRecyclerview: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mPbLoadMore: ProgressBar? = null

    /**
     * Set by a pull-to-refresh so the next non-empty response replaces the list instead of being
     * appended.
     */
    private var isSwipe: Boolean = false
    /**
     * Page numbers start at 1. Both page and limit are sent to the service as strings.
     */
    private var page: Int = 1
    private var limit: Int = 20
    private var mHomeService: HomeServiceClass? = null
    private var arrayList: ArrayList<MessageAlertModel>? = null
    private var mAdapter: MessageAlertAdapter? = null
    /**
     * Set to false while a page request is pending and back to true only when a page with items
     * arrives, so only one scroll-triggered request is in flight at a time.
     */
    private var canLoadMore: Boolean = true
    private var mTotalItemCount: Int = 0
    private var mPastVisibleItems: Int = 0
    private var mVisibleItemCount: Int = 0
    /**
     * Copied from every response. Once it is true, scrolling stops requesting pages.
     */
    private var isLastPage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_alert)
        try {
            // Done before the service calls, so the flag is cleared even if a later step throws.
            PrefData.setBooleanPrefs(this, "key_is_message", false)
            mHomeService = HomeServiceClass(this)
            mHomeService?.getMessageAlertListener(this)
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
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()

        // Footer progress bar, shown only while a scroll-triggered page is loading.
        mPbLoadMore = findViewById(R.id.mProgressBar)
        mRecyclerview = findViewById(R.id.mRecyclerview)
        setAdapter()
        // The first request loads page 1, because page starts at 1 and isSwipe is false.
        getMessageAlertApi()
    }

    //Refresh Listener
    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            // For example, after pages 1 to 3 (60 items) are loaded, a swipe asks for page 1
            // again. Its 20 items then replace all 60, because isSwipe makes the response clear
            // the list first.
            page = 1
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            getMessageAlertApi()
        }
    }

    private fun setAdapter() {
        arrayList = ArrayList()
        mAdapter = MessageAlertAdapter(this, arrayList!!)
        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerview!!.layoutManager = mLayoutManager
        mRecyclerview!!.adapter = mAdapter

        //Pagination Code
        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) //check for scroll down
                {
                    // These counts are recorded but the load decision below depends only on
                    // canLoadMore and isLastPage.
                    mVisibleItemCount =
                        (mRecyclerview?.layoutManager as LinearLayoutManager).childCount
                    mTotalItemCount =
                        (mRecyclerview?.layoutManager as LinearLayoutManager).itemCount
                    mPastVisibleItems =
                        (mRecyclerview?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // A downward scroll asks for the next page while the last response reported
                    // more (isLastPage false); canLoadMore stays false until that page arrives, so
                    // the other scroll events of the same fling send nothing.
                    if (canLoadMore && !isLastPage) {
                        canLoadMore = false
                        // After page 1 is shown, the first downward scroll requests page 2, then
                        // page 3 once page 2 arrives.
                        page++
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
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    //get Message Alert
    private fun getMessageAlertApi() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread {
                mHomeService?.getMessageAlertApi(limit.toString(), page.toString(), "")
            }.start()
        } else {
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            // The retry re-sends the current page number, so a failed page 2 load is asked for
            // again as page 2.
            mSwipeRefreshLayout?.isRefreshing = true
            getMessageAlertApi()
        }
    }

    //Message Alert Listener
    override fun getMessageAlertListener(
        mMessage: String,
        mArrayList: ArrayList<MessageAlertModel>,
        isLastPage: Boolean
    ) {
        // Stored before the empty check, so even an empty response can end pagination.
        this.isLastPage = isLastPage
        mPbLoadMore?.visibility = View.GONE
        mSwipeRefreshLayout?.isRefreshing = false

        if (mArrayList.size > 0) {
            // An empty response skips this, leaving canLoadMore false, so no further page is
            // requested by scrolling until a swipe brings items back.
            canLoadMore = true
            if (isSwipe) {
                isSwipe = false
                if (arrayList!!.size > 0) {
                    arrayList!!.clear()
                }
            }
            arrayList?.addAll(mArrayList)
            mAdapter?.notifyDataSetChanged()
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // An empty page after items are already shown changes nothing on screen. The no-data
            // text appears only when the list itself is empty, for example when page 1 returns
            // nothing.
            if (arrayList != null && arrayList!!.size == 0) {
                // Stepping page back undoes the increment from the scroll listener, so a later
                // request asks for the same page again rather than skipping it.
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
