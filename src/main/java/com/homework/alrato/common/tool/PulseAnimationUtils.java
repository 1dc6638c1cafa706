/*
 * Runs a looping two-ring pulse on a pair of views. Each view grows by the stroke width on every
 * side while its white stroke widens and fades out. startPulseAnimation builds the start and end
 * PulseState, and two ValueAnimators interpolate between them through PulseEvaluator. Each frame
 * writes the new size into the view's layout params and background. The second ring starts 300 ms
 * later, so the two rings are out of phase.
 */
package com.homework.alrato.common.tool;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import display.DensityUtils;
import kotlin.Triple;

public class PulseAnimationUtils {

    /**
     * 开启脉冲动画
     */
    public static Triple<ValueAnimator, ValueAnimator, Object> startPulseAnimation(final View firstPulseView, final View secondPulseView, final int width, final int height) {
        try {
            final GradientDrawable firstBg = (GradientDrawable) firstPulseView.getBackground();
            final GradientDrawable secondBg = (GradientDrawable) secondPulseView.getBackground();

            PulseState fromState = new PulseState();
            fromState.strokeWidth = 0;
            fromState.width = width;
            fromState.height = height;
            fromState.alpha = 255;

            PulseState endState = new PulseState();
            // For example, a 100×40 px view with 15 dp equal to 45 px ends at 190×130 px with a 45
            // px stroke.
            endState.strokeWidth = DensityUtils.dp2px(firstPulseView.getContext(), 15f);
            endState.width = width + 2 * endState.strokeWidth;
            endState.height = height + 2 * endState.strokeWidth;
            endState.alpha = 0;

            PulseEvaluator pulseEvaluator = new PulseEvaluator();

            ValueAnimator firstValueAnimator = ValueAnimator.ofObject(pulseEvaluator, fromState, endState);
            firstValueAnimator.setDuration(1000);
            firstValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            firstValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Resizes the view to the current state. The corner radius is set to half the height,
            // which keeps the shape a pill at every size. The stroke colour is white at the
            // current alpha.
            firstValueAnimator.addUpdateListener(valueAnimator -> {
                PulseState pulseState = (PulseState) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = firstPulseView.getLayoutParams();
                params.width = pulseState.width;
                params.height = pulseState.height;
                firstPulseView.setLayoutParams(params);
                firstBg.setCornerRadius(pulseState.height / 2f);
                int color = Color.argb(pulseState.alpha, 255, 255, 255);
                firstBg.setStroke(pulseState.strokeWidth, color);
            });
            firstValueAnimator.start();

            // Reuses the same evaluator and endpoint states as the first animator. Neither the
            // evaluator nor the states are changed during the animation, because evaluate returns
            // a new object on every frame.
            ValueAnimator secondValueAnimator = ValueAnimator.ofObject(pulseEvaluator, fromState, endState);
            secondValueAnimator.setDuration(1000);
            secondValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            secondValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondValueAnimator.addUpdateListener(valueAnimator -> {
                PulseState pulseState = (PulseState) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = secondPulseView.getLayoutParams();
                params.width = pulseState.width;
                params.height = pulseState.height;
                secondPulseView.setLayoutParams(params);
                secondBg.setCornerRadius(pulseState.height / 2f);
                int color = Color.argb(pulseState.alpha, 255, 255, 255);
                secondBg.setStroke(pulseState.strokeWidth, color);
            });
            secondValueAnimator.setStartDelay(300);
            secondValueAnimator.start();

            return new Triple<>(firstValueAnimator, secondValueAnimator, null);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static class PulseState {
        public int strokeWidth;
        public int width;
        public int height;
        public int alpha;
    }

    /**
     * Produces a new PulseState for each frame. If either state is null, it returns a state with
     * every field at 0.
     */
    public static class PulseEvaluator implements TypeEvaluator<PulseState> {

        @Override
        public PulseState evaluate(float fraction, PulseState fromState, PulseState endState) {
            PulseState result = new PulseState();
            if (fromState != null && endState != null) {
                // Linear interpolation, truncated to an int. At fraction 0.5 in the 100×40
                // example, width is 45 + 100 = 145 and height is 45 + 40 = 85.
                result.width = (int) ((endState.width - fromState.width) * fraction) + fromState.width;
                result.height = (int) ((endState.height - fromState.height) * fraction) + fromState.height;
                // Scales the stroke difference without adding the start stroke, so with a start
                // stroke of 0 it runs from 0 to the end width. At fraction 0.5 the 45 px stroke
                // gives 22.
                result.strokeWidth = (int) ((endState.strokeWidth - fromState.strokeWidth) * fraction);
                // Ignores endState.alpha and fades the start alpha down to 0. At fraction 0.5, 255
                // gives 127.
                result.alpha = (int) (fromState.alpha * (1 - fraction));
            }
            return result;
        }
    }
}
