/*
 * Shows a searchable, paged list of documents and a horizontal strip of advertisements. The
 * activity registers itself with the home service, the network utility and the advertisement
 * service, so requests sent from getDocumentApi come back through getDocumentListener, and ads
 * come back through advertisementListener. The search watcher, the swipe refresh and the scroll
 * listener all change the shared fields page, mEditValue, isSwipe and canLoadMore before they
 * request. The response handler reads those fields to decide whether to append rows or replace
 * them. A request blocked while offline is noted in mApiType, so the network dialog's retry can
 * send it again.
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
import com.mideVio.controller.interfaces.advertisementListener.AdvertisementListener
import com.mideVio.controller.interfaces.homeListeners.document.DocumentListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.advertisementServiceClass.AdvertisementServiceClass
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.retrofit.retrofitModel.advertisement.DataItem
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.documentModel.DocumentModel
import com.mideVio.view.adapter.advertisementAdapter.AdvertisementAdapter
import com.mideVio.view.adapter.homeAdapters.DocumentAdapter

class DocumentActivity : AppCompatActivity(), View.OnClickListener, DocumentListener, NetworkListener, AdvertisementListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mSearchEdit: EditText? = null
    private var noDataFoundText: TextView? = null
    private var mPbLoadMore: ProgressBar? = null
    private var mRecyclerview: RecyclerView? = null
    private var mAdRecyclerview: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mAdapter: DocumentAdapter? = null
    private var mAdArrayList: ArrayList<DataItem>? = arrayListOf()
    /**
     * Backing list created in setAdapter and passed to DocumentAdapter; the !! uses below rely on
     * setAdapter having run first.
     */
    private var mArraylist: ArrayList<DocumentModel>? = null
    private var mAdAdapter: AdvertisementAdapter? = null

    //for Pagination
    private var limit = 20
    /**
     * Starts at 1, rises by one per scroll-triggered load, is reset to 1 by search and refresh,
     * and is stepped back when an empty page arrives with nothing shown.
     */
    private var page: Int = 1
    private var isLastPage: Boolean = false
    /**
     * Set false from a scroll-triggered request until its response arrives, which also tells the
     * handler whether that response is a further page or a fresh result.
     */
    private var canLoadMore: Boolean = true
    private var mTotalItemCount: Int = 0
    private var mPastVisibleItems: Int = 0
    private var mVisibleItemCount: Int = 0
    /**
     * Set to "document" only when a document request was blocked offline; getNetworkListener
     * checks it before retrying.
     */
    private var mApiType = ""
    private var mEditValue = ""
    /**
     * Marks that the next non-empty response comes from a pull to refresh and must replace the
     * list rather than extend it.
     */
    private var isSwipe: Boolean = false

    //Call Api
    private var mHomeService: HomeServiceClass? = null
    private var mAdvertisementService: AdvertisementServiceClass? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document)
        // The services are built and this activity registered as their listener before initViews,
        // because setAdapter already sends the first document and ad requests.
        try {
            mAdvertisementService = AdvertisementServiceClass(this)
            mHomeService = HomeServiceClass(this)
            mHomeService!!.getDocumentListener((this@DocumentActivity))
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
        mToolbarText?.text = getString(R.string.documents)

        noDataFoundText = findViewById(R.id.noDataFoundText)
        mSearchEdit = findViewById(R.id.mSearchEdit)
        setEditTextListener()

        mSwipeRefreshLayout = findViewById(R.id.mRefreshLayout)
        // Spinner for the first load; getDocumentListener turns it off on any response.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()

        mPbLoadMore = findViewById(R.id.mProgressBar)
        mRecyclerview = findViewById(R.id.mRecyclerview)
        mAdRecyclerview = findViewById(R.id.mAdRecyclerview)
        setAdapter()
    }

    private fun setEditTextListener() {
        mSearchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Every change sends a fresh page-1 request with the current text. When the field
            // becomes empty, the shown rows are cleared at once, before the unfiltered list is
            // fetched again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (mSearchEdit!!.text.toString().length > 0) {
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
        })
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            page = 1
            // Lets getDocumentListener clear the old rows when the refreshed page arrives.
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            getDocumentApi()
        }
    }

    /**
     * Sends limit and page as strings together with the search text, so page 3 with limit 20 asks
     * for the third block of 20. The call runs on a new thread, and its result arrives through
     * getDocumentListener. When offline, no request is made and the retry is left to the dialog.
     */
    private fun getDocumentApi() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread {
                //documents
                mHomeService?.getDocumentCategories(
                    limit.toString(),
                    page.toString(),
                    mEditValue
                )
            }.start()

        } else {
            mApiType = "document"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    private fun setAdapter() {
        mArraylist = arrayListOf()
        // The adapter receives this same list instance, so the handler's clear and addAll calls
        // followed by notifyDataSetChanged update what it shows.
        mAdapter = DocumentAdapter(this, mArraylist!!)
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerview?.layoutManager = linearLayoutManager
        mRecyclerview?.adapter = mAdapter
        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) { //check for scroll down
                    mVisibleItemCount =
                        (mRecyclerview?.layoutManager as LinearLayoutManager).childCount
                    mTotalItemCount =
                        (mRecyclerview?.layoutManager as LinearLayoutManager).itemCount
                    mPastVisibleItems =
                        (mRecyclerview?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // The next page is requested on a downward scroll while the last response had
                    // a next page and no page request is pending (canLoadMore). The item counts read
                    // above do not gate the request.
                    if (canLoadMore && !isLastPage) {
                        //for progress load
                        canLoadMore = false
                        // The page is advanced before the request is sent; if that page comes back
                        // empty with nothing shown, the handler steps it back.
                        page += 1
                        mPbLoadMore?.visibility = View.VISIBLE
                        getDocumentApi()
                    }
                }
            }
        })
        // Initial load: page 1 with empty search text.
        getDocumentApi()

        // Starts with no ads; advertisementListener fills the adapter when the response arrives.
        mAdAdapter = AdvertisementAdapter(this, arrayListOf())
        val adLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mAdRecyclerview?.layoutManager = adLayoutManager
        mAdRecyclerview?.adapter = mAdAdapter
        mAdvertisementService?.getAdvertisementApi(this)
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

    override fun getDocumentListener(
        mMessage: String,
        arraylist: ArrayList<DocumentModel>,
        isLastPage: Boolean
    ) {
        // Stored so the scroll listener stops asking for pages once the server reports the last
        // one.
        this.isLastPage = isLastPage
        mPbLoadMore?.visibility = View.GONE
        mSwipeRefreshLayout?.isRefreshing = false
        // A non-empty page is appended, or it replaces the list after a swipe refresh or for a
        // fresh search. Every response hides both progress indicators first, whatever it contains,
        // and at the end lets the next page be requested again.
        if (arraylist.size > 0) {
            // Example: after a pull to refresh, page is 1 and 40 rows are shown; a 20-row response
            // clears the 40 and leaves only the new 20.
            if (isSwipe) {
                isSwipe = false
                if (mArraylist!!.size > 0) {
                    mArraylist?.clear()
                }
            }

            // canLoadMore is false only while a scroll-triggered load is pending, so a search result
            // replaces the list for a fresh query, and later pages of the same query are appended.
            if ((mEditValue.isNotEmpty() && canLoadMore)) {
                // Example: typing "a" sends page 1 while canLoadMore is true, so earlier rows are
                // dropped; scrolling then sets canLoadMore false, and page 2 of "a" is appended.
                if (mArraylist!!.size > 0) {
                    mArraylist?.clear()
                }
            }

            canLoadMore = true
            mArraylist?.addAll(arraylist)
            mAdapter?.notifyDataSetChanged()
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
        } else {
            // A fresh search with no result clears the list; an empty later page of it (end of the
            // results) keeps the rows already shown, as without a search term.
            if (mEditValue.isNotEmpty() && canLoadMore) {
                // A fresh search is on page 1, which this never goes below.
                if (page > 1) {
                    page -= 1
                }

                // The adapter is notified only when rows were actually removed; otherwise nothing
                // it shows has changed.
                if (mArraylist!!.size > 0) {
                    mArraylist?.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                noDataFoundText?.visibility = View.VISIBLE
                mRecyclerview?.visibility = View.GONE
                noDataFoundText?.text = getString(R.string.no_document_link_found)
            } else {
                // Without a search term, or for a later page, an empty response leaves any rows
                // already shown in place.
                // The empty text appears only when nothing has been loaded.
                if (mArraylist?.size == 0) {
                    // Example: nothing shown, a scroll requested page 2, and it came back empty;
                    // page returns to 1 so the next scroll asks for 2 again.
                    if (page > 1) {
                        page -= 1
                    }
                    noDataFoundText?.visibility = View.VISIBLE
                    mRecyclerview?.visibility = View.GONE
                    noDataFoundText?.text = getString(R.string.no_document_link_found)
                }
            }
        }
        // Runs on both branches, so any response, empty or not, lets the next scroll load again.
        canLoadMore = true
    }

    /**
     * Retries only when the dialog event was a click and the blocked request was a document
     * request. mApiType is not reset here, so a later clicked event retries again.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick && mApiType == "document") {
            mSwipeRefreshLayout?.isRefreshing = true
            getDocumentApi()
        }
    }

    /**
     * Empties the previously held ad list and then points the field at the new one. The adapter is
     * given the incoming list, which the !! requires to be non-null.
     */
    override fun advertisementListener(arraylist: ArrayList<DataItem>?) {
        if (mAdArrayList!!.size > 0) {
            mAdArrayList?.clear()
        }
        mAdArrayList = arraylist
        mAdAdapter?.updateArraylist(arraylist!!)
    }
}
