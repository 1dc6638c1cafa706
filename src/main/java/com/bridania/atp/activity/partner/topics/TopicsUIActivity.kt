/*
 * Shows a topic page made of two fragments: a TopicsMessageFragment that loads the page URL, and a
 * CommonChatInputFragment below it. onCreate reads the "url" and "showInput" extras before
 * setupStatusBar and initView, which both branch on the URL. initView attaches both fragments,
 * picks a page type and background from the URL's pageType, and links the input fragment to the
 * message fragment. It also forwards keyboard height changes to the input fragment. Hybrid actions
 * pass to the base handler, can toggle the input panel, and are then forwarded to the input
 * fragment. An "actionBackWindow" result closes this activity and passes a count one smaller to
 * its caller.
 */
package com.bridania.atp.activity.partner.topics

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.util.findOrCreateFragment
import app.util.setImmersiveMode
import keyboard.KeyboardHeightListener
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.base.BaseCommonActivity
import com.bridania.atp.activity.index.fragment.chat.CommonChatInputFragment
import com.bridania.atp.activity.index.widgets.KeyboardHeightProvider
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.databinding.UiTopicsBinding
import org.json.JSONException
import org.json.JSONObject

class TopicsUIActivity : BaseCommonActivity() {

    private var binding: UiTopicsBinding? = null
    private var messageFragment: TopicsMessageFragment? = null
    private var inputFragment: CommonChatInputFragment? = null

    private lateinit var mUrl: String
    private var showInput: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiTopicsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // mUrl is lateinit and must be set here, before setupStatusBar and initView read it; a
        // missing extra becomes an empty string, which matches no pageType and no full-screen
        // flag.
        mUrl = intent?.getStringExtra("url") ?: ""
        showInput = intent?.getBooleanExtra("showInput", true) ?: true
        setupStatusBar()
        initView()
    }

    override fun checkStatusBar(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Clears swapBackLayout's padding on every resume, so the page always starts at the very
        // top of the window.
        swapBackLayout.setPadding(0, 0, 0, 0)
    }

    override fun onBackPressed() {
        // Back is handed to the message fragment instead of super, so this method does not finish
        // the activity itself.
        messageFragment?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores any result that is not RESULT_OK or lacks the "actionBackWindow" extra.
        if (resultCode != RESULT_OK || data?.hasExtra("actionBackWindow") != true) {
            return
        }

        val actionBackWindow = data.getIntExtra("actionBackWindow", 0)
        // A count of 2 finishes this activity and returns 1 to its caller; a count of 0 or less is
        // ignored.
        if (actionBackWindow > 0) {
            finishWithBackWindow(actionBackWindow)
        }
    }

    @Throws(JSONException::class)
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        super.handle(actionName, params, action)
        // "showInput" with no "show" key defaults to showing the panel; every action, this one
        // included, still reaches the input fragment afterwards.
        if (actionName == "showInput") {
            setInputVisible(params.optBoolean("show", true))
        }
        inputFragment?.handle(actionName, params, action)
    }

    private fun initView() {
        // The factory block commits with commitNowAllowingStateLoss, so the fragment is added
        // before the code below links the input fragment to it.
        messageFragment = findOrCreateFragment(
            tag = "TopicsMessageFragment"
        ) {
            TopicsMessageFragment.newInstance(mUrl).apply {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, this, "TopicsMessageFragment")
                    .show(this)
                    .commitNowAllowingStateLoss()
            }
        }
        // Stays -1 when no known pageType matches; learn and diandu are tested first, so a URL
        // containing several markers takes the earliest branch, e.g. "pageType=special" alone
        // gives 2 and a white background.
        var pageType = -1
        when {
            //点读
            mUrl.contains("pageType=learn") || mUrl.contains("pageType=diandu") -> {
                pageType = 1
                binding?.root?.setBackgroundColor(Color.WHITE)
            }
            //专项
            mUrl.contains("pageType=special") -> {
                pageType = 2
                binding?.root?.setBackgroundColor(Color.WHITE)
            }
            //游戏
            mUrl.contains("pageType=game") -> {
                pageType = 3
                binding?.frameLayout4?.visibility = View.GONE
            }
            //错题本
            mUrl.contains("pageType=mistake") -> {
                pageType = 4
                binding?.root?.setBackgroundColor(Color.parseColor("#ffF5F5F5"))
            }
            else -> {
            }
        }
        // The input fragment receives the caller's "topicEntry" extra and the pageType worked out
        // above in its arguments.
        inputFragment = findOrCreateFragment(
            tag = "CommonChatInputFragment"
        ) {
            CommonChatInputFragment.create(2).apply {
                arguments?.putString("topicEntry", intent?.getStringExtra("topicEntry"))
                arguments?.putInt("type", pageType)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fillInBlanksContainer, this, "CommonChatInputFragment").let { transaction ->
                        if (showInput) {
                            transaction.show(this)
                        } else {
                            transaction.hide(this)
                        }
                    }
                    .commitNowAllowingStateLoss()
            }
        }
        // The message fragment serves the input fragment as both its web view provider and its
        // send status.
        val webViewProvider = messageFragment
        if (webViewProvider != null) {
            this.inputFragment?.setWebViewProvider(webViewProvider)
            this.inputFragment?.mSendStatus = webViewProvider
            webViewProvider.setRenderCallback {
                // nothing to do when the page reports its render state
            }
        }
        // Every keyboard height and orientation change is passed straight to the input fragment.
        KeyboardHeightProvider.autoRegisterLifecycle(
            activity = this,
            listener = object : KeyboardHeightListener {
                override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
                    inputFragment?.onKeyboardHeightChanged(height, orientation)
                }
            }
        )
    }

    private fun setupStatusBar() {
        // For a URL containing "ZybScreenFull=1", the status bar colour is cleared and immersive
        // mode is applied in a posted task, which runs after the layout is attached; other pages
        // get a transparent status bar in dark mode.
        if (mUrl.contains("ZybScreenFull=1")) {
            adapterStatusBarColor = null
            swapBackLayout?.post {
                swapBackLayout.setPadding(0, 0, 0, 0)
                setImmersiveMode(this)
            }
            return
        }
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.applyDarkMode(this)
    }

    private fun finishWithBackWindow(backWindow: Int) {
        Intent().apply {
            // Sends the count minus one back with RESULT_OK, so each activity in the chain uses up
            // one step of the count.
            putExtra("actionBackWindow", backWindow - 1)
            setResult(RESULT_OK, this)
        }
        finish()
    }

    private fun setInputVisible(show: Boolean) {
        // Does nothing while the input fragment is null; otherwise shows or hides it in a
        // transaction committed at once.
        val fragment = inputFragment ?: return
        supportFragmentManager.beginTransaction().run {
            if (show) {
                show(fragment)
            } else {
                hide(fragment)
            }
        }.commitNowAllowingStateLoss()
    }

    companion object
}
