/*
 * Shows alpha links page by page from HomeServiceClass, filtered by the search box text. Requests
 * start from four places: the first call in setAdapter, each text change, swipe-to-refresh, and
 * scrolling to the last row. Every path goes through getAlphaLinksApi, which calls the service on
 * a background thread. The service answers through getAlphaLinks, which switches to the UI thread,
 * replaces or appends rows, and reopens paging. page, mEditValue, canLoadMore and isLastPage are
 * shared between these paths and that callback.
 */
package com.mideVio.view.activities.drawer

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
import com.mideVio.controller.interfaces.homeListeners.alphaLinks.AlphaViewClickListener
import com.mideVio.controller.interfaces.homeListeners.alphaLinks.GetAlphaListListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.alphaLinkModel.AlphaLinkModel
import com.mideVio.view.adapter.drawerAdapters.AlphaLinksAdapter

/**
 * Alpha links from the drawer: a searchable, paged list; a tap opens the link in the browser.
 */
class AlphaLinksActivity : AppCompatActivity(), View.OnClickListener, GetAlphaListListener,
    NetworkListener {

    //toolbar
    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var noDataFoundText: TextView? = null
    private var mSearchEdit: EditText? = null

    //recyclerView
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null
    private var mPbLoadMore: ProgressBar? = null
    private var mAdapter: AlphaLinksAdapter? = null
    /**
     * The same list object is given to AlphaLinksAdapter in setAdapter. Every clear or addAll on
     * it here is followed by notifyDataSetChanged.
     */
    private var mArraylist: ArrayList<AlphaLinkModel>? = null

    /**
     * Page size, sent as a string with every request.
     */
    private var limit = 20
    /**
     * Counted from 1. getAlphaLinks reads it again to choose between replacing and appending, so
     * it must still hold the requested page when the answer arrives.
     */
    private var page = 1
    /**
     * Current search text, sent with every request, including scroll and refresh loads.
     */
    private var mEditValue = ""
    /**
     * Cleared when a scroll load starts and set again in getAlphaLinks, so only one
     * scroll-triggered page is in flight at a time. Search and refresh do not check it.
     */
    private var canLoadMore = true
    /**
     * True when the last response had no next page.
     */
    private var isLastPage = false
    private var mHomeService: HomeServiceClass? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alpha_links)
        try {
            // The service is created and given this listener before initViews, because setAdapter
            // already sends the first request through it.
            mHomeService = HomeServiceClass(this)
            mHomeService?.getAlphaLinks(this)
            // Registers this activity so a retry from the internet dialog reaches
            // getNetworkListener.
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
        mToolbarText?.text = getString(R.string.alphaLinks)
        noDataFoundText = findViewById(R.id.noDataFoundText)
        mPbLoadMore = findViewById(R.id.mProgressBar)
        mSearchEdit = findViewById(R.id.mSearchEdit)

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        // The spinner shows from the start; getAlphaLinks turns it off when the first answer
        // arrives.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()

        mRecyclerview = findViewById(R.id.mRecyclerview)
        setAdapter()
        setEditTextListener()
    }

    private fun setEditTextListener() {
        mSearchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every change restarts from page 1 with the new query.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                page = 1
                mEditValue = mSearchEdit?.text.toString()
                // With an empty query the old rows are removed at once, before the unfiltered
                // first page arrives.
                if (mEditValue.isEmpty()) {
                    mArraylist?.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                // Each keystroke sends its own page-1 request. Because page 1 always replaces the
                // rows, whichever answer arrives last decides the list.
                getAlphaLinksApi()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            // Refresh restarts at page 1 but keeps the current search text.
            page = 1
            mSwipeRefreshLayout?.isRefreshing = true
            getAlphaLinksApi()
        }
    }

    private fun setAdapter() {
        mArraylist = ArrayList()
        mAdapter = AlphaLinksAdapter(this, mArraylist!!)
        mRecyclerview?.layoutManager = LinearLayoutManager(this)
        mRecyclerview?.adapter = mAdapter
        mAdapter?.getAlphaClick(object : AlphaViewClickListener {
            override fun getAlphaClick(mAlphaModel: AlphaLinkModel) {
                Utils.openUrl(mAlphaModel.link.toString(), this@AlphaLinksActivity)
            }
        })

        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    val mLayoutManager = mRecyclerview?.layoutManager as LinearLayoutManager
                    // The next page is asked for once the last row shows, one request at a time.
                    if (canLoadMore && !isLastPage &&
                        mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.itemCount - 1
                    ) {
                        // Set before the request, so further scroll events during the load do not
                        // ask for the same page again.
                        canLoadMore = false
                        // For example, with 20 rows loaded from page 1, position 19 becoming
                        // visible asks for page 2.
                        page++
                        mPbLoadMore?.visibility = View.VISIBLE
                        getAlphaLinksApi()
                    }
                }
            }
        })
        // First load: page 1 with an empty query, while the swipe spinner is already showing.
        getAlphaLinksApi()
    }

    private fun getAlphaLinksApi() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            // The call runs on a plain thread. Its answer must come back through getAlphaLinks,
            // which moves to the UI thread.
            Thread {
                mHomeService?.getAlphaLinksApi(limit.toString(), page.toString(), mEditValue)
            }.start()
        } else {
            // Offline, page keeps any increment and canLoadMore stays false. A retry therefore
            // asks for the same page, and scroll loads stay blocked until an answer arrives.
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    /**
     * A first page (page 1) replaces the rows, a later page is appended.
     */
    override fun getAlphaLinks(mArraylist: ArrayList<AlphaLinkModel>, isLastPage: Boolean) {
        runOnUiThread {
            // A true value here stops the scroll listener from asking for more pages.
            this.isLastPage = isLastPage
            canLoadMore = true
            mPbLoadMore?.visibility = View.GONE
            mSwipeRefreshLayout?.isRefreshing = false
            // page still holds the requested page. Page 1 (first load, search or refresh) replaces
            // the rows; for example, page 3 is appended.
            if (page == 1) {
                this.mArraylist?.clear()
            }
            this.mArraylist?.addAll(mArraylist)
            mAdapter?.notifyDataSetChanged()
            // Checked on the merged list, so an empty later page leaves the earlier rows showing.
            if (this.mArraylist?.size == 0) {
                noDataFoundText?.visibility = View.VISIBLE
                noDataFoundText?.text = getString(R.string.no_alpha_link_found)
                mRecyclerview?.visibility = View.GONE
            } else {
                noDataFoundText?.visibility = View.GONE
                mRecyclerview?.visibility = View.VISIBLE
            }
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // A retry repeats the request with the current page and query.
        if (isEventClick) {
            mSwipeRefreshLayout?.isRefreshing = true
            getAlphaLinksApi()
        }
    }
}
