/*
 * Maps a list of tab ids to the index screen's pages for a ViewPager2: 0 is chat, 1 is find, 2 is
 * the user tab, and any other id gets an empty Fragment.
 */
package com.bridania.atp.activity.index

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bridania.atp.activity.index.fragment.TabUserFragment
import com.bridania.atp.activity.index.fragment.chat.ChatFragment

class IndexTabsMediator {
    class IndexHomePagerFragmentAdapter(fragmentActivity: FragmentActivity, val data: List<Int>) : FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int): Fragment = createFragment2(data[position])

        override fun getItemCount(): Int = data.size

        /**
         * Item ids are the tab ids, not positions, and containsItem checks those same ids, so the
         * adapter can keep fragments when the list is reordered; the ids must therefore be unique.
         * For example, with data [0, 2], position 1 has id 2 and shows the user tab.
         */
        override fun getItemId(position: Int) = this.data[position].toLong()

        override fun containsItem(itemId: Long): Boolean = this.data.any { it.toLong() == itemId }
    }

    companion object {
        private fun createFragment2(tab: Int): Fragment = when(tab) {
            0 -> {
                ChatFragment.newInstance()
            }

            1 -> {
                FindFragment.newInstance()
            }

            2 -> {
                TabUserFragment.newInstance()
            }

            else -> {
                Fragment()
            }
        }
    }
}
