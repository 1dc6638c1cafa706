/*
 * Fragment that starts a picker request for up to maxCount items and passes the result Intent to a
 * callback. The callback receives null on cancel, on any other result code, or if starting the
 * request throws. newInstance sets the count and the callback. startPicker does nothing unless the
 * fragment is already added. After the result arrives, or after a launch failure, the fragment
 * removes itself.
 */
package com.homework.fastad.view

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.homework.alrato.util.CodePosUtil
import fj.b_2

/**
 * 图片选择器Fragment
 */
class ImagePickerFragment : Fragment() {

    private var maxCount = 5
    private var resultCallback: ((Intent?) -> Unit)? = null

    companion object {
        fun newInstance(maxCount: Int, callback: (Intent?) -> Unit): ImagePickerFragment {
            val fragment = ImagePickerFragment()
            fragment.maxCount = maxCount
            fragment.resultCallback = callback
            return fragment
        }

        /**
         * Only results carrying this request code reach the callback in onActivityResult.
         */
        private const val REQ_PICK_IMAGES = 100927
    }

    /**
     * 开始选择图片
     */
    fun startPicker() {
        // 检查Fragment是否已附加到Activity
        if (!isAdded) {
            // Nothing is started and the callback is never called, so the caller gets no result at
            // all.
            return
        }

        try {
            dj.a_2
                .d(this)
                .a(dj.b_2.ofImage())
                .d(true)
                .b(false)
                .k(false)
                .j(true)
                .h(maxCount)
                .a("确认")
                .i(1)
                .g(b_2())
                .e(REQ_PICK_IMAGES)
        } catch (e: Exception) {
            // 如果发生异常，直接回调null表示取消
            resultCallback?.invoke(null)
            // 移除Fragment
            removeFragment()
        }
    }

    /**
     * 移除当前Fragment
     */
    fun removeFragment() {
        try {
            // The transaction is skipped when the fragment is detached or its activity is
            // finishing. commitAllowingStateLoss lets the removal go through even after the
            // activity has saved its state.
            if (isAdded && !CodePosUtil.isActivityFinishing(activity)) { // 检查当前Fragment是否已添加
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.remove(this)
                    ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An OK result for this request code passes its data to the callback; any other result
        // passes null. The fragment is still removed below.
        if (requestCode == REQ_PICK_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                resultCallback?.invoke(data)
            } else {
                resultCallback?.invoke(null)
            }
        }
        // 总是移除Fragment
        removeFragment()
    }
}
