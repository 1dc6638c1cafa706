/*
 * Hosts a chat web page with a native input fragment and a cached preview panel layered over it.
 * Business actions from the page arrive through handle, which may show or hide the input or open
 * the preview, then passes every action on to the input fragment. The page's "renderFinish" event
 * hides the loading overlay and marks the screen ready for isReady. onCreate must register the
 * listener and create the input fragment before any action is handled, because handle reads the
 * lateinit fragment.
 */
package com.bridania.atp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import app.hybrid.BusinessActionHandler
import app.util.findOrCreateFragment
import app.util.showToastForObject
import app.webbridge.SendChecker
import app.webbridge.WebRecordingBridge
import app.webbridge.WebViewProvider
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.CachePreviewFragment
import com.bridania.atp.activity.index.fragment.chat.ChatInputFragment
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.core.hybrid.HybridPageConfig
import com.syronix.page.activity.BaseCacheHybridActivity
import org.json.JSONObject

class ChatActivity : WebActivity(), BusinessActionHandler, WebViewProvider, SendChecker {
    private var overlayView: FrameLayout? = null
    private var previewFragment: CachePreviewFragment? = null
    /**
     * Starts false and is only ever set to true, once the page reports "renderFinish"; isReady
     * reads it.
     */
    private val renderFinishLiveData = MutableLiveData<Boolean>(false)
    /**
     * Assigned in onCreate, so handle or setInputVisible called before then throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mInputFragment: ChatInputFragment
    private var bottomBar: RelativeLayout? = null

    private fun initListener() {
        // On "renderFinish", postValue only queues the update for the main thread, so
        // isReady can still read false just after the event.
        webView.listeners.add { action, _, _ ->
            when (action) {
                "renderFinish" -> {
                    hideOverlay()
                    renderFinishLiveData.postValue(true)
                }
            }
        }
    }

    /**
     * Asks the web bridge to start recording and reports success to the caller first, then shows
     * the bridge's message as a toast only on failure with a non-empty message.
     */
    override fun checkCanSend(callback: (Boolean) -> Unit) {
        WebRecordingBridge.startNaRecording(webView) { success, msg ->
            callback(success)
            if (!success && !TextUtils.isEmpty(msg)) showToastForObject(msg)
        }
    }

    override fun getWebView() = super.getWebView()
    /**
     * "showInput" and "openPreviewWindow" get local handling, but every action, these two
     * included, is still forwarded to the input fragment afterwards.
     */
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        when (actionName) {
            "showInput" -> setInputVisible(params.optBoolean("show"))
            "openPreviewWindow" -> showPreview(params.optString("url"))
        }
        mInputFragment.handle(actionName, params, action)
    }

    /**
     * A null LiveData value counts as not ready.
     */
    override fun isReady() = renderFinishLiveData.value ?: false
    override fun getLayoutId() = R.layout.webview_container_activity

    /**
     * The overlay is only made transparent, not removed, and the guard skips this once the
     * activity is finishing or destroyed.
     */
    fun hideOverlay() {
        if (!isDestroyed && !isFinishing) {
            overlayView?.alpha = 0f
        }
    }

    /**
     * commitNow applies the change synchronously; allowing state loss lets it run even after the
     * state has been saved.
     */
    fun setInputVisible(show: Boolean) {
        val fragment = mInputFragment
        if (show) supportFragmentManager.beginTransaction().show(fragment)
            .commitNowAllowingStateLoss()
        else supportFragmentManager.beginTransaction().hide(fragment)
            .commitNowAllowingStateLoss()
    }

    /**
     * The first call creates the fragment with the URL under "data" and adds it over
     * android.R.id.content; later calls reuse it and only swap the URL, so one instance is shown
     * and hidden.
     */
    private fun showPreview(url: String) {
        val transaction = supportFragmentManager.beginTransaction()
        when (previewFragment) {
            null -> {
                previewFragment = CachePreviewFragment().apply {
                    arguments = Bundle().apply { putString("data", url) }
                }.also { fragment ->
                    transaction.add(android.R.id.content, fragment, "CachePreviewFragment")
                }
            }

            else -> previewFragment?.setUrl(url)
        }
        // Non-null here because the null branch has just assigned it.
        transaction.show(previewFragment!!).commitAllowingStateLoss()
    }

    companion object {
        /**
         * The same URL is used as both input and source URL; overloads let Java callers omit
         * isX5Kit, which defaults to false.
         */
        @JvmOverloads
        fun createIntent(context: Context, inputUrl: String, isX5Kit: Boolean = false): Intent {
            return BaseCacheHybridActivity.Builder(context, ChatActivity::class.java).setHybridInfo(HybridPageConfig().apply {
                this.inputUrl = inputUrl
                sourceUrl = inputUrl
                useHybridCoreActionSwitch = 1
                this.isX5Kit = isX5Kit
            }).build()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        // Looking up by tag reuses a fragment the system restored after recreation instead of
        // adding a second one; the lambda's parameter is that tag.
        mInputFragment = findOrCreateFragment("ChatInputFragment") {
            ChatInputFragment.newInstance().also { fragment ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.containerView, fragment, it).show(fragment)
                    .commitNowAllowingStateLoss()
            }
        }
        bottomBar = findViewById<RelativeLayout>(R.id.layoutChatInput)
        overlayView = findViewById<FrameLayout>(R.id.overlayView)
        val shareAction = findViewById<ImageView>(R.id.ivShare)

        // Links the fragment back to this activity, which serves as its presenter and, through
        // checkCanSend, as its recording gate.
        mInputFragment.attachPresenter(this)
        mInputFragment.voiceRecorder = this
    }

    /**
     * A back press while the preview is visible only hides the preview and consumes the event;
     * otherwise normal back handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (previewFragment?.isVisible == true) {
                    supportFragmentManager.beginTransaction().hide(previewFragment!!)
                        .commitAllowingStateLoss()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
    }
}
