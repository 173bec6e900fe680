/*
 * One runnable per patch, posted by each listener. Each run only marks the patch for redrawing, so
 * several posts before a frame lead to a single draw.
 */
package com.quaneto.conway;

/**
 * Redraws a patch. The animation listeners post it on the patch's handler.
 */
class PatchRunnable implements Runnable {
    final ColorPickerPatchView patchView;

    PatchRunnable(ColorPickerPatchView patchView) {
        this.patchView = patchView;
    }

    @Override
    public void run() {
        patchView.invalidate();
    }
}
