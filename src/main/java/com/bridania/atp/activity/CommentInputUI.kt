/*
 * A bottom-anchored dialog for writing a comment, with an @-mention of one role picked from a
 * horizontal list, emoji from a pager panel, and a reward section filled from a fetched config.
 * initFromArguments reads the arguments once and wires the views, and inputType picks the start:
 * keyboard, an auto-inserted @, or the emoji panel. panelMode (1 keyboard, 2 emoji, 3 neither) is
 * shared by the click handlers and a per-activity keyboard height listener, and refreshPanel
 * redraws it. Text edits pass through two watchers: one drives the counter and send state, the
 * other handles @ highlighting and posts text events. Sending loads a bridge URL into a cached web
 * view, posts an event, then dismissPanel hides the dialog and dismisses it later.
 */
package com.bridania.atp.activity

import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import app.bridge.JsBridge
import app.config.server.AppPreferences
import app.session.UserSession
import app.emoji.EmojiData
import keyboard.KeyboardHeightListener
import toast.ToastHelper
import app.util.dpToPxNumber
import app.util.showToastForObject
import app.webbridge.WebRecordingBridge
import sf.WebViewCacheManager
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.bean.EventUpdateFakeCommentText
import com.bridania.atp.activity.index.widgets.KeyboardHeightProvider
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.common.emoji.EmojiUtils
import com.bridania.atp.core.perference.CommonPreference
import com.bridania.atp.databinding.UiCommentInputBinding
import com.bridania.atp.model.CommentConfReq
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.views.NewSpaceItemDecoration
import com.bridania.atp.views.at.AtTextHelper
import com.bridania.atp.views.at.AtUserForegroundColorSpan
import com.dradenor.activity.result.ActivityResult
import com.dradenor.activity.result.ActivityResultManager
import com.dradenor.activity.result.IActivityResultCallback
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * The result-callback methods have empty bodies; the only result-manager work is in onDestroy,
 * which removes this activity's callbacks.
 */
class CommentInputUI : DialogFragment(), IActivityResultCallback {

    /**
     * Read from the "data" argument; it stays null when that argument is missing or not a Data,
     * and then every resType check below fails.
     */
    private var commentParams: Data? = null
    /**
     * Copied from the config only in the reward branch of applyConfReq; at send time a positive
     * value makes the reward free (rewardPayType 1, rewardValue 0).
     */
    private var freeTimes: Int = 0
    private var confReq: CommentConfReq? = null
    /**
     * Null when there are no arguments; fetchConfig runs only when this is exactly false.
     */
    private var disableReward: Boolean? = false
    /**
     * Sent as rewardValue when there are no free times, and updated by the grow value adapter's
     * callback; isSendAllowed also requires the config growth value to reach it.
     */
    private var growthThreshold = 5
    private lateinit var growValueAdapter: CommentInputGrowValueAdapter
    private var growthValue = 0
    /**
     * Nothing here changes it, so onStart sizes the window to the full screen height.
     */
    private var heightRatio = 1f
    private var randomHint: String? = ""
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Once set by dismissPanel, the keyboard listener ignores every height change, so closing the
     * keyboard cannot switch panels during the exit.
     */
    private var isDismissing = false
    /**
     * Turns true at the first positive keyboard height; before that a zero height does not switch
     * to mode 3.
     */
    private var keyboardVisible = false

    /**
     * Only the value true enables the send button; null and false both show it disabled.
     */
    private var sendEnabled: Boolean? = null
    private var lastAtClickTime = 0L
    /**
     * Set just before the @ button inserts "@", so the watcher run by that insert logs no "input"
     * entry; the watcher clears it again.
     */
    private var atInserted = false

    private var binding: UiCommentInputBinding? = null

    private var isRootComment: Boolean? = null

    private var inputType: Int = 1  // 1: 普通输入，2: 自动点击@，3: 打开表情
    /**
     * 1 = keyboard, 2 = emoji panel, 3 = set by the keyboard listener when the keyboard hides
     * outside emoji mode; refreshPanel slides the input area down in mode 3.
     */
    private var panelMode: Int = 1
    /**
     * Key passed to WebViewCacheManager at send time, with an empty string used when it is null.
     */
    private var webviewId: String? = ""

    /**
     * Spinner on imageView3 while the config loads; initViews and the retry click start it,
     * applyConfReq clears it.
     */
    private val rotateAnimation: RotateAnimation =
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

