/*
 * Measures the soft keyboard height for an activity by showing an invisible, zero-width popup
 * window that resizes with the keyboard while the activity window does not. Global layout
 * callbacks from the popup and the activity's content frame run checkKeyboardHeight, which
 * compares the popup's visible frame bottom with a baseline stored per orientation and reports the
 * difference. Each report goes to an internal listener, which shrinks the content frame's first
 * child by that height, and to the caller's listener; heights above a threshold are also saved to
 * preferences. After onPaused, attachListener must run again for resizing to resume.
 */
package com.bridania.atp.activity.index.widgets

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.R
import com.bridania.atp.core.perference.CommonPreference
import keyboard.KeyboardHeightListener
import kotlin.math.max
import app.util.dpToPx

class KeyboardHeightProvider(
    private val activity: Activity,
    var listener: KeyboardHeightListener?
) : PopupWindow(activity) {

    /**
     * Set only by attachListener and cleared by onPaused and destroy; while it is null, heights
     * still reach listener but the content child is not resized.
     */
    private var internalListener: KeyboardHeightListener? = null

    // To get content height
    private val contentFrame: FrameLayout = activity.findViewById(android.R.id.content)

    /**
     * The view whose layout height adjustContentHeight rewrites; it is read once, so it must
     * already exist when the provider is built.
     */
    private val contentChild: View = contentFrame.getChildAt(0)

    /**
     * Full height used as the base for resizing; checkKeyboardHeight sets it to the visible bottom
     * when it takes a new baseline.
     */
    private var lastContentHeight = 0

    /**
     * Assigned only when the measured height is zero or less, so onPaused reports a closed
     * keyboard.
     */
    private var lastKeyboardHeight = 0

    private var lastVisibleTop = 0

    private var lastOrientation = 0

    private var orientation = 0

    /**
     * 不同方向的高度
     * orientation => visible frame bottom
     */
    private val heightByOrientation: HashMap<Int, Int> = HashMap()

    // 上次改变的键盘高度
    private var lastHeight = -1

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onGlobalLayout()
    }


    /**
     * The popup uses ADJUST_RESIZE and INPUT_METHOD_NEEDED so its own window shrinks when the
     * keyboard opens, which is what getVisibleBottom measures. Width 0 keeps it from covering any
     * content, and height MATCH_PARENT lets its frame span the screen.
     */
    init {
        val popView = View.inflate(activity, R.layout.layout_keyboard_provider, null)
        contentView = popView
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Showing is deferred with post because the content frame may not have a window token yet;
        // showPopup refuses to show without one.
        contentFrame.post {
            onFirstLayout()
        }
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun onFirstLayout() {
        contentFrame.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        orientation = getCurrentOrientation()
        showPopup()
        attachListener()
    }

    private fun showPopup() {
        // Skips showing when already shown, when there is no window token, or when the activity is
        // ending; a BadTokenException from a window that went away in between is swallowed.
        if (!isShowing && contentFrame.windowToken != null && !activity.isFinishing && !activity.isDestroyed) {
            try {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                showAtLocation(contentFrame, Gravity.NO_GRAVITY, 0, 0)
            } catch (ignored: WindowManager.BadTokenException) {
            }
        }
    }

    private fun onGlobalLayout() {
        if (contentView != null) {
            checkKeyboardHeight()
        }
    }

    fun getCurrentOrientation(): Int {
        return activity.resources.configuration.orientation
    }

    /**
     * Measures the keyboard height from the visible frame and notifies listeners.
     */
    private fun checkKeyboardHeight() {
        // get keyboard state
        val currentOrientation = getCurrentOrientation()

        var isHeightChanged = false
        val visibleTop = getVisibleTop()
        val keyboardHeight: Int
        // update content height
        if (lastContentHeight != contentFrame.height) {
            lastContentHeight = contentFrame.height
            isHeightChanged = true
        }

        // first measure for this orientation, or the visible top moved
        if ((heightByOrientation[currentOrientation] ?: 0) <= 0 || lastVisibleTop != visibleTop) {
            heightByOrientation[currentOrientation] = getVisibleBottom()
            lastContentHeight = heightByOrientation[currentOrientation] ?: 0
            lastVisibleTop = visibleTop
            isHeightChanged = true
        }

        // get keyboard height for current rotation
        keyboardHeight = max(
            0,
            (heightByOrientation[currentOrientation] ?: 0) - getVisibleBottom()
        )

        // Since && binds tighter than ||, this reports when the height or orientation changed, or
        // when the content height or baseline changed even if the keyboard height did not.
        if ((keyboardHeight != lastHeight || lastOrientation != currentOrientation) && keyboardHeight >= 0 ||
            isHeightChanged
        ) {
            notifyHeightChanged(keyboardHeight, currentOrientation)
            lastHeight = keyboardHeight
            lastOrientation = currentOrientation
            if (keyboardHeight <= 0) lastKeyboardHeight = keyboardHeight
        }
    }

    private fun adjustContentHeight(keyboardHeight: Int) {
        // Skips resizing until a content height is known; with a base of 2000 px and a height of
        // 800 the child is set to 1200 px, and a height of 0 restores the full base.
        if (lastContentHeight <= 0) return
        val layoutParams = contentChild.layoutParams
        layoutParams.height = lastContentHeight - keyboardHeight
        contentChild.layoutParams = layoutParams
        contentChild.requestLayout()
    }

    private fun notifyHeightChanged(height: Int, orientation: Int) {
        // Only heights above minHeightThreshold that differ from the stored value are saved, so
        // closing the keyboard (height 0) leaves the last open height in preferences; listeners
        // are called for every height.
        if (height > minHeightThreshold.toInt() &&
            keyboardHeight != height
        ) {
            Companion.keyboardHeight = height
            PreferenceUtils.putInt(CommonPreference.KEY_KEYBOARD_HEIGHT, height)
        }
        internalListener?.onKeyboardHeightChanged(height, orientation)
        listener?.onKeyboardHeightChanged(height, orientation)
    }

    private fun onKeyboardHeightChanged(keyboardHeight: Int) {
        adjustContentHeight(keyboardHeight)
    }

    fun getVisibleTop(): Int {
        if (contentView == null) return 0
        val popupRect = Rect()
        // Reads the frame through the popup's view, whose window is the one that resizes with the
        // keyboard.
        contentView.getWindowVisibleDisplayFrame(popupRect)
        return popupRect.top
    }

    fun getVisibleBottom(): Int {
        if (contentView == null) return 0
        val popupRect = Rect()
        contentView.getWindowVisibleDisplayFrame(popupRect)
        return popupRect.bottom
    }

    /**
     * Removes the layout listener from both views it was added to, since either one could
     * otherwise keep calling checkKeyboardHeight.
     */
    fun destroy() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        contentFrame.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        internalListener = null
        dismiss()
    }

    fun onPaused() {
        // Tells listeners the keyboard is closed, then drops the internal listener so the content
        // child is no longer resized while paused.
        notifyHeightChanged(lastKeyboardHeight, getCurrentOrientation())
        internalListener = null
    }

    fun attachListener() {
        // Calling it again while a listener is set does nothing, so repeated resume events do not
        // stack listeners.
        if (internalListener == null) {
            internalListener = object : KeyboardHeightListener {
                override fun onKeyboardHeightChanged(
                    height: Int,
                    orientation: Int
                ) {
                    // After a rotation the new content height is read in a posted task, once the
                    // frame has been measured for the new orientation, before the child is
                    // resized.
                    if (this@KeyboardHeightProvider.orientation != orientation) {
                        this@KeyboardHeightProvider.orientation = orientation
                        contentFrame.post {
                            lastContentHeight = contentFrame.measuredHeight
                            onKeyboardHeightChanged(height)
                        }
                    } else {
                        onKeyboardHeightChanged(height)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * 高度小于代表没有键盘
         */
        private var minHeightThreshold = 100.dpToPx()

        /**
         * Loaded from preferences when the companion is initialised and updated by
         * notifyHeightChanged, so the last keyboard height seen survives restarts.
         */
        var keyboardHeight =
            PreferenceUtils.getInt(CommonPreference.KEY_KEYBOARD_HEIGHT)

        /**
         * Creates a provider and ties it to the activity lifecycle. ADJUST_NOTHING stops the
         * activity window from resizing itself, leaving the content child resize to the provider.
         */
        fun autoRegisterLifecycle(activity: FragmentActivity, listener: KeyboardHeightListener?) {
            val provider = KeyboardHeightProvider(activity, listener)
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            activity.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun destroy(lifecycleOwner: LifecycleOwner?) {
                    provider.destroy()
                    lifecycleOwner?.lifecycle?.removeObserver(this)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun pause() {
                    provider.onPaused()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun resume() {
                    provider.attachListener()
                }
            })
        }

        /**
         * Same lifecycle wiring as autoRegisterLifecycle, but for a provider the caller has
         * already created.
         */
        fun autoRegisterLifecycleAndDestory(activity: FragmentActivity, provider: KeyboardHeightProvider) {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            activity.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun destroy(lifecycleOwner: LifecycleOwner?) {
                    provider.destroy()
                    lifecycleOwner?.lifecycle?.removeObserver(this)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun pause() {
                    provider.onPaused()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun resume() {
                    provider.attachListener()
                }
            })
        }
    }
}
