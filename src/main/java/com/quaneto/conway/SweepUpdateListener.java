/*
 * Stores the animator's Integer value as sweepAngle and posts the redraw on the patch's handler
 * instead of drawing in the callback.
 */
package com.quaneto.conway;

import android.animation.ValueAnimator;

/**
 * Sets the angle of the selection ring from the sweep animator.
 */
class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ColorPickerPatchView patchView;

    SweepUpdateListener(ColorPickerPatchView patchView) {
        this.patchView = patchView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        patchView.sweepAngle = (int) animation.getAnimatedValue();
        patchView.handler.post(patchView.runnable);
    }
}
