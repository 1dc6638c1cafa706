/*
 * Shows a floating translation popup for one word. The constructor inflates the dialog layout,
 * fills the word, paraphrase and pronunciation views from a TranslateWordDetailBean, and picks an
 * upward or downward triangle bitmap from the trigger Y coordinate. Callers must then call
 * setWordPosition to place the dialog above or below the word and to turn drawing on. onLayout
 * lifts an upward dialog by its content height, and onDraw paints the triangle kept inside the
 * content edges. Feedback and close events go to the listeners set through setFeedbackListener and
 * setOnCloseClickListener, and closing removes the view from its parent.
 */
package com.bridania.atp.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.search.translate.model.Paraphrase
import com.bridania.atp.activity.search.translate.model.TranslateWordDetailBean

import display.DensityUtils
import app.util.showToastForObject

class WordDetailView : FrameLayout {
    /**
     * Word lookup result; the constructor fills the views from it once and does not refresh them
     * later.
     */
    val response: TranslateWordDetailBean
    val sid: String?
    val serveset: String?
    private var feedbackCall: ((word: String?) -> Unit)? = null
    private lateinit var srcRect: Rect // 小三角选择区域
    private lateinit var destRect: Rect // 小三角目标显示区域
    private var DIRECTION_UP = 0 // 弹窗显示在单词上方
    private val DIRECTION_DOWN = 1 // 弹窗显示在单词下方
    var direction: Int = DIRECTION_UP // 弹窗相对单词的方向
    /**
     * Y of the triangle's top edge when the dialog opens upward; onLayout subtracts the content
     * height from it.
     */
    private var translateDialogY: Float = 0f
    private var contentHeight = 0
    /**
     * Top-left corner of the triangle bitmap in this view's coordinates; setWordPosition sets it
     * and onDraw clamps the X value.
     */
    private var triangleX = 0
    private var triangleY = 0
    private var mFirst = true
    private var mIsFirstAutoShow = false
    private var mOnCloseListener: OnCloseListener? = null
    private lateinit var translateDialog: View
    private var tvWord: TextView? = null
    private var imageClose: ImageView? = null
    private var container_translate_en_play: LinearLayout? = null
    private var translate_en_play: PronounceView? = null
    private var translate_en_text: TextView? = null

    private var container_translate_us_play: LinearLayout? = null
    private var translate_us_play: PronounceView? = null
    private var translate_us_text: TextView? = null
    private var rootView: ConstraintLayout? = null
    private var tvParaphrase: TextView? = null
    private var layoutLookForDetail: LinearLayout? = null
    private var translateFlowLayout: LinearLayout? = null
    /**
     * Only the half-height threshold in the constructor and setWordPosition uses screenHeight.
     */
    var screenHeight = 0
    var screenWidth = 0
    /**
     * Stays null only if decoding fails; setWordPosition dereferences it with !!.
     */
    var bitmaptriangle: Bitmap? = null
    var translateDialogHeight = 0
    var translateDialogWidth = 0

    @JvmOverloads
    constructor(
        context: Context,
        response: TranslateWordDetailBean,
        triggerY: Int,
        sid: String?,
        serveset: String?,
        word: String?,
        mIsFirstAutoShow: Boolean,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.response = response
        this.sid = sid
        this.serveset = serveset
        srcRect = Rect()
        destRect = Rect()
        this.mIsFirstAutoShow = mIsFirstAutoShow

        // The dialog is inflated with no parent, so its root layout_ attributes are not applied,
        // and it then goes in as this FrameLayout's only child.
        translateDialog = LayoutInflater.from(context).inflate(R.layout.translate_dialog, null)
        addView(translateDialog)

        tvWord = translateDialog.findViewById(R.id.tv_word)
        imageClose = translateDialog.findViewById(R.id.image_close)
        container_translate_en_play = translateDialog.findViewById(R.id.container_translate_en_play)
        translate_en_play = translateDialog.findViewById(R.id.translate_en_play)
        translate_en_text = translateDialog.findViewById(R.id.translate_en_text)
        container_translate_us_play = translateDialog.findViewById(R.id.container_translate_us_play)
        translate_us_play = translateDialog.findViewById(R.id.translate_us_play)
        translate_us_text = translateDialog.findViewById(R.id.translate_us_text)
        val iconSize = DensityUtils.dp2px(context, 20f)
        translate_en_play?.setPiIconLayoutParams(iconSize, iconSize)
        translate_us_play?.setPiIconLayoutParams(iconSize, iconSize)

        rootView = translateDialog.findViewById(R.id.rootView)
        tvParaphrase = translateDialog.findViewById(R.id.tv_paraphrase)
        layoutLookForDetail = translateDialog.findViewById(R.id.layout_lookForDetail)
        translateFlowLayout = translateDialog.findViewById(R.id.translate_flow_layout)
        // The views must be looked up first, because setWordsInfo writes into them and attaches
        // their click handlers.
        setWordsInfo(response, sid, serveset, word)
        screenHeight = DensityUtils.getScreenHeight(context)
        screenWidth = DensityUtils.getScreenWidth(context)
        // Uses the same half-screen test as setWordPosition, so the bitmap matches the direction
        // as long as both calls get the same triggerY.
        bitmaptriangle = if (triggerY > screenHeight / 2) {
            BitmapFactory.decodeResource(context.resources, R.drawable.image_triangle_bottom)
        } else {
            BitmapFactory.decodeResource(context.resources, R.drawable.image_triangle_top)
        }
        // Both specs are 0, which means UNSPECIFIED, so this gives the content's natural size
        // before any real layout; onDraw later replaces the height with the laid-out value.
        translateDialog.measure(0, 0)
        translateDialogHeight = translateDialog.measuredHeight
        translateDialogWidth = translateDialog.measuredWidth

        // 拦截弹窗内容区域的点击
        rootView?.setOnClickListener {
        }

        // Sends the word from the response, not the displayed word parameter, so the callback gets
        // null when wordInfo is missing.
        layoutLookForDetail?.setOnClickListener {
            feedbackCall?.invoke(response.wordInfo?.word)
            StatisticsBase.onSampledEvent("I3U_013", 100, "button_name", "3")
        }
        this.audioEngUrl = ""
        this.audioUsagUrl = ""
    }

