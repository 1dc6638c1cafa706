/*
 * Reads display options for a hybrid web page out of its input URL, after the base class has
 * parsed its own parameters. parseInputUrlParams sets the status bar, title bar and swipe-back
 * flags by plain substring search on the raw URL. It reads integer options through
 * getIntQueryParam, which builds on getQueryParam and falls back to a default for absent, blank,
 * unparsable or non-numeric values. Callers read the resulting fields after parsing.
 */
package com.bridania.atp.core.hybrid

import android.net.Uri
import android.text.TextUtils
import pl.BaseWebActivity

class HybridPageConfig : BaseWebActivity() {


    /**
     * 当前页面自定义标题栏
     * 在URL携带CustomAppBar=1时表示当前页面自定义标题栏
     */
    var customAppBar: Int = 0

    /**
     * 取自url中的disableHard参数，默认为0
     */
    var mDisableHard: Int = 0

    /**
     * 取自url中的enableZoom参数，默认为0
     */
    var mEnableZoom: Int = 0

    /**
     * TransitionAnimation 取值“0”表示不要动画，“1”表示默认动画，“2”表示从底部滑入，再从底部滑出
     */
    private var mAnimation = 1

    val animation: Int
        get() = mAnimation

    override fun parseInputUrlParams() {
        // Runs the base parsing first, so any of the fields below that the base class also sets
        // end up with the values written here.
        super.parseInputUrlParams()

        if (!TextUtils.isEmpty(inputUrl)){
            val url = inputUrl

            // Substring matching also hits the text anywhere in the URL, for example inside a
            // fragment, not only as a query parameter.
            if (url.contains("ZybScreenFull=1")) {
                mStabarFull = 1 //设置状态栏全屏
            }
            if (url.contains("ZybHideTitle=1")) {
                isShowTitleBar = false
            } else if (url.contains("hideNativeTitleBar=1")) {
                isShowTitleBar = false
            }

            if (url.contains("swapBack=false")) {
                mEnableSwapBack = false
            }

            customAppBar = getIntQueryParam(url, "CustomAppBar", 0)

            // For example, "TransitionAnimation=2" gives 2, while a missing parameter gives
            // ANIMATION_DEFAULT (1).
            mAnimation = getIntQueryParam(url, "TransitionAnimation", ANIMATION_DEFAULT)

            mEnableZoom = getIntQueryParam(url, "enableZoom", 0)
            mDisableHard = getIntQueryParam(url, "disableHard", 0)
        }
    }



    companion object {
        /**
         * 无动画
         */
        const val ANIMATION_NOTHING = 0

        /**
         * 默认动画
         */
        const val ANIMATION_DEFAULT = 1

        /**
         * 从底部滑入，再从底部滑出
         */
        const val ANIMATION_BOTTOM_IN_BOTTOM_OUT = 2

        fun getQueryParam(url: String, key: String, defaultValue: String): String {
            var queryValue: String? = ""
            try {
                queryValue = Uri.parse(url).getQueryParameter(key)
            } catch (e: UnsupportedOperationException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            // getQueryParameter gives null for an absent key; null, empty and whitespace-only
            // values all become defaultValue.
            return if (queryValue.isNullOrBlank()) defaultValue else queryValue
        }

        fun getIntQueryParam(url: String, key: String, defaultValue: Int): Int {
            val queryValue = getQueryParam(url, key, "")
            // A non-numeric value such as "1.5" also gives defaultValue.
            return if (queryValue.isBlank()) defaultValue else (queryValue.toIntOrNull() ?: defaultValue)
        }
    }
}
