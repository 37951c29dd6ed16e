package com.solvenor.storymaker.screen.purchase

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.g0_2

/**
 * Pages appear in the order their fragments were added, and none are ever removed.
 */
class PurchasePagerAdapter(fm: FragmentManager) : g0_2(fm) {
    private val fragments = ArrayList<Fragment>()
    override fun e(): Int {
       return fragments.size
    }

    override fun v(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }
}
