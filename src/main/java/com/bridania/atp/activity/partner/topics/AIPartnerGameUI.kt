/*
 * A full-screen activity that hosts a hybrid game page with a chat input beneath it. onCreate
 * reads the "url" and "showInput" extras and sets up status bar handling. initView then creates or
 * reuses the message UI in fl_content and the chat input in fl_chat_input, and links the input to
 * the message UI as its web view holder and recorder. Hybrid actions reaching handle can toggle
 * the input and are also forwarded to it. Back presses go to the message UI, and a positive
 * "actionBackWindow" result closes this screen and passes the count on, reduced by one.
 */
package com.bridania.atp.activity.partner.topics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.base.BaseCommonActivity
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.databinding.UiAiPartnerGameBinding
import app.util.setImmersiveMode
import app.util.findOrCreateFragment
import org.json.JSONException
import org.json.JSONObject

class AIPartnerGameUI : BaseCommonActivity() {

    private var binding: UiAiPartnerGameBinding? = null

    var messageUi: AIPartnerGameMessageUI? = null

    var chatInputFragment: AIPartnerGameChatInputFragment? = null

    lateinit var mUrl: String

    private var showInput = true

    private fun finishWithBackWindow(actionBackWindow: Int) {
        val intent = Intent()
        // Each finishing screen decrements the count. A result of 3 closes this activity and
        // returns 2, so the caller keeps unwinding.
        intent.putExtra("actionBackWindow", actionBackWindow - 1)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun checkStatusBar(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("actionBackWindow")) {
            val i = data.getIntExtra("actionBackWindow", 0)
            // A count of zero, or a missing count, ends the unwinding at this screen.
            if (i > 0) {
                finishWithBackWindow(i)
            }
        }
    }

    override fun onBackPressed() {
        // Back handling is left entirely to the message UI; this activity does not finish itself
        // here.
        messageUi?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiAiPartnerGameBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Missing extras fall back to an empty URL and a visible input.
        mUrl = intent?.getStringExtra("url") ?: ""
        showInput = intent?.getBooleanExtra("showInput", true) ?: true
        setupFullScreen()
        initView()
    }

    fun setupFullScreen() {
        // Pages flagged with ZybScreenFull=1 drop the status bar color and layout padding
        if (mUrl.contains("ZybScreenFull=1")) {
            adapterStatusBarColor = null
            // The padding change is posted to the view's message queue, so it runs after onCreate
            // returns.
            swapBackLayout?.post {
                swapBackLayout.setPadding(0, 0, 0, 0)
                setImmersiveMode(this)
            }

        } else {
            StatusBarUtils.setTransparentStatusBar(this)
            StatusBarUtils.applyDarkMode(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the layout padding on every resume, for full-screen and normal pages alike.
        swapBackLayout.setPadding(0, 0, 0, 0)
    }

    @SuppressLint("CommitTransaction")
    private fun initView() {
        // The creation block both builds the fragment and commits it synchronously under the same
        // tag that is passed here.
        messageUi = findOrCreateFragment("AIPartnerGameMessageUI") {
            AIPartnerGameMessageUI.newInstance(mUrl).apply {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, this, "AIPartnerGameMessageUI")
                    .show(this).commitNowAllowingStateLoss()
            }
        }
        chatInputFragment = findOrCreateFragment("AIPartnerGameChatInputFragment") {
            AIPartnerGameChatInputFragment.newInstance().apply {
                // These values go into the bundle that newInstance created, so they are dropped if
                // arguments is null.
                arguments?.putString("topicEntry", intent?.getStringExtra("topicEntry"))
                arguments?.putInt("type", 3)
                var transaction = supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_chat_input, this, "AIPartnerGameChatInputFragment")
                if (showInput) {
                    transaction.show(this)
                } else {
                    transaction.hide(this)
                }
                transaction.commitNowAllowingStateLoss()
            }
        }
        messageUi?.apply {
            // The linking runs only after both fragments are resolved; if either one is null, that
            // link is skipped.
            chatInputFragment?.setWebViewHolder(this)
            this@AIPartnerGameUI.chatInputFragment?.recorder = this
            setRenderCallback {
            }
        }
    }

    fun setInputVisible(show: Boolean) {
        val inputFragment = chatInputFragment ?: return
        if (show) {
            supportFragmentManager.beginTransaction().show(inputFragment).commitNowAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().hide(inputFragment).commitNowAllowingStateLoss()
        }
    }

    @Throws(JSONException::class)
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        super.handle(actionName, params, action)
        if (actionName == "showInput") {
            // A missing "show" field counts as show.
            setInputVisible(params.optBoolean("show", true))
        }
        // Every action, "showInput" included, is also forwarded to the chat input.
        chatInputFragment?.handle(actionName, params, action)
    }

    companion object
}
