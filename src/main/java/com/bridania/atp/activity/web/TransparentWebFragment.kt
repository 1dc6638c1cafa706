/*
 * Lays out two child fragments in one view: the transparent web page in fragmentContainer and a
 * chat input in fragmentContainerView. Each child is found by tag or created. They are then
 * linked: the chat input gets the web fragment as its web view provider and send checker, and the
 * web fragment sends page actions to the chat input.
 */
package com.bridania.atp.activity.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.BlurTransparentChatInputFragment
import com.bridania.atp.databinding.FragmentTransparentWebBinding
import com.syronix.page.fragment.BaseHybridFragment
import app.util.findOrCreateChildFragment

class TransparentWebFragment : BaseHybridFragment() {

    companion object {
        fun create(): TransparentWebFragment {
            return TransparentWebFragment()
        }
    }

    private var binding: FragmentTransparentWebBinding? = null
    private var listFragment: TransparentListFragment? = null
    private var chatInputFragment: BlurTransparentChatInputFragment? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept, so later onCreateView calls reuse the same view and set up the
        // children only once.
        if (binding == null) {
            binding = FragmentTransparentWebBinding.inflate(inflater, container, false)
            setupChildFragments()
        }
        return binding?.root
    }

    private fun setupChildFragments() {
        // TransparentWebActivity puts the URL here; a missing value becomes an empty string in
        // addListFragment.
        val url = arguments?.getString("url")
        listFragment = findOrCreateChildFragment("TransparentListFragment") {
            addListFragment(url)
        }
        chatInputFragment = findOrCreateChildFragment("BlurTransparentChatInputFragment") {
            addChatInputFragment()
        }
        // Links both directions only when the list fragment exists; if the chat input is null, the
        // list fragment's action handler is set to null.
        listFragment?.let {
            chatInputFragment?.bindWebViewProvider(it)
            chatInputFragment?.sendChecker = it
            it.setActionHandler(chatInputFragment)
        }
    }

    private fun addListFragment(url: String?): TransparentListFragment {
        val listFragment = TransparentListFragment.newInstance(url ?: "")
        // The web page and the chat input use different container ids, so the replace calls don't
        // remove each other.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, listFragment, "TransparentListFragment")
            .show(listFragment)
            .commitNowAllowingStateLoss()
        return listFragment
    }

    private fun addChatInputFragment(): BlurTransparentChatInputFragment {
        val chatInputFragment = BlurTransparentChatInputFragment.newInstance()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, chatInputFragment, "BlurTransparentChatInputFragment")
            .show(chatInputFragment)
            .commitNowAllowingStateLoss()
        return chatInputFragment
    }

}