    @SuppressLint("SetTextI18n")
    private fun setWordsInfo(response: TranslateWordDetailBean, sid: String?, serveset: String?, word: String?) {
        tvWord?.text = word
        // A dictionary entry with a non-empty word fills the paraphrase and phonetics; any other
        // response falls to the else branch, which uses fixed labels and the translator
        // paraphrase.
        if (response.wordInfo != null && !TextUtils.isEmpty(response.wordInfo?.word)) {
            if (response.wordInfo?.paraphraseList?.isEmpty() == false) {
                // Each entry adds type, space, meaning, space; items ("n.", "apple") and ("v.",
                // "eat") give "n. apple v. eat ".
                var paraphrase = StringBuilder()
                response.wordInfo?.paraphraseList?.forEach {
                    paraphrase.append(it.type).append(" ").append(it.meaning).append(" ")
                }
                tvParaphrase?.text = paraphrase.toString()
            }

            if (response.wordInfo?.pronunciationList?.isEmpty() == false) {
                translateFlowLayout?.visibility = View.VISIBLE
                response.wordInfo?.pronunciationList?.forEach {
                    // Each listener captures its own list entry. If the list has two entries of
                    // the same type, the later one replaces both the label and the handler.
                    if (TextUtils.equals(it.type, "ENG")) {
                        translate_en_text?.text =
                            if (TextUtils.isEmpty(it.phonogram)) "英式发音" else "英[${it.phonogram}]"
                        container_translate_en_play?.setOnClickListener { v ->
                            if (TextUtils.isEmpty(it.pronun)) {
                                this@WordDetailView.showToastForObject("数据获取失败，请稍后再试")
                                return@setOnClickListener
                            }
                            translate_en_play?.playURL(it.pronun)
                            StatisticsBase.onSampledEvent("I3U_013", 100, "button_name", "1")
                        }
                    } else if (TextUtils.equals(it.type, "USA")) {
                        translate_us_text?.text =
                            if (TextUtils.isEmpty(it.phonogram)) "美式发音" else "美[${it.phonogram}]"
                        container_translate_us_play?.setOnClickListener { v ->
                            if (TextUtils.isEmpty(it.pronun)) {
                                this@WordDetailView.showToastForObject("数据获取失败，请稍后再试")
                                return@setOnClickListener
                            }
                            translate_us_play?.playURL(it.pronun)
                            StatisticsBase.onSampledEvent("I3U_013", 100, "button_name", "2")
                        }
                    }
                }
                // Autoplay tries the first USA entry and, when there is none, the first ENG entry.
                // This runs as soon as the view is built, before it is attached.
                response.wordInfo?.pronunciationList?.firstOrNull {
                    it.type == "USA"
                }?.let {
                    translate_us_play?.playURL(it.pronun)
                } ?: response.wordInfo?.pronunciationList?.firstOrNull {
                    it.type == "ENG"
                }?.let {
                    translate_en_play?.playURL(it.pronun)
                }
            }
        } else {
            // Without a dictionary entry, both play buttons only show an error toast, but they
            // still log their button statistics.
            translate_en_text?.text = "英式发音"
            container_translate_en_play?.setOnClickListener { v ->
                this@WordDetailView.showToastForObject("数据获取失败，请稍后再试")
                StatisticsBase.onSampledEvent("I3U_013", 100, "button_name", "1")
            }
            translate_us_text?.text = "美式发音"
            container_translate_us_play?.setOnClickListener { v ->
                this@WordDetailView.showToastForObject("数据获取失败，请稍后再试")
                StatisticsBase.onSampledEvent("I3U_013", 100, "button_name", "2")
            }
            // The translated text dst is shown only when the source text is non-empty; a null dst
            // clears the field.
            if (response.translator?.paraphrase?.src.isNullOrEmpty() == false) {
                val paraphrase: Paraphrase? = response.translator?.paraphrase
                tvParaphrase?.text = paraphrase?.dst ?: ""
            }
        }
        // The view removes itself before the listener is told, so onClose runs with this view
        // already detached.
        imageClose?.setOnClickListener {
            dismissTranslate(true)
            mOnCloseListener?.onClose()
        }

    }

