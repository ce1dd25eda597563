/*
 * Supplies the pages of the events pager: position 0 is an upcoming-events fragment and position 1
 * a past-events fragment, each titled to match. Fragments are remembered by position in
 * mFragmentList, which is filled both by addFragment and by instantiateItem. The page count is the
 * number of entries stored there.
 */
package com.mideVio.view.adapter.eventsAdapters

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mideVio.view.fragments.events.PastFragment
import com.mideVio.view.fragments.events.UpcomingFragment

class EventsViewPager(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mFragmentList = SparseArray<Fragment>()
    override fun getCount(): Int {
        // Counts only stored entries, so two added fragments give two pages whatever getItem could
        // build.
        return mFragmentList.size()
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> UpcomingFragment()
            1 -> PastFragment()
            else -> mFragmentList.get(position)
        }
    }

    fun addFragment(position: Int, fragment : Fragment){
        mFragmentList.put(position,fragment)
    }

    fun getFragment(position: Int) : Fragment{
        return mFragmentList.get(position)
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "UpComing"
            1 -> "Past"
            else -> {
                return super.getPageTitle(position)
            }
        }
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Records the fragment the state adapter actually created or restored. That way
        // getFragment returns the live instance rather than a new one from getItem.
        val fragment = super.instantiateItem(container, position) as Fragment
        mFragmentList.put(position, fragment)
        return fragment
    }

}
