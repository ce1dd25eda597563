/*
 * Supplies a two-tab pager of group chat pages, All Posts and Gallery, whose page count is the
 * number of fragments registered in a SparseArray. getItem builds pages 0 and 1 fresh, while
 * instantiateItem records the fragment the manager actually attaches. Because of that record,
 * updateFragmentMethod reaches the fragment that is live on screen.
 */
package com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.mideVio.view.fragments.groupChat.AllPostFragment
import com.mideVio.view.fragments.groupChat.GalleryFragment

class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragmentList = SparseArray<Fragment>()

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "All Posts"
            1 -> "Gallery"
            else -> {
                return super.getPageTitle(position)
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AllPostFragment()
            1 -> GalleryFragment()
            else -> mFragmentList[position]
        }
    }

    override fun getCount(): Int {
        // The count stays 0, and no page is shown, until addFragment registers at least one
        // position.
        return mFragmentList.size()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        mFragmentList.put(position, fragment)
        return fragment
    }

    fun addFragment(position: Int, fragment: Fragment) {
        mFragmentList.put(position, fragment)
    }

    /**
     * Only position 0 is handled: it passes the message to the live AllPostFragment's
     * getUploadImageApi, and other positions are ignored.
     */
    fun updateFragmentMethod(position: Int, message: String) {
        when (position) {
            0 -> {
                val fragment = mFragmentList[position]
                (fragment as AllPostFragment).getUploadImageApi(message)

            }
        }
    }
}
