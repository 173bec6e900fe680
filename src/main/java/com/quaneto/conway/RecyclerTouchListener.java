/*
 * Handles taps on the colour grid by intercepting touches at the RecyclerView rather than on each
 * item. It acts only when a finger lifts over an item. Every other event passes through, so the
 * grid can still scroll. The item's adapter position decides what is toggled, opened or saved, and
 * returning true consumes the lift.
 */
package com.quaneto.conway;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the dialog's grid. With multiSelect it toggles that position. Otherwise a tap on a
 * swatch shows its colours and the back button, and a tap on a colour saves it, shows it on the
 * preference's patch and closes the dialog.
 */
class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    final ColorPickerPreference preference;

    RecyclerTouchListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View item = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (event.getActionMasked() != MotionEvent.ACTION_UP || item == null) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(item);
        ColorPickerPatchView patch = item.findViewById(R.id.patch);

        if (preference.multiSelect) {
            String key = String.valueOf(position);
            // Positions are kept as Strings. Tapping 2 while "2" is absent adds it, and a second
            // tap removes it; remove does nothing when the key is missing.
            boolean selected = !preference.selectedColors.contains(key);
            preference.selectedColors.remove(key);
            if (selected) {
                preference.selectedColors.add(key);
            }
            patch.setTouched(true);
            patch.setSelected(selected);
        } else if (preference.selectionMode == 0) {
            preference.selectionMode = 1;
            // selectedColor holds the tapped swatch until a colour in it is picked.
            preference.selectedColor = position;
            preference.backButton.setVisibility(View.VISIBLE);
            new LoadColorsTask(preference).execute(position);
        } else {
            // Here position is the colour's place in the swatch opened earlier, for example swatch
            // 0 and then colour 5.
            preference.saveSwatchColor(preference.selectedColor, position);
            preference.savedSwatch = preference.selectedColor;
            preference.savedColor = position;
            // The preference's own patch takes the tapped patch's colour directly instead of
            // computing it again.
            preference.patchView.setColor(patch.getColor());
            preference.dialog.dismiss();
        }
        return true;
    }
}
