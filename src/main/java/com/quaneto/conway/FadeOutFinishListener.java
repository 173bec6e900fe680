/*
 * Chains two animators: it listens to one and starts the second, fadeAnimator, from it.
 */
package com.quaneto.conway;

import android.animation.ValueAnimator;

/**
 * Runs a patch's fade out: its first update starts the fading animator, and when its own run ends
 * the patch takes its new position.
 */
class FadeOutFinishListener implements ValueAnimator.AnimatorUpdateListener {
    final ColorPickerPatchView patchView;
    final int position;
    final ValueAnimator fadeAnimator;

    FadeOutFinishListener(ColorPickerPatchView patchView, int position, ValueAnimator fadeAnimator) {
        this.patchView = patchView;
        this.position = position;
        this.fadeAnimator = fadeAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Every frame of the listened-to animator lands here, and the isStarted check lets only
        // the first start fadeAnimator.
        if (!fadeAnimator.isStarted()) {
            fadeAnimator.start();
        }
        // Only the final frame, at fraction 1, moves the patch to its new position.
        if (animation.getAnimatedFraction() == 1f) {
            patchView.setPosition(position);
        }
    }
}