    private fun tts(eng: String?, lan: String?, pronounceView: PronounceView?, eventId: String?) {
        if (!mIsFirstAutoShow) {
            StatisticsBase.onSampledEvent(eventId, 100, "mSid", sid, "serveset", serveset)
        }
        if ("eng" == lan) {
            if (this.audioEngUrl == null || this.audioEngUrl?.length == 0) {
                return
            }
            pronounceView?.playURL(this.audioEngUrl)
        } else if ("usa" == lan) {
            if (this.audioUsagUrl == null || this.audioUsagUrl?.length == 0) {
                return
            }
            pronounceView?.playURL(this.audioUsagUrl)
        }

    }

    private var audioEngUrl: String? = null
    private var audioUsagUrl: String? = null

    /**
     * Removes the view only when its parent is a ViewGroup; a detached view is left as it is.
     */
    fun dismissTranslate(isAnim: Boolean) {
        val parent = parent as? ViewGroup
        parent?.removeView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Refreshes the height with the real laid-out value, which replaces the measure(0, 0)
        // estimate.
        translateDialogHeight = translateDialog.height
        bitmaptriangle?.let {
            srcRect.set(0, 0, it.width, it.height)
            // Keeps the triangle 10dp inside the content edges. For example, with triggerX 20 and
            // a 40px bitmap, triangleX starts at 0; with rootView.left 0 and 10dp equal to 30px,
            // it is pushed to 30.
            if (triangleX < (rootView?.left ?: 0) + DensityUtils.dp2px(context, 10f)) {
                triangleX = (rootView?.left ?: 0) + DensityUtils.dp2px(context, 10f)
            }
            if (triangleX + it.width > (rootView?.right ?: 0) - DensityUtils.dp2px(context, 10f)) {
                triangleX =
                    (rootView?.right ?: 0) - DensityUtils.dp2px(context, 10f) - it.width
            }
            destRect.set(triangleX, triangleY, triangleX + it.width, triangleY + it.height)
            it.let { it1 -> canvas.drawBitmap(it1, srcRect, destRect, null) }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // An upward dialog is moved up by its content height so its bottom meets the triangle. For
        // example, translateDialogY 1470 and content height 400 give y 1070.
        if (direction == DIRECTION_UP) {
            translateDialog.y = translateDialogY - (rootView?.measuredHeight ?: 0)
        }
    }

    fun setFeedbackListener(feedbackCall: ((word: String?) -> Unit)?) {
        this.feedbackCall = feedbackCall
    }

    fun setOnCloseClickListener(onCloseListener: OnCloseListener) {
        this.mOnCloseListener = onCloseListener
    }

    /**
     * Must run after construction and before drawing. triggerX and triggerY locate the word, and
     * dy is extra space added below it only in the downward case.
     */
    fun setWordPosition(triggerX: Int, triggerY: Int, dy: Int) {
        if (triggerY > screenHeight / 2) {
            direction = DIRECTION_UP
            // For example, triggerY 1500 with a 30px triangle puts the triangle at 1470–1500;
            // onLayout later places the dialog above 1470.
            translateDialogY = triggerY.toFloat() - bitmaptriangle!!.height
            translateDialog.y = translateDialogY
            triangleY = triggerY - bitmaptriangle!!.height
        } else {
            direction = DIRECTION_DOWN
            // For example, triggerY 300, dy 60 and a 30px triangle put the triangle at 360–390 and
            // the dialog top at 390.
            translateDialog.y = triggerY.toFloat() + bitmaptriangle!!.height + dy
            triangleY = triggerY + dy
        }
        // Centers the triangle on triggerX; onDraw then clamps this value.
        triangleX = triggerX - (bitmaptriangle?.let { it.width / 2 } ?: 0)
        // FrameLayout skips onDraw by default, so the triangle appears only after this call.
        setWillNotDraw(false)
    }


    /**
     * Called after the close button has removed the popup.
     */
    interface OnCloseListener {
        fun onClose()
    }
}
