/*
 * Shows VIP partners in a ViewPager, fetching them twenty at a time through
 * VipPartnerServiceClass, and answers arrive in this activity's getvipPartners callback. onCreate
 * builds the views and the list before the first request is sent, so the answer finds an adapter
 * to fill. Turning to the last loaded page asks for the next one, and isLastPage also keeps a
 * second request from starting while one is pending. Each answer decides from its size whether
 * more may follow, and is appended to the one list the adapter shows.
 */
package com.mideVio.view.activities.home.vipPartners

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.vipPartnersListener.VipPartnersListener
import com.mideVio.controller.retrofit.apiServicesClass.vipPartnerService.VipPartnerServiceClass
import com.mideVio.controller.retrofit.retrofitModel.vipPartners.VipPartnersModel
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.view.adapter.vipPartnersAdapter.VipPartnerPagerAdapter

/**
 * Pages through the VIP partners from the owner host, one partner per page. Members and guests
 * both reach it; a guest has no stored token, so the request goes with an empty one.
 */
class VipPartnerActivity : AppCompatActivity(), View.OnClickListener, VipPartnersListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mViewPager: ViewPager? = null
    private var noDataFoundText: TextView? = null
    private var mAdapter: VipPartnerPagerAdapter? = null
    /**
     * Made once in initViews and handed to the adapter; answers only append to it, so it holds
     * every page loaded so far, in order.
     */
    private var mArrayList: ArrayList<VipPartnersModel>? = null
    private var mVipPartnerService: VipPartnerServiceClass? = null

    /**
     * A page as long as limit means the server may hold more; the next page is asked for when the
     * last partner is shown.
     */
    private var limit = 20
    private var page = 1
    /**
     * True while a page request is pending and after a short page has arrived, so onPageSelected
     * asks for nothing in either case.
     */
    private var isLastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_partners)
        try {
            // The service registers itself for the internet dialog's retry of this request.
            mVipPartnerService = VipPartnerServiceClass(this)
            // Passes this activity, as the VipPartnersListener, to the service before any request
            // is sent.
            mVipPartnerService?.getvipPartners(this)
            initViews()
            Utils.showProgressDialog(this)
            mVipPartnerService?.getVipPartnersList(limit, page)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.vip_partners)
        noDataFoundText = findViewById(R.id.noDataFoundText)
        mViewPager = findViewById(R.id.mViewPager)
        mArrayList = ArrayList()
        mAdapter = VipPartnerPagerAdapter(this, mArrayList!!)
        mViewPager?.adapter = mAdapter
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Example: with 20 partners loaded, selecting position 19 asks for page 2;
                // isLastPage is set first, so swiping back and forth over 19 sends no second
                // request.
                if (position == mArrayList!!.size - 1 && !isLastPage) {
                    isLastPage = true
                    page++
                    mVipPartnerService?.getVipPartnersList(limit, page)
                }
            }
        })
    }

    override fun getvipPartners(mArrayList: ArrayList<VipPartnersModel>) {
        Utils.hideProgressDialog()
        // A page of 20 leaves more possible; a page of 7, or an empty one, ends paging.
        isLastPage = mArrayList.size < limit
        this.mArrayList?.addAll(mArrayList)
        mAdapter?.notifyDataSetChanged()
        // Checks the whole accumulated list, so an empty later page keeps the partners already
        // shown.
        if (this.mArrayList!!.size > 0) {
            noDataFoundText?.visibility = View.GONE
            mViewPager?.visibility = View.VISIBLE
        } else {
            noDataFoundText?.visibility = View.VISIBLE
            mViewPager?.visibility = View.GONE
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
}
