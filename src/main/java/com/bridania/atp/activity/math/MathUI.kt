/*
 * Hosts the hybrid math page in MathFragment above a MathChatInputFragment, with a hand-writing
 * panel laid over them. onCreate reads the url and showInput extras, then initView creates or
 * finds both fragments, links the chat input to the page fragment and wires the hand-writing
 * buttons. Page actions arrive through handle: two are acted on here and every action is also
 * passed to the chat input fragment. Back presses go to the page, and results carrying
 * actionBackWindow close a chain of screens one step at a time.
 */
package com.bridania.atp.activity.math

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.base.BaseCommonActivity
import com.bridania.atp.activity.index.widgets.KeyboardHeightProvider
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.databinding.UiMathBinding
import com.bridania.atp.utils.SystemUiUtils
import com.bridania.atp.views.HandWriteBitmapView
import com.dradenor.permission.CallBack
import keyboard.KeyboardHeightListener
import org.json.JSONException
import org.json.JSONObject
import app.util.findOrCreateFragment
import app.util.hideKeyboard
import voiceinput.VoiceInputController

class MathUI : BaseCommonActivity(), VoiceInputController {
    /**
     * super.handle runs first for every action. showMathTips answers the action with SUCCESS when
     * the right button is tapped and CANCEL for the left one; showHandWriteView hides the panel
     * when show is missing, since optBoolean then returns false. Afterwards the same action goes
     * to the chat input fragment whatever its name.
     */
    @Throws(JSONException::class)
    override fun handle(
        actionName: String,
        params: JSONObject,
        action: BaseBusinessAction
    ) {
        super.handle(actionName, params, action)

        when (actionName) {
            "showMathTips" -> {
                MathTipsDialog(this)
                    .setParams(params)
                    .setResultCallback {
                        val code = if (it) {
                            BaseBusinessAction.ActionStatusCode.SUCCESS
                        } else {
                            BaseBusinessAction.ActionStatusCode.CANCEL
                        }
                        action.callback(code)
                    }
                    .show()
            }

            "showHandWriteView" -> {
                val show = params.optBoolean("show")
                setHandWriteVisible(show)
            }
        }

        this.chatInputFragment?.handle(actionName, params, action)
    }

    /**
     * Filled from the url extra in onCreate before initView, which needs it to build MathFragment;
     * an absent extra gives an empty string.
     */
    private lateinit var mUrl: String
    private var binding: UiMathBinding? = null
    private var mathFragment: MathFragment? = null
    private var chatInputFragment: MathChatInputFragment? = null
    /**
     * Read from the showInput extra with default true; it only decides whether the chat input
     * fragment is shown or hidden in the transaction that creates it.
     */
    private var showInput = true
    class NoOpKeyboardHeightListener : KeyboardHeightListener {
        override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        }
    }

    private fun initView() {
        var delegate = this
        // The factory commits with commitNowAllowingStateLoss, which runs synchronously, so the
        // fragment is attached before the wiring below uses it.
        mathFragment = findOrCreateFragment(
            tag = "MathFragment",
            factory = {
                val fragment = MathFragment.newInstance(mUrl)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.math_layout, fragment, "MathFragment")
                    .show(fragment)
                    .commitNowAllowingStateLoss()
                fragment
            }
        )
        chatInputFragment = findOrCreateFragment(
            tag = "MathChatInputFragment",
            factory = {
                val fragment = MathChatInputFragment.newInstance()
                val trans = supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_chat, fragment, "MathChatInputFragment")
                if (showInput) {
                    trans.show(fragment)
                } else {
                    trans.hide(fragment)
                }
                trans.commitNowAllowingStateLoss()
                fragment
            }
        )
        // The page fragment serves the chat input as its web view provider and partner; when the
        // page reports renderFinish, the chat input's bottom panel is shown and the flag passed in
        // is ignored.
        mathFragment?.let { fragment ->
            chatInputFragment?.setWebViewProvider(fragment)
            chatInputFragment?.setPartner(fragment)
            fragment.setRenderCallback(CallBack { finish ->
                chatInputFragment?.showBottomPanel()
            })
        }
        chatInputFragment?.setVoiceController(this)
        // The listener given here ignores every height change.
        KeyboardHeightProvider.autoRegisterLifecycle(delegate, NoOpKeyboardHeightListener())
        bindClickListeners()
    }

    override fun onHandWriteToggle(show: Boolean) {
        setHandWriteVisible(show)
    }

    /**
     * Both directions clear the drawing; showing also hides the soft keyboard and logs a
     * statistics event.
     */
    fun setHandWriteVisible(show: Boolean) {
        if (show) {
            binding?.handWriteView?.clean()
            binding?.group?.visibility = View.VISIBLE
            hideKeyboard()
            StatisticsBase.logEvent("IJ7_005", 100)
        } else {
            binding?.handWriteView?.clean()
            binding?.group?.visibility = View.GONE
        }
    }


    /**
     * button undoes, button3 redoes, button2 clears and button1 closes the panel; the operate
     * listener swaps each icon between enabled and disabled as the drawing's undo, redo and
     * content states change.
     */
    fun bindClickListeners() {
        binding?.handWriteView?.setOperateListener(object: HandWriteBitmapView.OperateListener {
            override fun onUndoStateChanged(enable: Boolean) {
                if (enable) {
                    binding?.button?.setImageResource(R.drawable.ic_undo_enable)
                } else {
                    binding?.button?.setImageResource(R.drawable.ic_undo_disable)
                }
            }

            override fun onRedoStateChanged(enable: Boolean) {
                if (enable) {
                    binding?.button3?.setImageResource(R.drawable.ic_redo_enable)
                } else {
                    binding?.button3?.setImageResource(R.drawable.ic_redo_disable)
                }
            }

            override fun onContentStateChanged(enable: Boolean) {
                if (enable) {
                    binding?.button2?.setImageResource(R.drawable.ic_clear_enable)
                } else {
                    binding?.button2?.setImageResource(R.drawable.ic_clear_disable)
                }
            }

        });
        binding?.button2?.setOnClickListener {
            binding?.handWriteView?.clean()
        }
        binding?.button?.setOnClickListener {
            binding?.handWriteView?.goBackPath()
        }
        binding?.button3?.setOnClickListener {
            binding?.handWriteView?.goForwardPath()
        }
        binding?.button1?.setOnClickListener {
            setHandWriteVisible(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: a child returns actionBackWindow 3, so this screen finishes with 2, its caller
        // finishes with 1, the next finishes with 0, and the screen after that stays open because
        // 0 is not above 0, so three screens close.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("actionBackWindow")) {
            val back = data.getIntExtra("actionBackWindow", 0)
            if (back > 0) {
                finishWithBackWindow(back)
            }
        }
    }

    // Closes this screen and passes the remaining number of screens to close on to the caller
    fun finishWithBackWindow(backWindow: Int) {
        val intent = Intent()
        intent.putExtra("actionBackWindow", backWindow - 1)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * super is not called, so back only reaches the page through MathFragment.
     */
    override fun onBackPressed() {
        mathFragment?.onBackPressed()
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView because bindClickListeners reads its views.
        binding = UiMathBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        mUrl = intent?.getStringExtra("url") ?: ""
        showInput = intent?.getBooleanExtra("showInput", true) ?: true
        initView()
        StatusBarUtils.applyDarkMode(this)
        SystemUiUtils.setNavigationBarColor2(this, Color.WHITE)
    }

    override fun onResume() {
        super.onResume()
        swapBackLayout.setPadding(0, 0, 0, 0)
    }

    companion object
}
