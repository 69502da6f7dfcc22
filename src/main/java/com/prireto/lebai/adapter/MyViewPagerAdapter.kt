/*
 * Feeds a ViewPager its fragments and tab titles by position from two parallel lists, which stay
 * empty until bind is called.
 */
package com.prireto.lebai.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of fragments with their tab titles; bind replaces both lists.
 */
class MyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment> = listOf()
    private var titles: List<String> = listOf()

    fun bind(fragments: List<Fragment>, titles: List<String>) {
        this.fragments = fragments
        this.titles = titles
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Uses the same index as fragments, so a titles list shorter than fragments makes this throw.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
