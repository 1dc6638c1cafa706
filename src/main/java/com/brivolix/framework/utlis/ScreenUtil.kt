/*
 * Converts dp values to pixels and reports the full physical screen width and height. The first
 * successful measurement of each dimension is stored in a shared field and returned on every later
 * call, even if the orientation or context changes. If reading the real display metrics throws,
 * the context's resource metrics are used instead.
 */
package com.brivolix.framework.utlis

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtil {
    private val sScreenDensity: Float = 0.0f

    private var sRealScreenHeight = 0

    private val sScreenHeight = 0

    private var sScreenWidth = 0

    /**
     * dp to px
     *
     * @param context context
     * @param dpVal   值
     *
     * @return 结果
     */
    @JvmStatic
    fun dp2px(context: Context, dpVal: Float): Int {
        // Adding 0.5 before truncating rounds positive results half up: 10dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (dpVal * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 获取实际屏幕宽度
     */
    @JvmStatic
    fun getRealScreenWidth(context: Context): Int {
        // Zero means not yet measured, so a measured width of zero is read again on each call.
        if (sScreenWidth > 0) {
            return sScreenWidth
        }
        val metrics: DisplayMetrics = try {
            DisplayMetrics().also {
                (context
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay
                    .getRealMetrics(it)
            }
        } catch (e: Exception) {
            // These resource metrics describe the app's area and can be smaller than the real
            // screen, yet they are cached the same way.
            context.resources.displayMetrics
        }
        sScreenWidth = metrics.widthPixels
        return metrics.widthPixels
    }


    @JvmStatic
    fun getRealScreenHeight(context: Context): Int {
        // The height has its own cache, so it is measured independently of the width.
        if (sRealScreenHeight > 0) {
            return sRealScreenHeight
        }
        val metrics: DisplayMetrics = try {
            DisplayMetrics().also {
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay
                    .getRealMetrics(it)
            }
        } catch (e: Exception) {
            context.resources.displayMetrics
        }
        sRealScreenHeight = metrics.heightPixels
        return metrics.heightPixels
    }


}
