package com.mideVio.view.activities.home.chat.groupChat

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.mideVio.R
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter.ViewPagerAdapter
import com.mideVio.view.fragments.groupChat.AllPostFragment
import com.mideVio.view.fragments.groupChat.GalleryFragment

/**
 * Group chat: the "All Posts" and "Gallery" tabs. The fragments use this activity as their host
 * (dialogs, permission requests).
 */
class GroupChatActivity : AppCompatActivity(), View.OnClickListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mTabLayout: TabLayout? = null
    private var mViewPager: ViewPager? = null
    private var mViewPagerAdapter: ViewPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat)
        // A failure while building the views is only logged. The activity stays open with whatever
        // was set up before the exception.
        try {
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
        mToolbarText?.text = getString(R.string.groupChat)
        mTabLayout = findViewById(R.id.mTabLayout)
        mViewPager = findViewById(R.id.mViewPager)
        setViewPager()
    }

    /**
     * The adapter counts the fragments added to it, so both pages are added before it is set;
     * the tab titles come from the adapter's page titles.
     */
    private fun setViewPager() {
        mViewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        // AllPostFragment must stay at index 0, because sendDataToAllPostFragment addresses page
        // 0.
        mViewPagerAdapter?.addFragment(0, AllPostFragment())
        mViewPagerAdapter?.addFragment(1, GalleryFragment())
        mViewPager?.adapter = mViewPagerAdapter
        // This runs after the adapter is set so the tabs are built from its two pages.
        mTabLayout?.setupWithViewPager(mViewPager)
    }

    /**
     * Called by AttachmentDialog with the caption of a picked image; the post fragment uploads
     * the image and sends the post.
     */
    fun sendDataToAllPostFragment(msg: String) {
        // If setup failed and the adapter is null, the caption is dropped.
        mViewPagerAdapter?.updateFragmentMethod(0, msg)
    }

    /**
     * AllPostFragment asks for its permissions through this activity, so the answer is handed on
     * to it. (Results of the screens the fragments start themselves reach them through super in
     * onActivityResult, so that needs no override.)
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only AllPostFragment instances get the result forwarded; GalleryFragment does not.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is AllPostFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A null view has no id, so nothing matches.
            R.id.mBackImg -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }
}
