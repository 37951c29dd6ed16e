/*
 * Serves a list of pages, built by the caller, to a view pager; getCount and getItem read the same
 * list in the order addFragment filled it.
 */
package com.solvenor.storymaker.screen.purchase

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PurchasePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()
    override fun getCount(): Int {
       return fragments.size
    }

    /**
     * position must be below getCount, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }
}
