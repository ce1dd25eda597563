/*
 * Shows a paged, pull-to-refresh list of payments above a horizontal advertisement strip. onCreate
 * registers this activity with the network utility and the payment service before initViews,
 * because setAdapter fires the first payment request. paymentListApi runs the request on a
 * background thread when connected, and otherwise records the failed request and shows an internet
 * dialog. Results come back through paymentListener, which appends them or replaces the list after
 * a refresh. The scroll listener, the refresh listener and paymentListener share page, limit,
 * canLoadMore and isSwipe to decide when the next page is requested.
 */
package com.mideVio.view.activities.home.payment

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
import com.mideVio.controller.interfaces.advertisementListener.AdvertisementListener
import com.mideVio.controller.interfaces.homeListeners.paymentListener.PaymentListListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.advertisementServiceClass.AdvertisementServiceClass
import com.mideVio.controller.retrofit.apiServicesClass.paymentServiceClass.PaymentServiceClass
import com.mideVio.controller.retrofit.retrofitModel.advertisement.DataItem
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.donationPaymentModel.PaymentModel
import com.mideVio.view.adapter.advertisementAdapter.AdvertisementAdapter
import com.mideVio.view.adapter.homeAdapters.PaymentAdapter

class PaymentActivity : AppCompatActivity(), View.OnClickListener,
    PaymentListListener,
    NetworkListener, AdvertisementListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mPbLoadMore: ProgressBar? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null
    private var mAdRecyclerview: RecyclerView? = null
    private var noDataFoundText: TextView? = null
    private var mArraylist: ArrayList<PaymentModel>? = null
    private var mAdArrayList: ArrayList<DataItem>? = ArrayList()
    private var mAdAdapter: AdvertisementAdapter? = null
    private var mAdapter: PaymentAdapter? = null
    private var mTotalItemCount = 0
    private var mPastVisibleItems = 0
    private var mVisibleItemCount: Int = 0
    /**
     * The item count expected when every page so far came back full, in steps of 20 per page.
     */
    private var limit = 20
    private var isSwipe: Boolean = false
    /**
     * Cleared while a next-page request is pending, and set again only when a non-empty result
     * arrives.
     */
    private var canLoadMore: Boolean = true
    private var page = 1
    /**
     * Names the request that failed for lack of a connection; only "paymentList" is ever stored
     * here.
     */
    private var mApiType: String? = ""
    private var mPaymentServiceClass: PaymentServiceClass? = null
    private var mAdvertisementService: AdvertisementServiceClass? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        try {
            mAdvertisementService = AdvertisementServiceClass(this)
            NetworkConnectionUtil.getNetworkListener(this)
            mPaymentServiceClass =
                PaymentServiceClass(this)
            mPaymentServiceClass?.paymentListener(this)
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
        mToolbarText?.text = getString(R.string.payments)
        mPbLoadMore = findViewById(R.id.mProgressBar)
        noDataFoundText = findViewById(R.id.noDataFoundText)
        mSwipeRefreshLayout = findViewById(R.id.mRefreshLayout)
        // The spinner is shown from the start because setAdapter begins the first load straight
        // away.
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()
        mRecyclerview = findViewById(R.id.mRecyclerview)
        mAdRecyclerview = findViewById(R.id.mAdRecyclerview)
        setAdapter()
    }

    private fun setAdapter() {
        mArraylist = ArrayList()
        mAdapter =
            PaymentAdapter(
                this@PaymentActivity,
                mArraylist!!
            )
        val mLayoutManager = LinearLayoutManager(
            this
        )
        mRecyclerview!!.layoutManager = mLayoutManager
        mRecyclerview!!.adapter = mAdapter

        // Loads the next page once the end of a full page has been scrolled to
        mRecyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) {
                    mVisibleItemCount =
                        (mRecyclerview!!.layoutManager as LinearLayoutManager)
                            .childCount
                    mTotalItemCount =
                        (mRecyclerview!!.layoutManager as LinearLayoutManager)
                            .itemCount
                    mPastVisibleItems =
                        (mRecyclerview!!.layoutManager as LinearLayoutManager)
                            .findFirstVisibleItemPosition()

                    // The last condition holds only when every page so far was full. For example,
                    // with 20 items loaded, 8 visible and the first visible at 12, 8 + 12 >= 20
                    // and limit equals 20, so page becomes 2 and limit 40. If that page then
                    // returns 15 items, the total is 35, not 40, and loading stops.
                    if (canLoadMore
                        && mVisibleItemCount + mPastVisibleItems >= mTotalItemCount
                        && limit == mTotalItemCount
                    ) {
                        canLoadMore = false
                        page++
                        limit += 20

                        mPbLoadMore?.visibility = View.VISIBLE
                        paymentListApi()
                    }
                }
            }
        })

        paymentListApi()

        // The adapter starts on its own empty list, not on mAdArrayList, and later changes its
        // data only through updateArraylist.
        mAdAdapter = AdvertisementAdapter(this@PaymentActivity, arrayListOf())
        val mLayoutManagerAd = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        mAdRecyclerview?.layoutManager = mLayoutManagerAd
        mAdRecyclerview?.adapter = mAdAdapter
        mAdvertisementService?.getAdvertisementApi(this)
    }

    private fun setRefreshListener() {
        // Resets paging to the first page and marks the load as a refresh, so the next non-empty
        // result replaces the list instead of being appended to it.
        mSwipeRefreshLayout?.setOnRefreshListener {
            limit = 20
            page = 1
            isSwipe = true
            mSwipeRefreshLayout?.isRefreshing = true
            paymentListApi()
        }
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

    private fun paymentListApi() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            // The request runs off the main thread.
            Thread {
                mPaymentServiceClass?.getDonationNewList()
            }.start()
        } else {
            mApiType = "paymentList"
            NetworkConnectionUtil.showInternetDialog(this@PaymentActivity, false, true)
        }
    }

    override fun paymentListener(mList: ArrayList<PaymentModel>) {
        mSwipeRefreshLayout?.isRefreshing = false
        mPbLoadMore?.visibility = View.GONE

        // An empty result leaves canLoadMore false, so after an empty page the scroll listener
        // requests nothing more until a refresh brings items back.
        if (mList.size > 0) {
            canLoadMore = true
            if (isSwipe) {
                isSwipe = false
                if (mArraylist!!.size > 0)
                    mArraylist?.clear()
            }
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
            mArraylist?.addAll(mList)
            mAdapter?.notifyDataSetChanged()
        } else if (mArraylist != null && mArraylist!!.size == 0) {
            // This test is true whenever page is not 0. With an empty first load, page goes from 1
            // to 0 and limit from 20 to 0. If the list already holds items, an empty result
            // changes nothing beyond hiding the spinners.
            if (page != 0 || page == 1) {
                page--
                limit -= 20
            }
            noDataFoundText?.visibility = View.VISIBLE
            mRecyclerview?.visibility = View.GONE
            noDataFoundText?.text = getString(R.string.payment_no_found)
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // Only a retry from the internet dialog repeats the payment list request, once, when that
        // request is the one that failed offline; any other event or failure does nothing.
        if (isEventClick && mApiType == "paymentList") {
            mApiType = ""
            paymentListApi()
        }
    }

    /**
     * Same swap as on other screens: the old list is cleared, the field is repointed, and
     * arraylist must be non-null for the !! to pass.
     */
    override fun advertisementListener(arraylist: ArrayList<DataItem>?) {
        if (mAdArrayList!!.size > 0)
            mAdArrayList?.clear()
        mAdArrayList = arraylist
        mAdAdapter?.updateArraylist(arraylist!!)
    }
}
