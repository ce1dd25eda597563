/*
 * Shows the events screen: a toolbar titled with the events string, a tabbed pager holding an
 * upcoming tab and a past tab, and a horizontal strip of advertisements underneath. onCreate
 * builds the advertisement service before initViews, which wires the tabs to the pager and then
 * fills the advertisement list. The service's result comes back through advertisementListener,
 * which swaps the data into the adapter. The pager listener records the selected tab, and
 * onActivityResult reads it to pass results on to the upcoming tab.
 */
package com.mideVio.view.activities.home.events

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mideVio.R
import com.mideVio.controller.constants.AppConstant
import com.mideVio.controller.interfaces.advertisementListener.AdvertisementListener
import com.mideVio.controller.retrofit.apiServicesClass.advertisementServiceClass.AdvertisementServiceClass
import com.mideVio.controller.retrofit.retrofitModel.advertisement.DataItem
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.view.adapter.advertisementAdapter.AdvertisementAdapter
import com.mideVio.view.adapter.eventsAdapters.EventsViewPager
import com.mideVio.view.fragments.events.PastFragment
import com.mideVio.view.fragments.events.UpcomingFragment

/**
 * Acts as its own click listener for the back arrow and as the advertisement callback target.
 */
class EventsActivity : AppCompatActivity(), View.OnClickListener,
  AdvertisementListener {

  private var mBackImg: ImageView? = null
  private var mToolbarText: TextView? = null
  private var mViewPager: ViewPager? = null
  private var mTabLayout: TabLayout? = null
  private var mViewPagerAdapter: EventsViewPager? = null
  /**
   * Set only by onPageSelected, so it stays null until the user changes page; a tab still gets the
   * results of what it started, through super.onActivityResult.
   */
  private var mCurrentFragment: Fragment? = null
  private var mAdapter: AdvertisementAdapter? = null
  private var mRecyclerview: RecyclerView? = null
  private var mArrayList: ArrayList<DataItem>? = null
  private var mAdvertisementService: AdvertisementServiceClass? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_events)
    // Any exception during setup is printed and swallowed, so the screen can stay open with only
    // part of its views wired.
    try {
      // Must exist before initViews, because setRecyclerView ends by calling getAdvertisementApi
      // on it; if it were null the safe call would skip the request.
      mAdvertisementService = AdvertisementServiceClass(this)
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
    mToolbarText?.text = getString(R.string.events)
    mViewPager = findViewById(R.id.mViewPager)
    mTabLayout = findViewById(R.id.mTabLayout)
    // The tabs are linked to the pager before it gets its adapter; setUpViewAdapter supplies the
    // adapter on the next line.
    mTabLayout?.setupWithViewPager(mViewPager)
    setUpViewAdapter()
    mRecyclerview = findViewById(R.id.mRecyclerview)
    setRecyclerView()
  }

  private fun setUpViewAdapter() {
    mViewPagerAdapter = EventsViewPager(supportFragmentManager)
    // The indices passed here are the positions getFragment is later asked for, so 0 is the
    // upcoming tab and 1 is the past tab.
    mViewPagerAdapter?.addFragment(0, UpcomingFragment())
    mViewPagerAdapter?.addFragment(1, PastFragment())
    mViewPager?.adapter = mViewPagerAdapter
    mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      override fun onPageSelected(position: Int) {
        mViewPager?.currentItem = position
        // Looks the fragment up in the pager adapter by the selected position, for example 0 gives
        // the UpcomingFragment added in setUpViewAdapter.
        mCurrentFragment =
          mViewPagerAdapter?.getFragment(position)
      }

      override fun onPageScrollStateChanged(state: Int) {
      }
    })
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.mBackImg -> {
        onBackPressed()
      }
    }
  }

  /**
   * The back arrow and the system back button both end up here, and neither uses the default
   * finish behavior.
   */
  override fun onBackPressed() {
    CommonUtils.backPress(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // super.onActivityResult has already handed the result to the tab that started the request;
    // it is passed to the upcoming tab once more only when that tab is the tracked one and the
    // result code is AppConstant.RESULT_CODE.
    if (mCurrentFragment is UpcomingFragment
      && resultCode == AppConstant.RESULT_CODE
    )
      mCurrentFragment?.onActivityResult(
        requestCode,
        resultCode, data
      )
  }

  private fun setRecyclerView() {
    // Empty until the advertisement callback arrives; the adapter is built on this list.
    mArrayList = ArrayList()
    mAdapter = AdvertisementAdapter(
      this@EventsActivity,
      mArrayList!!
    )
    val mLayoutManager = LinearLayoutManager(
      this@EventsActivity,
      LinearLayoutManager.HORIZONTAL, false
    )
    mRecyclerview?.layoutManager = mLayoutManager
    mRecyclerview?.adapter = mAdapter
    // Starts the request only after the adapter is attached, so the callback always has an adapter
    // to update.
    mAdvertisementService?.getAdvertisementApi(this)
  }

  /**
   * The old list is emptied before the field is pointed at the new one; arraylist must be
   * non-null, since the !! throws on null.
   */
  override fun advertisementListener(arraylist: ArrayList<DataItem>?) {
    if (mArrayList!!.size > 0)
      mArrayList?.clear()
    mArrayList = arraylist
    mAdapter?.updateArraylist(arraylist!!)
  }
}
