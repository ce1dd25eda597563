/*
 * Shows a paged, searchable news ticker list. onCreate registers the activity with the service and
 * the network utility, then initViews builds the views, and setAdapter issues the first request.
 * Each request calls getNewTickerApi on a new thread with limit, page and the search text, and
 * getNewsListListener handles each returned page. Typing, pull-to-refresh and downward scrolling
 * change the shared page, isSwipe, canLoadMore and mEditValue before calling getNewsListApi. The
 * response handler reads those same fields to tell a new search, a refresh and a load-more apart,
 * and decides whether to replace or append rows.
 */
package com.mideVio.view.activities.drawer.newsTicker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.newsListListener.NewsListListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.newsModel.NewsListModel
import com.mideVio.view.adapter.drawerAdapters.NewsTickerAdapter

class NewsTickerActivity : AppCompatActivity(), View.OnClickListener, NewsListListener, NetworkListener {

    //toolbar
    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var noDataFoundText: TextView? = null
    private var mSearchEdit: EditText? = null

    //recyclerView
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null

    private var mPastVisibleItems = 0
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0

    /**
     * Page size sent with every request; page is 1-based and reset to 1 by search and refresh.
     */
    private var limit = 20;
    private var page = 1
    private var mAdapter: NewsTickerAdapter? = null
    /**
     * Created in setAdapter and handed to NewsTickerAdapter; getNewsListListener changes it in
     * place and then calls notifyDataSetChanged.
     */
    private var mArraylist: ArrayList<NewsListModel>? = null
    private var isLastPage = false
    /**
     * Set by pull-to-refresh so that the next non-empty response clears the old rows before adding
     * new ones.
     */
    private var isSwipe = false
    private var mPbLoadMore: ProgressBar? = null
    /**
     * Current search text, sent as the third request argument; empty means the unfiltered list.
     */
    private var mEditValue: String = ""

    //variables
    private var canLoadMore = true
    private var mHomeService: HomeServiceClass? = null

    /**
     * Records which request to repeat from getNetworkListener after the offline dialog; only
     * "newsList" is handled.
     */
    private var mApiType = ""

    //region oNcreate method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_news_ticker)