    /**
     * Called only from the delayed block in dismissPanel, so other ways of dismissing the dialog
     * do not call it.
     */
    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    companion object {
        // 按 Activity 缓存 KeyboardHeightProvider
        private val keyboardProviders =
            java.util.HashMap<Int, java.lang.ref.WeakReference<KeyboardHeightProvider>>()
    }

    /**
     * Starts empty; initFromArguments fills it from roleList and the item click inserts the chosen
     * role as a mention.
     */
    private val personAdapter by lazy {
        CommentPersonAdapter(
            R.layout.ui_comment_input_person_item, ArrayList()
        )
    }

    /**
     * One shared instance, so focusAndShowKeyboard can re-post itself; it is cancelled only by
     * removeCallbacksAndMessages in onDetach.
     */
    private val showKeyboardRunnable = Runnable { focusAndShowKeyboard() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The binding is created and initFromArguments runs only on the first call; later calls return
     * the same root without rewiring.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = UiCommentInputBinding.inflate(layoutInflater)
            initFromArguments()
        }
        return binding?.getRoot()
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initFromArguments() {
        commentParams = arguments?.getSerializable("data") as? Data
        webviewId = arguments?.getString("webviewId")
        inputType = arguments?.getInt("inputType", 1) ?: 1
        isRootComment = arguments?.getBoolean("isRoot", false)
        // A chatType of "rootComment" forces root mode even when the isRoot argument is false.
        if (commentParams?.chatType == "rootComment") {
            isRootComment = true
        }
        disableReward = arguments?.getBoolean("disableReward", false)
        // The watchers are attached later in bindTextWatchers, so this restored text does not
        // update the counter or the send state.
        val fakeContent = arguments?.getCharSequence("fakeContent", "")
        binding?.etComment?.setText(fakeContent ?: "")
        randomHint = arguments?.getString("randomHint", "")
        binding?.etComment?.setHint(randomHint)
        // Hint priority: defaultInputStr, then a reply hint built from commentName, then
        // randomHint.
        if (!TextUtils.isEmpty(commentParams?.defaultInputStr)) {
            binding?.etComment?.setHint(commentParams?.defaultInputStr ?: "")
        } else {
            val name = commentParams?.commentName
            if (!name.isNullOrEmpty()) {
                binding?.etComment?.setHint("回复@$name")
            }
        }

        personAdapter.setList(commentParams?.roleList)
        setListVisible(true)

        // A tap on the dim area outside the input dismisses; the empty listener on linearLayout4
        // consumes taps inside the input box so they do not reach the root.
        binding?.getRoot()?.setOnClickListener {
            dismissPanel()
        }
        binding?.linearLayout4?.setOnClickListener { }
        // textWatcher is removed around the insert so an emoji is not taken as @ input; an
        // existing mention is first reset by resetAtSymbol, which is given no watcher.
        binding?.emojiViewpager?.setOnEmojiClickListener { emojiData ->
            binding?.etComment?.removeTextChangedListener(textWatcher)
            if (AtTextHelper.hasAtUser(binding?.etComment?.text)) {
                AtTextHelper.resetAtSymbol(binding?.etComment, null)
            }
            insertEmoji(emojiData)
            binding?.etComment?.addTextChangedListener(textWatcher)
        }
        binding?.emojiViewpager?.setOnDeleteClickListener {
            deleteLastChar()
        }

        // In emoji start mode the keyboard is not opened, so the config is fetched here; otherwise
        // focusAndShowKeyboard fetches it once the keyboard shows.
        if (inputType != 3) {
            focusAndShowKeyboard()
        } else {
            fetchConfig()
        }

        bindTextWatchers()
        // Only one mention is allowed. With a mention present, the toast shows at most once per
        // second, and each click restarts the window: clicks at 0, 600 and 1200 ms show it only at
        // 0, since 1200 − 600 = 600.
        binding?.frameLayout1?.setOnClickListener {
            if (commentParams?.resType == "2") {
                StatisticsBase.logEvent("I17_041", 100, "quick_button", "1")
            }

            if (AtTextHelper.hasAtUser(binding?.etComment?.text)) {
                if (System.currentTimeMillis() - lastAtClickTime > 1000) {
                    showToastForObject("一次只能艾特一个角色哦")
                }
                lastAtClickTime = System.currentTimeMillis()
                return@setOnClickListener
            }

            atInserted = true
            // Inserts at the cursor end, so the textWatcher sees a typed-looking "@" and opens the
            // role list.
            binding?.etComment?.text?.insert(binding?.etComment?.selectionEnd ?: 0, "@")

            if (commentParams?.resType == "1") {
                val hasAuthor =
                    commentParams?.roleList?.any { it.userType == 1 || it.userType == 3 } ?: false
                StatisticsBase.logEvent(
                    "ID5_052",
                    100,
                    "at_entry",
                    "click",
                    "if_author",
                    yesOrNo(hasAuthor)
                )
            }

            // The toggle maps any mode other than 1 to 1, so this returns both the emoji mode and
            // mode 3 to the keyboard.
            if (panelMode != 1) {
                binding?.frameLayout2?.performClick()
            }
        }
        // 1 goes to 2, and 2 or 3 goes to 1; immediate = true also hides or shows the keyboard.
        binding?.frameLayout2?.setOnClickListener {
            panelMode = if (panelMode == 1) 2 else 1
            refreshPanel(true)
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding?.recyclerView1?.layoutManager = layoutManager
        binding?.recyclerView1?.adapter = personAdapter
        binding?.recyclerView1?.addItemDecoration(
            NewSpaceItemDecoration(dpToPxNumber(20).toInt())
        )
        // The mention is inserted through AtTextHelper with textWatcher, and the list is hidden,
        // since only one mention is allowed.
        personAdapter.setOnItemClickListener { _, _, position ->
            try {
                val item = personAdapter.getItemOrNull(position)
                if (item != null) {
                    AtTextHelper.insertAtUser(
                        binding?.etComment,
                        item.userName,
                        item.userId,
                        textWatcher,
                        Color.parseColor("#ff1A4E98")
                    )
                    setListVisible(false)
                    if (commentParams?.resType == "2") {
                        StatisticsBase.logEvent("I17_042", 100)
                    } else if (commentParams?.resType == "1") {
                        StatisticsBase.logEvent(
                            "ID5_053",
                            100,
                            "ai_type",
                            if (item.userType == 2) "ai_partner" else "author"
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (commentParams?.resType == "1") {
            StatisticsBase.logEvent("ID5_051", 100)
        }
        // Delayed so the keyboard has a chance to be measured; applyKeyboardHeight keeps retrying
        // until a usable height exists.
        mainHandler.postDelayed({
            applyKeyboardHeight()
        }, 100L)

        // Both auto actions wait 150 ms, after the 100 ms height pass, so the panel already has
        // the keyboard's height.
        if (inputType == 2) {
            mainHandler.postDelayed({
                triggerPanelClick()
            }, 150L)
        } else if (inputType == 3) {
            mainHandler.postDelayed({
                panelMode = 2
                refreshPanel(false)
            }, 150L)
        }

        // initViews runs after the config request may already be in flight; applyConfReq checks
        // that the adapter exists before using it.
        registerKeyboardListener()
        initViews()
    }

    private fun triggerPanelClick() {
        binding?.frameLayout1?.performClick()
    }

    // 表情 "[xxx]" 按一个字符计数
    private fun countChars(s: String): Int {
        // Example: "a[smile]b" counts a, [smile] and b as 3; an unclosed "[ab" counts 1 because
        // the inner loop runs to the end; a lone "]" counts 1.
        var count = 0
        var i = 0
        while (i < s.length) {
            if (s[i] == '[') {
                count++
                i++
                while (i < s.length && s[i] != ']') {
                    i++
                }
                if (i < s.length) {
                    i++
                }
            } else {
                count++
                i++
            }
        }
        return count
    }

    /**
     * Heights under 100 px count as not measured. It falls back to the saved preference, and if
     * that is also too small it retries every 50 ms with no limit. A good value is written back to
     * the shared static, and linearLayout3 gets that height so the emoji area matches the
     * keyboard.
     */
    private fun applyKeyboardHeight() {
        var keyboardHeight = KeyboardHeightProvider.keyboardHeight
        if (keyboardHeight < 100) {
            keyboardHeight = PreferenceUtils.getInt(CommonPreference.KEY_KEYBOARD_HEIGHT)
        }
        if (keyboardHeight < 100) {
            mainHandler.postDelayed({
                applyKeyboardHeight()
            }, 50L)
            return
        }
        KeyboardHeightProvider.keyboardHeight = keyboardHeight
        val lp = binding?.linearLayout3?.layoutParams
        lp?.height = KeyboardHeightProvider.keyboardHeight
        binding?.linearLayout3?.layoutParams = lp
    }

    /**
     * Order matters: the counter watcher is added before textWatcher, so on each edit the send
     * state is updated before the @ logic runs.
     */
    private fun bindTextWatchers() {
        binding?.etComment?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s ?: return
                val text = s.toString()
                sendEnabled = text.isNotEmpty()
                // The send button is enabled only when there is text and the reward rules pass;
                // before the config arrives, isSendAllowed returns false unless rewards are
                // disabled.
                sendEnabled = sendEnabled == true && isSendAllowed()
                updateSendButton()

                val length = countChars(text)
                // Example: "hi[smile]" shows "3/300"; typing is not capped here, only insertEmoji
                // checks the 300 limit.
                val tip = "$length/300"
                binding?.textView1?.text = tip
            }
        })

        // Keeps a selection from splitting a mention, so it is removed or replaced as a whole;
        // only text stored as a SpannableStringBuilder is handled.
        binding?.etComment?.addOnSelectionChangeListener { selStart, selEnd ->
            try {
                val textContent = binding?.etComment?.text
                if (textContent is SpannableStringBuilder) {
                    val builder = textContent
                    val spans = builder.getSpans(
                        0,
                        builder.length,
                        AtUserForegroundColorSpan::class.java
                    )

                    var start = selStart
                    var end = selEnd

                    for (span in spans) {
                        val spanStart = builder.getSpanStart(span)
                        val spanEnd = builder.getSpanEnd(span)

                        // 选区端点落在 @ 用户 span 内部时，扩展到整个 span
                        var isInsideOrTouching = false

                        // Example: for a span at [5,10), a start of 7 moves to 5 and an end of 7
                        // moves to 10; a cursor exactly at 5 or 10 is left alone. The new
                        // selection sits on the span edges, so the listener's next call changes
                        // nothing.
                        if (spanStart + 1 <= start && start < spanEnd) {
                            start = spanStart
                            isInsideOrTouching = true
                        }

                        if (spanStart + 1 <= end && end < spanEnd) {
                            end = spanEnd
                            isInsideOrTouching = true
                        }

                        if (isInsideOrTouching) {
                            binding?.etComment?.setSelection(start, end)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding?.etComment?.addTextChangedListener(textWatcher);
    }

    /**
     * If showSoftInput does not report success, it retries every 30 ms; each success starts a new
     * config request, so each return to keyboard mode fetches again.
     */
    private fun focusAndShowKeyboard() {
        binding?.etComment?.requestFocus()
        val imm =
            this.activity?.let { ContextCompat.getSystemService(it, InputMethodManager::class.java) }
        if (imm?.showSoftInput(binding?.etComment, 0) != true) {
            mainHandler.postDelayed(showKeyboardRunnable, 30L)
        } else {
            fetchConfig()
        }
    }

    /**
     * In keyboard mode the toggle hides the open keyboard. The root is made invisible at once, and
     * the real dismiss plus callback follow after 220 ms; if onDetach clears the handler first,
     * the callback is not called.
     */
    private fun dismissPanel() {
        if (panelMode == 1) {
            toggleSoftInput2()
        }
        isDismissing = true
        binding?.getRoot()?.visibility = View.INVISIBLE
        mainHandler.postDelayed({
            dismissAllowingStateLoss()
            onDismissCallback?.invoke()
        }, 220L)
    }

    /**
     * Full width and docked to the bottom; a ratio of 0 or less would use wrap-content height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        val window = dialog?.window
        val heightPx = if (heightRatio > 0f) {
            (DisplayUtils.getScreenHeight(context) * heightRatio).toInt()
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        window?.attributes = params
    }

    override fun getTheme(): Int {
        return R.style.AppTransparentDialogStyleKt
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPanel(immediate: Boolean) {
        if (panelMode == 2) {
            binding?.imageView2?.setImageResource(R.drawable.eb1)
            binding?.emojiViewpager?.visibility = View.VISIBLE
        } else {
            binding?.imageView2?.setImageResource(R.drawable.ea_)
            binding?.emojiViewpager?.visibility = View.INVISIBLE
        }

        if (immediate) {
            if (panelMode == 2) {
                StatisticsBase.logEvent("I17_041", 100, "quick_button", "2")
                toggleSoftInput2()
            } else {
                focusInput()
            }
        }
        mainHandler.postDelayed({
            val transY: Float
            if (panelMode == 3) {
                binding?.linearLayout3?.alpha = 0f
                transY = KeyboardHeightProvider.keyboardHeight * 1.0f
                binding?.linearLayout4?.animate()?.translationY(transY)?.setDuration(200)
                    ?.setInterpolator(DecelerateInterpolator())?.start()
            } else {
                binding?.linearLayout3?.alpha = 1f
                transY = KeyboardHeightProvider.keyboardHeight * 0.0f
                binding?.linearLayout4?.animate()?.translationY(transY)?.setDuration(200)
                    ?.setInterpolator(DecelerateInterpolator())?.start()
                binding?.linearLayout3?.visibility = View.VISIBLE
            }
        }, 10L)
    }

    /**
     * Sends a real DEL key down/up to the EditText, so deletion goes through its normal handling
     * and both text watchers, including mention handling.
     */
    private fun deleteLastChar() {
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        binding?.etComment?.onKeyDown(KeyEvent.KEYCODE_DEL, down)
        val up = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        binding?.etComment?.onKeyUp(KeyEvent.KEYCODE_DEL, up)
    }

    /**
     * One provider is kept per activity, keyed by its hashCode. A later dialog on the same
     * activity replaces the listener, so only the newest dialog gets height events.
     */
    private fun registerKeyboardListener() {
        this.activity?.let { act ->
            val key = act.hashCode()
            val existing = keyboardProviders[key]?.get()
            val listener = object : KeyboardHeightListener {
                override fun onKeyboardHeightChanged(height: Int, windowVisibleDisplayHeight: Int) {
                    if (isDismissing) return
                    // A zero height means the keyboard closed. Emoji mode keeps its panel;
                    // otherwise, once the keyboard has been seen, mode 3 collapses the input area.
                    // A positive height always brings back mode 1.
                    if (height <= 0) {
                        if (panelMode == 2) {
                            return
                        }
                        if (keyboardVisible && panelMode != 3) {
                            panelMode = 3
                            refreshPanel(false)
                        }
                    } else {
                        keyboardVisible = true
                        if (panelMode != 1) {
                            panelMode = 1
                            refreshPanel(false)
                        }
                    }
                }
            }
            if (existing == null) {
                // Ενεργοποίηση keyboard listener για πρώτη φορά στην Activity
                val provider = KeyboardHeightProvider(act, listener)
                KeyboardHeightProvider.autoRegisterLifecycleAndDestory(act, provider)
                keyboardProviders[key] = WeakReference(provider)
            } else {
                // Reuse για υποκατάστατη συμπεριφορά
                existing.listener = listener
            }
        }
    }

    private fun focusInput() {
        focusAndShowKeyboard()
    }

    private fun setListVisible(visible: Boolean) {
        // The delayed transition animates the list's show or hide inside linearLayout1.
        binding?.linearLayout1?.let { TransitionManager.beginDelayedTransition(it) }
        if (visible) {
            binding?.recyclerView1?.visibility = View.VISIBLE
        } else {
            binding?.recyclerView1?.visibility = View.GONE
        }
    }

    /**
     * A toggle, not a hide: it closes the keyboard when open but would open it when closed.
     * dismissPanel and emoji mode call it on the path where the keyboard is expected to be up.
     */
    private fun toggleSoftInput2() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    private val textWatcher = object : TextWatcher {
        private var beforeText: SpannableStringBuilder? = null
        private var afterText: SpannableStringBuilder? = null
        private var beforeStart = 0
        private var beforeEnd = 0

        // Snapshots the text with spans and the selection before the change; processAtChange
        // compares them with the new text.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeText = SpannableStringBuilder(s)
            beforeStart = binding?.etComment?.selectionStart ?: -1
            beforeEnd = binding?.etComment?.selectionEnd ?: -1
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            afterText = SpannableStringBuilder(s)
            // Each edit, including programmatic ones made while this watcher is attached, posts
            // the full new text as an event.
            EventBus.getDefault().post(EventUpdateFakeCommentText(afterText))
        }

        override fun afterTextChanged(s: Editable) {
            val isAtTriggered = AtTextHelper.isAtInput(
                beforeText.toString(),
                afterText.toString(),
                binding?.etComment?.selectionEnd ?: 0
            )

            // With a mention already present, a new "@" is ignored and processAtChange is skipped
            // for this edit.
            if (isAtTriggered) {
                if (AtTextHelper.hasAtUser(binding?.etComment?.text)) {
                    return
                }
                AtTextHelper.highlightAtSymbol(
                    binding?.etComment,
                    this, Color.parseColor("#141414")
                )

                setListVisible(true)

                // Logs only a typed "@", since the button path sets atInserted first.
                if (commentParams?.resType == "1" && !atInserted) {
                    val hasAuthor =
                        commentParams?.roleList?.any { it.userType == 1 || it.userType == 3 }
                            ?: false
                    StatisticsBase.logEvent(
                        "ID5_052",
                        100,
                        "at_entry",
                        "input",
                        "if_author",
                        yesOrNo(hasAuthor)
                    )
                }
                atInserted = false
            } else {
                // Any other edit while a mention exists passes the text to resetAtSymbol.
                if (AtTextHelper.hasAtUser(binding?.etComment?.text)) {
                    AtTextHelper.resetAtSymbol(binding?.etComment, this)
                }
            }

            val isProhibited = AtTextHelper.processAtChange(
                binding?.etComment,
                this,
                beforeText,
                afterText,
                s,
                beforeStart,
                beforeEnd
            )

            // A true result from processAtChange hides the role list.
            if (isProhibited) {
                setListVisible(false)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSendButton() {
        if (sendEnabled == true) {
            binding?.imageView4?.setImageResource(R.drawable.ikf)
            binding?.frameLayout3?.setOnClickListener { sendComment() }
            binding?.emojiViewpager?.setDelButtonEnable(true)
        } else {
            binding?.imageView4?.setImageResource(R.drawable.ike)
            binding?.frameLayout3?.setOnClickListener {
                if (freeTimes <= 0 && growthValue < 5) {
                    this@CommentInputUI.showToastForObject("成长值不足")
                }
            }
            binding?.emojiViewpager?.setDelButtonEnable(false)
        }
    }

    /**
     * Needs non-empty text and a login. Without a mention the comment is sent at once. With a
     * mention it first asks the page whether output is still running: if so it shows a toast and
     * keeps the dialog, otherwise it sends with the target role's userId and userType. The
     * analytics event is logged at once, whatever the callback later decides.
     */
    private fun sendComment() {
        val text = binding?.etComment?.text
        if (!TextUtils.isEmpty(text)) {
            if (!UserSession.isLoggedIn()) {
                ToastHelper.show(getString(R.string.login_first))
                return
            }
            // Built from randomHint and posted with true after sending.
            var fakeText = SpannableStringBuilder(randomHint)
            // Free times make the reward free; otherwise the chosen growthThreshold is offered,
            // for example 10 when that option was picked.
            var rewardPayType = if (freeTimes > 0) 1 else 0
            var rewardValue = if (freeTimes > 0) 0 else growthThreshold
            val hasAtUser = AtTextHelper.hasAtUser(binding?.etComment?.text)
            val content = AtTextHelper.stripAtUser(binding?.etComment?.text)
                ?.toString()
            val atInfo = AtTextHelper.getAtUserSpan(
                binding?.etComment?.text
            )
            // If no cached web view matches, loadUrl is skipped but the event and dismiss still
            // run.
            val webView = WebViewCacheManager.getWebView(webviewId ?: "")
            // Matched by userId from the mention span; null when no role matches, and then userId
            // and userType are sent as null.
            val targetRole = commentParams?.roleList?.firstOrNull { it.userId == atInfo?.userId }
            if (!hasAtUser) {
                val url = JsBridge.newBuilder()
                    .action("nativeSendCommentMessage")
                    .param("content", content)
                    .param("commentId", commentParams?.commentId)
                    .param("subCommentId", commentParams?.subCommentId)
                    .param("resId", commentParams?.resId)
                    .param("resType", commentParams?.resType)
                    .param("chatType", if (isRootComment == true) "rootComment" else null)
                    .param("rewardPayType", rewardPayType)
                    .param("rewardValue", rewardValue)
                    .param("fromAction", commentParams?.fromAction ?: "")
                    .build()
                webView?.loadUrl(url)
                EventBus.getDefault().post(EventUpdateFakeCommentText(fakeText, true))
                dismissPanel()
            } else {
                WebRecordingBridge.requestPageCommentStatus(webView) { isRecording, _ ->
                    if (isRecording) {
                        showToastForObject("正在输出中，请稍侯再发送吧")
                    } else {
                        val url = JsBridge.newBuilder()
                            .action("nativeSendCommentMessage")
                            .param("content", content)
                            .param("commentId", commentParams?.commentId)
                            .param("subCommentId", commentParams?.subCommentId)
                            .param("resId", commentParams?.resId)
                            .param("resType", commentParams?.resType)
                            .param("userId", targetRole?.userId)
                            .param("userType", targetRole?.userType)
                            .param("chatType", if (isRootComment == true) "rootComment" else null)
                            .param("rewardPayType", rewardPayType)
                            .param("rewardValue", rewardValue)
                            .param("fromAction", commentParams?.fromAction ?: "")
                            .build()
                        webView?.loadUrl(url)
                        EventBus.getDefault().post(EventUpdateFakeCommentText(fakeText, true))
                        dismissPanel()
                    }
                }
            }
            if (commentParams?.resType == "2") {
                StatisticsBase.logEvent("I17_043", 100, "if_ai", yesOrNo(hasAtUser))
            } else if (commentParams?.resType == "1") {
                StatisticsBase.logEvent(
                    "ID5_054",
                    100,
                    "if_ai",
                    if (targetRole?.userType == 2 || targetRole?.userType == 3) "yes" else "no"
                )
            }
        }
    }

    private fun yesOrNo(value: Boolean): String {
        if (value) {
            return "yes"
        }
        return "no"
    }

    /**
     * Refuses once the counted length would pass 300, with each emoji counting as 1. Example: a
     * name "[smile]" is stored as "[emoji_smile]", replaces the selection, and an ImageSpan the
     * size of the text covers those characters. Nothing is inserted when the drawable is missing.
     * binding!! throws if the view is gone.
     */
    private fun insertEmoji(emoji: EmojiData) {
        val et = binding!!.etComment
        val start = et.selectionStart
        val end = et.selectionEnd
        val len = countChars(et.text.toString())
        if (len + 1 > 300) return
        val emojiText = emoji.emojiName.replace("[", "[emoji_")
        val editable = et.text
        val emojiContext = et.context
        val drawable = ContextCompat.getDrawable(emojiContext, emoji.emojiIcon)
        if (drawable != null) {
            val size = et.textSize.toInt()
            drawable.setBounds(0, 0, size, size)
            // ALIGN_CENTER exists only from API 29; older versions align to the baseline.
            val imageSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER)
            } else {
                ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
            }
            editable?.replace(start, end, emojiText)
            editable?.setSpan(
                imageSpan,
                start,
                start + emojiText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Places the cursor after the emoji text; EXCLUSIVE_EXCLUSIVE keeps text typed at
            // either edge out of the image span.
            et.setSelection(start + emojiText.length)
        }
    }

    /**
     * Checks in order: rewards disabled, reward mode 0, free times in the config, then growth.
     * Example: growth 8 with growthThreshold 10 is false; growth 12 is true. With no config (not
     * yet loaded or failed) every check fails, so this returns false.
     */
    private fun isSendAllowed(): Boolean {
        if (disableReward == true) return true
        if (confReq?.rewardMode == 0) return true
        if ((confReq?.freeTimes ?: 0) > 0) return true
        val gv = confReq?.growthValue ?: 0
        val threshold = 5
        return gv >= threshold && gv >= growthThreshold
    }

    override fun onActivityResult(result: ActivityResult) {}

    override fun onRequestCodeGet(requestCode: Int) {}

    override fun onDestroy() {
        super.onDestroy()
        val resultActivity = activity
        if (resultActivity != null) {
            ActivityResultManager.Companion.getInstance()
                .removeNoSpecifyRequestCodeActivityCallback(resultActivity)
        }
    }

    /**
     * Cancels every pending post, including the keyboard and height retries and the delayed
     * dismiss, then saves the recent emoji list.
     */
    override fun onDetach() {
        super.onDetach()
        mainHandler.removeCallbacksAndMessages(null)
        EmojiUtils.saveRecentEmojis()
    }

    /**
     * An exception from the fragment commit is printed and the dialog simply does not show.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Serializable so it can travel in the arguments bundle under "data"; show and trackerParams
     * are not read in this class.
     */
    data class Data(
        val commentId: String?,
        val defaultInputStr: String?,
        val subCommentId: String?,
        val commentName: String?,
        val chatType: String?,
        val resId: String?,
        val resType: String?,
        val show: Boolean,
        val roleList: MutableList<RoleListData>?,
        val trackerParams: Map<String, String>?,
        val fromAction: String
    ) : Serializable

    /**
     * userType 2 is logged as "ai_partner" when a mention is picked; 1 or 3 counts as author for
     * the @ entry event, and 2 or 3 as "if_ai" on send.
     */
    data class RoleListData(
        val userId: String?,
        val userName: String?,
        val userType: Int?,
        val userAvatar: String?,
        val avatarBgColor: String?
    ) : Serializable

    /**
     * Skipped unless disableReward is exactly false. A success with a null body does nothing, so
     * the spinner keeps turning; an error calls applyConfReq with null, which shows the retry
     * view.
     */
    private fun fetchConfig() {
        if (disableReward != false) return
        Net.post(
            context,
            CommentConfReq.Input.buildInput(2),
            object : Net.SuccessListener<CommentConfReq?>() {
                override fun onResponse(resp: CommentConfReq?) {
                    if (resp != null) this@CommentInputUI.applyConfReq(resp)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError) {
                    applyConfReq()
                }
            }
        )
    }

    /**
     * Stores the config and recomputes the send state, then stops the spinner and picks one view:
     * retry on failure, no reward section when rewards are off or rewardMode is 0, or the reward
     * options otherwise.
     */
    private fun applyConfReq(resp: CommentConfReq? = null) {
        confReq = resp
        sendEnabled = binding?.etComment?.text?.let {
            val hasText = it.isNotEmpty()
            hasText && isSendAllowed()
        }
        updateSendButton()
        binding?.constraintLayout3?.visibility = View.GONE
        binding?.imageView3?.clearAnimation()
        if (disableReward == false && resp == null) {
            binding?.constraintLayout2?.visibility = View.VISIBLE
        } else if (disableReward == true || (resp != null && resp.rewardMode == 0)) {
            binding?.constraintLayout6?.visibility = View.GONE
        } else {
            growthValue = resp?.growthValue ?: 0
            freeTimes = resp?.freeTimes ?: 0
            val freeAmount = resp?.freeAmount ?: 0
            // Free times win over growth. Example: freeTimes 2 shows the prompt ending in "2次",
            // with only "2" colored blue; growth of at least 5 shows constraintLayout4, and
            // anything lower shows constraintLayout5.
            if (freeTimes > 0) {
                binding?.constraintLayout1?.visibility = View.VISIBLE
                binding?.textView6?.text = "悬赏成长值: $freeAmount"
                val spannable = SpannableStringBuilder("快问帮你付成长值, 今天可免费提问")
                // Taken after the prefix is built, so the color span covers only the appended
                // count.
                val startIndex = spannable.length
                spannable.append(freeTimes.toString())
                val endIndex = spannable.length
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3375FF")),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.append("次")
                binding?.textView2?.text = spannable
                binding?.constraintLayout4?.visibility = View.GONE
                binding?.constraintLayout5?.visibility = View.GONE
            } else if (growthValue >= 5) {
                binding?.constraintLayout1?.visibility = View.GONE
                binding?.constraintLayout4?.visibility = View.VISIBLE
                binding?.constraintLayout5?.visibility = View.GONE
                StatisticsBase.logEvent("I17_066")
            } else {
                binding?.constraintLayout1?.visibility = View.GONE
                binding?.constraintLayout4?.visibility = View.GONE
                binding?.constraintLayout5?.visibility = View.VISIBLE
                StatisticsBase.logEvent("I17_068")
            }

            // accessing lateinit var
            if (::growValueAdapter.isInitialized) {
                // Passes the current growth value and the config's reward options to the adapter.
                growValueAdapter.setMaxGrowValue(growthValue)
                resp?.rewardOptions?.let { growValueAdapter.setList(it) }
            }
            binding?.constraintLayout6?.visibility = View.VISIBLE
        }
    }

    /**
     * Hides every reward sub-view until the config arrives. It wires the task link, which
     * dismisses and then opens a web page, and the retry button, which restarts the spinner and
     * the fetch. The spinner starts unless rewards are disabled.
     */
    private fun initViews() {
        binding?.constraintLayout1?.visibility = View.GONE
        binding?.constraintLayout4?.visibility = View.GONE
        binding?.constraintLayout5?.visibility = View.GONE
        binding?.constraintLayout2?.visibility = View.GONE
        binding?.textView9?.setOnClickListener {
            StatisticsBase.logEvent("I17_069")
            dismissPanel()
            context?.startActivity(
                WebActivity.createIntent(
                    context, "zyb://h5-chat-atp/page/pages/square-task/index?ZybHideTitle=1&ZybScreenFull=1"
                )
            )
        }
        binding?.constraintLayout2?.setOnClickListener {
            binding?.constraintLayout2?.visibility = View.GONE
            binding?.constraintLayout3?.visibility = View.VISIBLE
            binding?.imageView3?.startAnimation(rotateAnimation)
            fetchConfig()
        }
        // The callback stores the picked option as growthThreshold, which is then sent as the
        // reward and checked in isSendAllowed.
        growValueAdapter =
            CommentInputGrowValueAdapter(R.layout.ui_comment_input_grow_value_item, ArrayList(), growthValue)
            { value ->
                growthThreshold = value.toInt()
            }
        binding?.recyclerView2?.adapter = growValueAdapter
        if (disableReward == true) {
            binding?.constraintLayout6?.visibility = View.GONE
        } else {
            binding?.constraintLayout3?.visibility = View.VISIBLE
            binding?.imageView3?.startAnimation(rotateAnimation)
        }
    }
}
