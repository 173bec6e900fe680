/*
 * Inherits the fade-in update unchanged, so a value of 25 on the way down gives a progress of
 * 0.25.
 */
package com.quaneto.conway;

/**
 * The fade out's animator runs from 100 down to 0; each value scales the circle as in a fade in.
 */
class FadeOutUpdateListener extends FadeInUpdateListener {

    FadeOutUpdateListener(ColorPickerPatchView patchView) {
        super(patchView);
    }
}
