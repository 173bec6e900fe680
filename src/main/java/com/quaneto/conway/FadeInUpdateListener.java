/*
 * Drives the patch's fade-in frame by frame.
 */
package com.quaneto.conway;

import android.animation.ValueAnimator;

/**
 * Scales the patch's circle by the animator's value, a percentage of the full radius.
 */
class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ColorPickerPatchView patchView;

    FadeInUpdateListener(ColorPickerPatchView patchView) {
        this.patchView = patchView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator's value, 0 to 100, becomes a progress of 0 to 1; a value of 40 gives 0.4.
        patchView.progress = (int) animation.getAnimatedValue() / 100f;
        // The redraw is posted on the patch's handler rather than drawn in this callback.
        patchView.handler.post(patchView.runnable);
    }
}
