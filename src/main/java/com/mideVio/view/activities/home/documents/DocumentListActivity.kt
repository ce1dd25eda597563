/*
 * Shows a paged, searchable list of documents for the model passed in the intent. Typing,
 * swipe-to-refresh, downward scrolling and the network retry dialog all call getDocumentApi, after
 * first resetting, advancing or keeping page. getDocumentApi starts a background thread for the
 * HomeServiceClass request, or shows the offline dialog when there is no connection. Answers come
 * back through getDocumentListener, which replaces or appends rows depending on isSwipe, the
 * search text and canLoadMore, then switches between the list and the empty-state text.
 * canLoadMore allows one scroll-triggered page request at a time, and isLastPage from the latest
 * answer stops further paging.
 */
package com.mideVio.view.activities.home.documents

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
import com.mideVio.controller.interfaces.homeListeners.document.DocumentListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.documentModel.DocumentModel
import com.mideVio.view.adapter.homeAdapters.DocumentListAdapter

import java.util.ArrayList

/**
 * The class is its own DocumentListener and NetworkListener, so the service and the connectivity
 * utility report back here once onCreate registers it.
 */
class DocumentListActivity : AppCompatActivity(), DocumentListener, NetworkListener,
    View.OnClickListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var noDataFoundText: TextView? = null
    private var mSearchEdit: EditText? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null
    private var mPbLoadMore: ProgressBar? = null

    /**
     * Each request asks for 20 rows; page is 1-based and sent as text together with limit.
     */
    private var limit: Int = 20
    private var page: Int = 1
    /**
     * False from the moment a scroll requests a page until getDocumentListener handles the answer.
     */
    private var canLoadMore: Boolean = true

    private var mAdapter: DocumentListAdapter? = null
    private var mHomeService: HomeServiceClass? = null
    private var mArraylist: ArrayList<DocumentModel>? = null

    private var model: DocumentModel? = null
    /**
     * Remembers which request was blocked offline so getNetworkListener can repeat it; only
     * "document" is ever set.
     */
    private var mApiType: String = ""

    /**
     * Tells the next answer it belongs to a pull-to-refresh, so the old rows are dropped instead
     * of kept.
     */
    private var isSwipe = false
    private var isLastPage = false
    private var mPastVisibleItems = 0
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    /**
     * Search text sent with each request; empty means no filter.
     */
    private var mEditValue: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_list)
        // Intent data is read before initViews because the toolbar shows model?.name, and the
        // listener is registered before setAdapter sends the first request. Any exception is only
        // printed, leaving the screen as far as it got.
        try {
            getDataFromIntent()
            mHomeService = HomeServiceClass(this)
            mHomeService!!.getDocumentListener(this)
            NetworkConnectionUtil.getNetworkListener(this)
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getDataFromIntent() {
        // If the extra is missing, model stays null and the request id becomes the text "null"
        // through model?.id.toString().
        model = intent?.extras?.getParcelable("model")
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)

        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = model?.name

        noDataFoundText = findViewById(R.id.noDataFoundText)
        mSearchEdit = findViewById(R.id.mSearchEdit)
        setEditTextListener()

        mSwipeRefreshLayout = findViewById(R.id.mRefreshLayout)
        // The spinner starts on because setAdapter sends the first request right away.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()

        mPbLoadMore = findViewById(R.id.mProgressBar)
        mRecyclerview = findViewById(R.id.mRecyclerview)
        setAdapter()
    }

    private fun setEditTextListener() {
        mSearchEdit?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke resets to page 1 and sends a new request, so typing "ab" sends
                // one for "a" and one for "ab". With text, old rows stay until the answer replaces
                // them; clearing the box empties the rows at once and reloads the unfiltered first
                // page.
                if (mSearchEdit!!.text.toString().isNotEmpty()) {
                    page = 1
                    mEditValue = mSearchEdit?.text.toString()
                    getDocumentApi()
                } else {
                    page = 1
                    mEditValue = mSearchEdit?.text.toString()
                    mArraylist?.clear()
                    mAdapter?.updateArraylist(mArraylist!!)
                    getDocumentApi()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            page = 1
            // Setting isSwipe makes the answer clear the old rows and reopen paging.
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            getDocumentApi()
        }
    }

    private fun getDocumentApi() {
        // Refreshes isConnected before it is read.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected)
            // Each call starts a new thread, and limit, page and mEditValue are read when that
            // thread runs.
            Thread {
                mHomeService?.getDocumentApi(
                    limit.toString(),
                    page.toString(),
                    mEditValue,
                    model?.id.toString()
                )
            }.start()
        else {
            mApiType = "document"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    private fun setAdapter() {
        mArraylist = ArrayList()
        mAdapter = DocumentListAdapter(this, mArraylist!!)
        val manager = LinearLayoutManager(this)
        mRecyclerview!!.layoutManager = manager
        mRecyclerview!!.adapter = mAdapter
        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls count: any such scroll while the gate is open and more
                // pages exist moves, say, from page 1 to 2 and closes the gate until the answer
                // arrives.
                if (dy > 0) {
                    mVisibleItemCount = mRecyclerview?.layoutManager!!.childCount
                    mTotalItemCount = mRecyclerview?.layoutManager!!.itemCount
                    mPastVisibleItems =
                        (mRecyclerview?.layoutManager!! as LinearLayoutManager).findFirstVisibleItemPosition()
                    // One page at a time, while the last response had a next page.
                    if (canLoadMore && !isLastPage) {
                        canLoadMore = false
                        page++
                        mPbLoadMore?.visibility = View.VISIBLE
                        getDocumentApi()
                    }
                }
            }
        })
        // First load: page 1 with an empty search.
        getDocumentApi()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Back, from the button or the system, goes through CommonUtils.backPress.
        CommonUtils.backPress(this)
    }

    override fun getDocumentListener(
        mMessage: String,
        arraylist: ArrayList<DocumentModel>,
        isLastPage: Boolean
    ) {
        // Saved for the scroll listener, which stops paging once this is true.
        this.isLastPage = isLastPage
        mPbLoadMore?.visibility = View.GONE
        mSwipeRefreshLayout?.isRefreshing = false
        if (arraylist.size > 0) {
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
            // A refresh answer clears the old rows and reopens paging before the new rows are
            // added.
            if (isSwipe) {
                canLoadMore = true
                isSwipe = false
                if (mArraylist!!.size > 0) {
                    mArraylist!!.clear()
                }
            }
            // With search text and the gate open, the answer is a fresh search and replaces the
            // rows; a scroll page of the same search arrives with the gate closed and is appended.
            if (mEditValue.isNotEmpty()) {
                if (canLoadMore) {
                    if (mArraylist!!.size > 0) {
                        mArraylist!!.clear()
                    }
                }
            }
            // Rows are appended to whatever is left after the clears above; the empty-state text
            // is hidden again.
            mArraylist?.addAll(arraylist)
            mAdapter?.notifyDataSetChanged()
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // Only a fresh search (no page load pending) with no result clears the rows.
            if (mEditValue.isNotEmpty() && canLoadMore) {
                // Stepping page back means the next scroll asks for the same number again, e.g. an
                // empty page 3 sets page to 2 and the next scroll requests 3.
                if (page > 1) {
                    page--
                }
                if (mArraylist!!.size > 0) {
                    mArraylist!!.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text = getString(R.string.no_document_link_found)
            } else {
                // An empty page while rows are already shown leaves them as they are; the no-data
                // text appears only when the list is empty.
                if (mArraylist != null) {
                    if (mArraylist!!.size == 0) {
                        // Step back from an empty page, but never below the first page
                        if (page != 0 && page != 1) {
                            page--
                        }
                        mSwipeRefreshLayout?.isRefreshing = false
                        noDataFoundText?.visibility = View.VISIBLE
                        mRecyclerview?.visibility = View.GONE
                        noDataFoundText?.text = getString(R.string.no_document_link_found)
                    }
                }
            }
        }
        // Any answer, an empty page too, ends the pending load.
        canLoadMore = true
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // Acts only when the user pressed the dialog button, repeating the blocked request with
        // the current page and search.
        if (isEventClick) {
            when (mApiType) {
                "document" -> {
                    mSwipeRefreshLayout?.isRefreshing = true
                    getDocumentApi()
                }
            }
        }
    }
}
