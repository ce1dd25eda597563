package com.mideVio.view.activities.home.directories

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
import com.mideVio.controller.interfaces.homeListeners.directory.DirectoryViewClickListener
import com.mideVio.controller.interfaces.homeListeners.directory.GetDirectoryListListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.directoryModel.DirectoryModel
import com.mideVio.view.adapter.homeAdapters.DirectoryAdapter

class DirectoryActivity : AppCompatActivity(), View.OnClickListener,
    GetDirectoryListListener, NetworkListener {

    private var mRecyclerview: RecyclerView? = null
    private var mAdapter: DirectoryAdapter? = null
    private var mArrayList: ArrayList<DirectoryModel>? = null
    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mSearchEdit: EditText? = null
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mPastVisibleItems = 0
    private var mPbLoadMore: ProgressBar? = null
    /**
     * Page size sent with every request. page starts at 1 and is reset to 1 by search and refresh.
     */
    private var limit = 20
    private var page = 1
    private var mEditValue = ""
    private var mHomeService: HomeServiceClass? = null
    private var isSwipe = false
    private var noDataFoundText: TextView? = null
    private var canLoadMore = true
    private var isLastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directory)
        try {
            mHomeService = HomeServiceClass(this)
            // This registers the activity as the listener for directory results before any request
            // is made, so the first response is not lost.
            mHomeService?.getDirectoryList(this)
            NetworkConnectionUtil.getNetworkListener(this)
            // Any exception during setup is only printed. The screen may then stay partly
            // initialised.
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
        mToolbarText?.text = getString(R.string.directory)
        noDataFoundText = findViewById(R.id.noDataFoundText)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()
        mPbLoadMore = findViewById(R.id.mProgressBar)
        mSearchEdit = findViewById(R.id.mSearchEdit)
        setEditTextListener()
        mRecyclerview = findViewById(R.id.mRecyclerview)
        setAdapter()
    }

    private fun setEditTextListener() {
        mSearchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke resets to page 1 and starts a new request. Clearing the field drops
            // the shown rows first, then reloads the unfiltered list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mSearchEdit?.text.toString().isNotEmpty()) {
                    page = 1
                    mEditValue = mSearchEdit?.text.toString()
                    getDirectoryApi()
                } else {
                    mEditValue = ""
                    page = 1
                    mArrayList?.clear()
                    // This relies on setAdapter having already created mArrayList. initViews
                    // registers this watcher before setAdapter runs, and any text change before
                    // that point would throw here.
                    mAdapter?.updateArraylist(mArrayList!!)
                    getDirectoryApi()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            // A swipe sets isSwipe, so the next non-empty response replaces the list instead of
            // appending to it.
            this.page = 1
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            getDirectoryApi()
        }
    }

    private fun setAdapter() {
        mArrayList = ArrayList()
        mAdapter = DirectoryAdapter(this, mArrayList!!)
        val manager = LinearLayoutManager(this)
        mRecyclerview!!.layoutManager = manager
        mRecyclerview!!.adapter = mAdapter
        mAdapter?.getDirectoryClick(object : DirectoryViewClickListener {
            override fun getDirectoryClick(mDirectoryModel: DirectoryModel) {
                val bundle = Bundle()
                bundle.putParcelable("model", mDirectoryModel)
                // Opens the detail screen for the tapped row, passing it under the key "model"
                // with request code 100.
                CommonUtils.performIntentActivityResultBundle(
                    this@DirectoryActivity,
                    DirectoryDetailActivity::class.java,
                    100,
                    bundle
                )
            }
        })

        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging. The three counts are recorded here,
                // but the paging decision below does not use them.
                if (dy > 0) {
                    mVisibleItemCount = (mRecyclerview?.layoutManager as LinearLayoutManager).childCount
                    mTotalItemCount = (mRecyclerview?.layoutManager as LinearLayoutManager).itemCount
                    mPastVisibleItems =
                        (mRecyclerview?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // canLoadMore blocks a second page request until getDirectoryList sets it back
                    // to true. isLastPage, as reported by the last response, stops paging when
                    // it is true.
                    if (canLoadMore) {
                        if (!isLastPage) {
                            canLoadMore = false
                            page++
                            mPbLoadMore?.visibility = View.VISIBLE
                            getDirectoryApi()
                        }
                    }
                }
            }
        })
        // This is the initial load of page 1. The swipe indicator was turned on in initViews and
        // stays on until the first callback arrives.
        getDirectoryApi()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
        }
    }


    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    private fun getDirectoryApi() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            // The service call runs on a new background thread. getDirectoryList is expected to
            // come back on the main thread, since it touches views.
            Thread(Runnable {
                mHomeService?.getDirectoriesList(
                    limit.toString(), page.toString(), mEditValue
                )
            }).start()
        } else {
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    /**
     * Callback for one page of results. A non-empty page is appended, except that it replaces the
     * list after a swipe refresh or on a search that is not a load-more. An empty first page shows
     * the no-data text.
     */
    override fun getDirectoryList(arraylist: ArrayList<DirectoryModel>, isLastPage: Boolean) {
        this.isLastPage = isLastPage
        mPbLoadMore?.visibility = View.GONE
        mSwipeRefreshLayout?.isRefreshing = false
        if (arraylist.size > 0) {
            if (isSwipe) {
                isSwipe = false
                if (mArrayList?.size!! > 0) {
                    mArrayList?.clear()
                }
            }
            // canLoadMore is false only while a scroll-triggered load is pending. So on a search the
            // list is cleared only for a fresh query, and later pages of the same query are
            // appended.
            if (mEditValue.isNotEmpty() && canLoadMore) {
                if (mArrayList?.size!! > 0) {
                    mArrayList?.clear()
                }
            }
            mArrayList?.addAll(arraylist)
            mAdapter?.notifyDataSetChanged()
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // An empty answer to a fresh search hides the list; an empty later page of it (end of
            // the results) keeps the rows, as without a query. A fresh search is on page 1, which
            // this never goes below.
            if (mEditValue.isNotEmpty() && canLoadMore) {
                if (page > 1) {
                    page--
                }
                if (mArrayList?.size!! > 0) {
                    mArrayList?.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text =
                    getString(R.string.no_directory_link_found)
            } else {
                // Without a search query, or for a later page, an empty page keeps the rows already
                // shown. The no-data text appears only when nothing was loaded at all.
                if (mArrayList?.size == 0) {
                    if (page > 1) {
                        page--
                    }
                    noDataFoundText?.visibility = View.VISIBLE
                    mRecyclerview?.visibility = View.GONE
                    noDataFoundText?.text =
                        getString(R.string.no_directory_link_found)
                }
            }
        }
        // Any answer, an empty page too, ends the pending load, so a later search replaces the rows.
        canLoadMore = true
    }


    /**
     * When the connectivity dialog reports a user action, the current page is requested again with
     * the same query.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            mSwipeRefreshLayout?.isRefreshing = true
            getDirectoryApi()
        }
    }

}
