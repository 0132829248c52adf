/*
 * Feeds the pager one fragment per page, up to the count given at construction. Each page's
 * fragment is built by PlayerFragment.newInstance from the page index, an empty Bundle and the
 * full stats list. Page titles depend only on position.
 */
package com.example.messivsronaldo

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MessiVsRonaldoPagerAdapter(supportFragmentManager: FragmentManager, val numberofpages: Int, val messivsronaldostatssList: ArrayList<MessiVsRonaldoStats>) : FragmentStatePagerAdapter(supportFragmentManager) {
	val TAG = "MessiVsRonaldoPagerAdapter"
	/**
	 * Returning null keeps page fragment state out of the pager's saved state.
	 */
	override fun saveState(): Parcelable? {
		return null
	}

	override fun getItem(position: Int): Fragment {
		val args = Bundle()
		// The !! throws if newInstance returns null.
		return PlayerFragment.newInstance(position, args, messivsronaldostatssList)!!
	}

	override fun getCount(): Int {
		return numberofpages
	}

	override fun getPageTitle(position: Int): CharSequence? {
		// Position 0 is titled Messi; every other position falls to Ronaldo.
		return if (position == 0) {
			"Messi"
		} else {
			"Ronaldo"
		}
	}
}
