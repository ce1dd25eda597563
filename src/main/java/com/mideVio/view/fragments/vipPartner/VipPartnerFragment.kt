/*
 * Shows one VIP partner: a title, a description, an auto-scrolling image pager with left and right
 * arrows, and a call button. onCreateView inflates the layout once, creates the views and the
 * empty image list, and wires the click handlers. The partner data arrives later through
 * getViewFragment, which must run after onCreateView because mArraylist is only created in
 * initViews. It stores the model, fills the texts, adds image strings to the list the adapter
 * already holds, hides the arrows when there is at most one image, starts auto-scrolling and
 * refreshes the adapter.
 */
package com.mideVio.view.fragments.vipPartner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.vipPartners.VipPartnersModel
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.home.vipPartners.VipPartnerActivity
import com.mideVio.view.adapter.vipPartnersAdapter.SlidingImageAdapter
import com.mideVio.view.widgets.viewPager.AutoScrollViewPager

class VipPartnerFragment : Fragment() {
    private var mRootView:View?=null
    private var mSlideImageAdapter: SlidingImageAdapter? = null
    private var mArraylist: ArrayList<String>? = null
    private var mTitleText: TextView? = null
    private var mDescriptionText: TextView? = null
    private var mCallLay: LinearLayout? = null
    private var mImageViewPager: AutoScrollViewPager? = null
    private var leftArrow: ImageView? = null
    private var rightArrow: ImageView? = null
    private var mVipModel: VipPartnersModel? = null

    /**
     * The pager's interval in milliseconds, applied in getViewFragment.
     */
    private val autoScrollMilliDuration = 3000;


    //************************************* On Create Of Fragment ************************************//
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(mRootView==null)
        {
            mRootView = inflater.inflate(R.layout.fragment_layout_vip_partner, container, false)
            initViews()
        }

        return mRootView
    }

    //******************************** Method For Initializing Views ******************************//
    private fun initViews()
    {
        mArraylist = ArrayList()
        mTitleText = mRootView?.findViewById(R.id.mTitleText)
        mDescriptionText = mRootView?.findViewById(R.id.mDescriptionText)
        mCallLay = mRootView?.findViewById(R.id.mCallLay)
        leftArrow = mRootView?.findViewById(R.id.leftArrow)
        rightArrow = mRootView?.findViewById(R.id.rightArrow)
        mImageViewPager = mRootView?.findViewById(R.id.mImageViewPager)

        // The adapter holds the same mArraylist instance, so images added in getViewFragment
        // appear after notifyDataSetChanged.
        mSlideImageAdapter = SlidingImageAdapter(activity as VipPartnerActivity,mArraylist)
        mImageViewPager?.adapter = mSlideImageAdapter

        leftArrow?.setOnClickListener {
            val current: Int? = mImageViewPager?.getCurrentItem()
            // On the first page (index 0) the left arrow does nothing.
            if (current!! > 0) {
                mImageViewPager?.setCurrentItem(current - 1)
            }
        }

        rightArrow?.setOnClickListener {
            val current: Int? = mImageViewPager?.getCurrentItem()
            val size: Int? = mArraylist?.size

            // With 3 images, index 2 equals size - 1, so the pager stays put. From index 0 it
            // moves to 1.
            if (current!! != size!! - 1) {
                mImageViewPager?.setCurrentItem(current + 1)
            }
        }

        mCallLay?.setOnClickListener {
            // If mVipModel or its phone is null, the dialer opens with no number.
            val phoneNo = mVipModel?.phone.orEmpty()
            Utils.intentPhone(phoneNo, activity as VipPartnerActivity)
        }
    }

    //************************* Method For Setting Partner Data *************************//
    fun getViewFragment(vipPartnersModel: VipPartnersModel)
    {
        // The model is kept so the call button reads the phone number at click time.
        mVipModel = vipPartnersModel

        mTitleText?.text = vipPartnersModel.title.toString()
        mDescriptionText?.text = vipPartnersModel.description.toString()

        // A null images list adds no images.
        vipPartnersModel.images?.let {
            // Images are appended, not replaced, so a second call adds its images after the first
            // set.
            for(i in it.indices)
            {
                mArraylist!!.add(it[i].toString())
            }
        }

        // The arrows are hidden for 0 or 1 images. Nothing here makes them visible again.
        if (mArraylist?.size!!<=1)
        {
            leftArrow?.visibility = View.GONE
            rightArrow?.visibility = View.GONE
        }

        mImageViewPager?.startAutoScroll(4000);
        mImageViewPager?.startAutoScroll()
        // This sets the interval to 3000 ms, from autoScrollMilliDuration.
        mImageViewPager?.interval = autoScrollMilliDuration.toLong()
        mImageViewPager?.setCycle(true)
        mImageViewPager?.setAutoScrollDurationFactor(10.0)
        // This runs after the list is filled, so the pager picks up the new pages.
        mSlideImageAdapter?.notifyDataSetChanged()

    }

}
