/*
 * Loads Lottie compositions from assets through a per-view cache of weak references, and discards
 * exceptions thrown while drawing, pausing or setting an image resource. Load results reach the
 * caller only through completeCallback, which receives null on any failure.
 */
package com.cyrebex.college.share.dxlibshare.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import java.lang.ref.WeakReference

open class ShareLottieAnimationView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LottieAnimationView(context, attrs, defStyleAttr) {


    /**
     * Keyed by asset name; once a composition is collected, get() returns null and the asset is
     * loaded again.
     */
    private val mAssetWeakRefCache = HashMap<String, WeakReference<LottieComposition>>()

    fun loadCompositionFromAsset(
        animationName: String,
        completeCallback: (LottieComposition?) -> Unit
    ) {
        val cached = mAssetWeakRefCache[animationName]?.get()
        if (cached != null) {
            completeCallback(cached)
            return
        }
        if (context == null) {
            completeCallback(null)
            return
        }

        try {
            // The cache is written only on success; the failure listener and exceptions thrown
            // while starting the load both report null.
            LottieCompositionFactory.fromAsset(context, animationName).addListener { composition ->
                mAssetWeakRefCache[animationName] = WeakReference(composition)
                completeCallback(composition)
            }.addFailureListener {
                completeCallback(null)
            }
        } catch (e: Throwable) {
            completeCallback(null)
        }
    }


    public override fun onDraw(canvas: Canvas) {
        // Catches any Throwable from drawing, unlike the two overrides below, which catch only
        // Exception.
        try {
            super.onDraw(canvas)
        } catch (e: Throwable) {}
    }

    override fun pauseAnimation() {
        try {
            super.pauseAnimation()
        } catch (e: Exception) {
        }
    }

    override fun setImageResource(resId: Int) {
        try {
            super.setImageResource(resId)
        } catch (e: Exception) {
        }
    }
}
