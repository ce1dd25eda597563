/*
 * Shows a two-column grid of social links and a horizontal strip of advertisements, each filled
 * from its own service. onCreate builds both services and registers the activity as their listener
 * before initViews runs. initViews then calls setAdapter, which fires both requests. Results come
 * back through getSocialLinkListener and advertisementListener, which swap the list contents and
 * refresh the adapters. A pull-to-refresh gesture and the retry in the network dialog request the
 * social links again, but not the advertisements.
 */
package com.mideVio.view.activities.drawer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mideVio.R
import com.mideVio.controller.interfaces.advertisementListener.AdvertisementListener
import com.mideVio.controller.interfaces.homeListeners.socialLinkListener.GetSocialLinkListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.advertisementServiceClass.AdvertisementServiceClass
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.retrofit.retrofitModel.advertisement.DataItem
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.socialLinkModel.SocialLinksModel
import com.mideVio.view.adapter.advertisementAdapter.AdvertisementAdapter
import com.mideVio.view.adapter.drawerAdapters.socialLinkAdapter.SocialLinkAdapter

class MuSocialMediaActivity : AppCompatActivity(), View.OnClickListener, GetSocialLinkListener,
    NetworkListener, AdvertisementListener {
    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var noDataFoundText: TextView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null
    private var mArrayList: ArrayList<SocialLinksModel>? = null
    private var mAdapter: SocialLinkAdapter? = null
    private var mHomeServiceClass: HomeServiceClass? = null
    private var mAdvertisementService: AdvertisementServiceClass? = null

    //Advertisement Variables
    private var mAdRecyclerview: RecyclerView? = null
    /**
     * Starts as an empty list rather than null, so the size check in advertisementListener works
     * on the first response; after that it holds whatever list the last response passed in.
     */
    private var mAdArrayList: ArrayList<DataItem>? = ArrayList()
    private var mAdAdapter: AdvertisementAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mu_social_media)
        try {
            // Both services must exist before initViews, because setAdapter calls them through
            // safe calls; built later, the first requests would silently do nothing.
            mAdvertisementService = AdvertisementServiceClass(this)
            mHomeServiceClass = HomeServiceClass(this)
            mHomeServiceClass!!.getSocialLinkListener(this)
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
        mToolbarText?.text = getString(R.string.muSocial)
        noDataFoundText = findViewById(R.id.noDataFoundText)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        // The spinner shows from the start and is only cleared by a response whose message is
        // "success".
        mSwipeRefreshLayout?.isRefreshing = true
        setRefreshListener()
        mRecyclerview = findViewById(R.id.mRecyclerview)

        mAdRecyclerview = findViewById(R.id.mAdRecyclerview)
        setAdapter()
    }

    private fun setRefreshListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            mSwipeRefreshLayout?.isRefreshing = true
            getSocialLinkApi()
        }
    }

    private fun setAdapter() {
        // getSocialLinkListener clears and refills this list in place rather than replacing it,
        // then notifies mAdapter.
        mArrayList = ArrayList()
        mAdapter = SocialLinkAdapter(this, mArrayList!!)
        mRecyclerview?.layoutManager =
            GridLayoutManager(this, 2)
        mRecyclerview?.adapter = mAdapter
        getSocialLinkApi()

        //advertisement Adapter
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The advertisement adapter starts empty and only receives data through updateArraylist in
        // advertisementListener.
        mAdAdapter = AdvertisementAdapter(this, ArrayList())
        mAdRecyclerview?.layoutManager = layoutManager
        mAdRecyclerview?.adapter = mAdAdapter
        mAdvertisementService?.getAdvertisementApi(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    private fun getSocialLinkApi() {
        // The connection state is refreshed first, so isConnected reflects the current network.
        // The request runs on a new thread; offline, a dialog is shown instead.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread {
                mHomeServiceClass?.getSocialLinksApi()
            }.start()
        } else {
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    override fun getSocialLinkListener(
        message: String,
        arraylist: ArrayList<SocialLinksModel>
    ) {
        // Any other message leaves the grid unchanged and the refresh spinner still turning.
        if (message == "success") {
            mSwipeRefreshLayout?.isRefreshing = false
            // Clearing before addAll replaces the old links rather than appending to them, so a
            // successful empty response empties the grid.
            if (mArrayList!!.size > 0) {
                mArrayList!!.clear()
            }
            mArrayList?.addAll(arraylist)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only a retry from the dialog triggers a request. That request goes straight to the service,
     * skipping the connection check in getSocialLinkApi.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            mHomeServiceClass?.getSocialLinksApi()
        }
    }

    //get Advertisement Listener
    override fun advertisementListener(arraylist: ArrayList<DataItem>?) {
        // Clears the previous list before the field is repointed to the new response list.
        if (mAdArrayList!!.size > 0) {
            mAdArrayList!!.clear()
        }
        mAdArrayList = arraylist
        mAdAdapter?.updateArraylist(arraylist!!)
    }
}