        try
        {
            //initialization service class
            mHomeService = HomeServiceClass(this)

            // Registered before initViews, because setAdapter already fires the first request.
            mHomeService?.getNewsTickerListener(this)

            //initialization network listener
            NetworkConnectionUtil.getNetworkListener(this)

            initViews()
        }
        catch (e: Exception)
        {
            // Setup failures are only printed, so the activity can remain open with some views not
            // found.
            e.printStackTrace()
        }
    }
    //endregion oNcreate method

    //region initViews
    private fun initViews() {

        //toolBar
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.newsTicker)
        noDataFoundText = findViewById(R.id.noDataFoundText)

        mPbLoadMore = findViewById(R.id.mProgressBar)
        mSearchEdit = findViewById(R.id.mSearchEdit)

        setEditTextListener()

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)

        // Shown up front for the initial load started in setAdapter; getNewsListListener hides it.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()

        mRecyclerview = findViewById(R.id.mRecyclerview)
        // Must follow the findViewById for mRecyclerview, since setAdapter dereferences it with
        // !!.
        setAdapter()


    }
    //endregion

    //region Listener Method

    private fun setEditTextListener() {
        mSearchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Every text change requests page 1, with no delay between keystrokes. When the
                // box is emptied, rows are cleared first, because the handler only replaces rows
                // for a non-empty search; the unfiltered page 1 is then appended to an empty list.
                if (mSearchEdit!!.text.toString().isNotEmpty()) {
                    page = 1
                    mEditValue = mSearchEdit!!.text.toString()
                    getNewsListApi()
                } else {
                    page = 1
                    mEditValue = mSearchEdit!!.text.toString()
                    mArraylist?.clear()
                    if (mAdapter != null) {
                        mAdapter!!.updateArraylist(mArraylist!!)
                    }
                    getNewsListApi()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    private fun getNewsListApi() {
        // Refreshes the connection state before isConnected reads it.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {

            // Runs the network call off the main thread; the result arrives through
            // getNewsListListener, not here.
            Thread {
                mHomeService?.getNewTickerApi(limit.toString(), page.toString(), mEditValue)
            }.start()

        } else {
            // Remembered so that the dialog's retry event can repeat this request.
            mApiType = "newsList"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            // Restarts at page 1, and isSwipe makes the response replace the list instead of
            // appending to it.
            page = 1
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            getNewsListApi()
        }
    }

    private fun setAdapter() {
        mArraylist = ArrayList<NewsListModel>()

        mAdapter = NewsTickerAdapter(this, mArraylist!!)

        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerview!!.layoutManager = linearLayoutManager
        mRecyclerview!!.adapter = mAdapter

        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any downward scroll can ask for the next page; only isLastPage and canLoadMore
                // stop repeated requests.
                if (dy > 0) {
                    mVisibleItemCount =
                        (mRecyclerview!!.layoutManager as LinearLayoutManager).childCount
                    mTotalItemCount =
                        (mRecyclerview!!.layoutManager as LinearLayoutManager).itemCount
                    mPastVisibleItems =
                        (mRecyclerview!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // isLastPage comes from the last response; while it is true, scrolling
                    // never requests another page.
                    if (!isLastPage) {
                        // Loads the next page only when no load-more is pending: canLoadMore stays
                        // false until that page's response arrives.
                        if (canLoadMore) {
                            canLoadMore = false
                            // For example, after page 1, a downward scroll sets page to 2; the 20
                            // rows that come back are appended, giving 40.
                            page += 1
                            mPbLoadMore?.visibility = View.VISIBLE
                            getNewsListApi()
                        }
                    }
                }
            }
        })
        // Initial request: page 1, limit 20, empty search text.
        getNewsListApi()
    }
    //endregion

    //region setOnClickListener
    override fun onClick(v: View?) {
        when (v?.id)
        {
            R.id.mBackImg -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Both the toolbar arrow and the system back button go through CommonUtils.backPress.
        CommonUtils.backPress(this)
    }
    //endregion

    //region getNewsListListener
    override fun getNewsListListener(
        mMessage: String,
        mNewsArraylist: ArrayList<NewsListModel>,
        isLastPage: Boolean
    ) {
        // Stored for the scroll listener, which stops paging once this is true.
        this.isLastPage = isLastPage
        mPbLoadMore?.visibility = View.GONE
        // Both spinners are hidden whatever the response holds.
        mSwipeRefreshLayout?.isRefreshing = false

        // An empty response keeps the current rows unless it answers a new search, so a failed
        // load-more (canLoadMore false) leaves the list intact.
        if(mNewsArraylist.size > 0) {
            // A refresh drops the old rows only when new ones arrived; the rows below are then
            // added to the emptied list.
            if (isSwipe) {
                isSwipe = false
                if (mArraylist?.size!! > 0) {
                    mArraylist?.clear()
                }
            }
            if (mEditValue.isNotEmpty()) {
                // canLoadMore is false only for a load-more, whose page is appended; a new search
                // result replaces the list.
                if (canLoadMore) {
                    if (mArraylist?.size!! > 0) {
                        mArraylist?.clear()
                    }
                }
                canLoadMore = true
            } else {
                canLoadMore = true
            }

            // New rows go after any rows that were kept. For example, for an unfiltered load-more,
            // 20 existing rows plus 20 new ones gives 40.
            mArraylist?.addAll(mNewsArraylist)
            mAdapter?.notifyDataSetChanged()

            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // A new search with no hits: page steps back when above 1, old rows are cleared, and
            // the empty message replaces the list.
            if (mEditValue.isNotEmpty() && canLoadMore) {
                if (page > 1) {
                    page -= 1
                }
                if (mArraylist?.size!! > 0) {
                    mArraylist?.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text = getString(R.string.no_news_ticker_found)
            }
            else if (mArraylist!= null && mArraylist?.size == 0){
                if (page > 1) {
                    page -= 1
                }
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text = getString(R.string.no_news_ticker_found)
            }
            // Re-enabled after every empty response, so a later scroll can request again.
            canLoadMore = true
        }
    }
    //endregion

    //region getNetworkListener Method :
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            // Only a click event from the dialog triggers the retry, and only for the recorded
            // request type.
            when (mApiType) {
                "newsList" -> getNewsListApi()
            }
        }
    }
    //endregion
}
