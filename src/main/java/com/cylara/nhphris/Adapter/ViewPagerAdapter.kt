/*
 * Supplies a two-page pager in which position 0 builds a fresh RequestLeaveFragment and position 1
 * a ViewLeavesFragment, while the page count and tab titles come from the Title list.
 */
package com.cylara.nhphris.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.cylara.nhphris.Fragment.RequestLeaveFragment
import com.cylara.nhphris.Fragment.ViewLeavesFragment

class ViewPagerAdapter(fm: FragmentManager, var Title : ArrayList<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        var frag: Fragment? = null
        if (position == 0) {
            frag = RequestLeaveFragment()
        } else if (position == 1) {
            frag = ViewLeavesFragment()
        }
        // Title must hold at most two entries, because any other position leaves frag null and the
        // !! throws.
        return frag!!
    }
    override fun getCount(): Int {
        return Title.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return Title[position]
    }
    /**
     * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged is
     * called.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
