/*
 * Plays a Lottie animation over an image. The animation view is made visible, and a one-shot
 * listener hides the image as playback starts. When playback ends or is cancelled, the listener
 * detaches itself and clears the view's animation. Nothing here makes the image visible again.
 */
package animation

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView

object AnimationHelper {
    /**
     * Each playAndHideImage call adds a new instance of this listener.
     */
    private class HideImageListener(
        private val imageView: ImageView,
        private val view: LottieAnimationView
    ) : android.animation.Animator.AnimatorListener {
        override fun onAnimationStart(animation: android.animation.Animator) {
            imageView.visibility = View.INVISIBLE
        }

        override fun onAnimationEnd(animation: android.animation.Animator) {
            // The listener removes itself first so that it fires for one playback only.
            view.removeAnimatorListener(this)
            resetAnimation(view)
        }

        override fun onAnimationCancel(animation: android.animation.Animator) {
            view.removeAnimatorListener(this)
            resetAnimation(view)
        }

        override fun onAnimationRepeat(animation: android.animation.Animator) = Unit

    }

    /**
     * 显示并播放动画，动画开始时隐藏目标 ImageView。
     */
    fun playAndHideImage(view: LottieAnimationView?, imageView: ImageView) {
        // A null view is ignored, and the image keeps its current visibility.
        if (view == null) return
        view.visibility = View.VISIBLE
        view.addAnimatorListener(HideImageListener(imageView, view))
        view.playAnimation()
    }

    /**
     * 清除视图上的动画。
     */
    fun resetAnimation(view: LottieAnimationView?) {
        if (view == null) return
        view.clearAnimation()
    }
}
