/*
 * Shows a URL in a web view whose binding is inflated once and then reused. onCreateView inflates
 * only on its first call and runs initPage, which sets immersive mode, wires the JS action routing
 * and the error-page toggling, then loads the url taken from the "data" argument. Showing the
 * fragment again reloads that url in immersive mode. Hiding it clears fullscreen, restores a
 * transparent status bar in dark mode and loads a blank page. JS actions go to the plugin manager
 * first and reach the registered web actions only when no plugin handles them.
 */
package com.bridania.atp.activity.index.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.databinding.FragmentPreviewBinding
import com.syronix.action.HybridActionManager
import com.syronix.action.base.BaseHybridPageAction
import com.syronix.common.web.WebView
import com.syronix.hybrid.plugin.HybridPluginManager
import com.syronix.hybrid.plugin.call.JSPluginCall
import com.syronix.page.fragment.BaseCacheHybridFragment
import app.util.setImmersiveMode
import org.json.JSONException

class CachePreviewFragment : BaseCacheHybridFragment() {

    /**
     * Reloaded on every show and on retry; initPage overwrites it from the "data" argument, so a
     * value passed to setUrl before the first onCreateView is replaced there.
     */
    private var url: String? = null
    private var binding: FragmentPreviewBinding? = null


    /**
     * Left empty because the view and page are built in onCreateView instead.
     */
    override fun onViewReady(inflater: LayoutInflater?, group: ViewGroup?, bundle: Bundle?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflating only while binding is null keeps the same web view, listeners and loaded page
        // across repeated onCreateView calls.
        if (binding == null) {
            binding = FragmentPreviewBinding.inflate(inflater, container, false)
            initPage()
        }
        return binding?.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setImmersiveMode(activity)
            binding?.webView?.loadUrl(url)
        } else {
            // When hidden, fullscreen is undone and the status bar restored before about:blank is
            // loaded, so the hidden web view no longer holds the previous page.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarUtils.setTransparentStatusBar(activity)
            StatusBarUtils.applyDarkMode(activity)
            loadBlankPage()
        }
    }


    private fun setupWebView() {
        binding?.let {
            binding?.webView?.run {
                addActionListener { action, jsonObject, returnCallback ->
                    // plugins get the first chance, then the registered web actions
                    val handle =
                        HybridPluginManager.getInstance()
                            .invokeAction(
                                JSPluginCall.build(
                                    action,
                                    jsonObject,
                                    returnCallback,
                                    this,
                                    this@CachePreviewFragment
                                )
                            )
                    // A non-null result means a plugin took the action, so the web actions are not
                    // consulted.
                    if (handle != null) {
                        return@addActionListener
                    }

                    val webAction: WebAction? =
                        HybridActionManager.getInstance().getWebAction(this, action)
                    if (webAction != null) {
                        // The action is tracked on the web view before it runs and removed again
                        // if it throws JSONException.
                        this.putAction(webAction)
                        try {
                            // Page actions also receive this fragment. Other actions get only an
                            // Activity, obtained by casting context, which requires the fragment
                            // to be attached to an Activity at that moment.
                            if (webAction is BaseHybridPageAction) {
                                webAction.onAction(
                                    this@CachePreviewFragment,
                                    this@CachePreviewFragment.activity,
                                    jsonObject,
                                    returnCallback
                                )
                            } else {
                                webAction.onAction(
                                    this@CachePreviewFragment.context as Activity,
                                    jsonObject,
                                    returnCallback
                                )
                            }
                        } catch (e: JSONException) {
                            this.removeAction(webAction)
                        }
                    }
                }
                setErrorPageStatusListenerAdapter(object :
                    HybridWebView.ErrorPageStatusAdapter() {
                    override fun onErrorPageStatus(wv: WebView?, url: String?) {
                        super.onErrorPageStatus(wv, url)
                        // On error the error layout replaces the web view. On success the web view
                        // replaces the error layout.
                        if (isError) {
                            binding?.webView?.visibility = View.GONE
                            binding?.webErrorBinding?.root?.visibility = View.VISIBLE
                        } else {
                            binding?.webView?.visibility = View.VISIBLE
                            binding?.webErrorBinding?.root?.visibility = View.GONE
                        }
                    }
                })
            }

        }
    }

    private fun initPage() {
        setImmersiveMode(activity)
        setupWebView()
        url = arguments?.getString("data")
        binding?.webView?.loadUrl(url)
        // Retry hides the error layout and reloads url; the web view's own visibility is left to
        // the error-page listener.
        binding?.webErrorBinding?.btnRetry?.setOnClickListener {
            binding?.webErrorBinding?.root?.visibility = View.GONE
            binding?.webView?.loadUrl(url)
        }
    }

    fun loadBlankPage() {
        binding?.webView?.loadUrl("about:blank")
    }

    /**
     * isPre is ignored. commitAllowingStateLoss lets the hide run even after the activity has
     * saved its state, without throwing.
     */
    override fun hideFragment(isPre: Int) {
        activity?.supportFragmentManager?.beginTransaction()?.hide(this)
            ?.commitAllowingStateLoss()
    }

    fun setUrl(url: String) {
        this@CachePreviewFragment.url = url
    }
}
