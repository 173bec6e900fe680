package com.quaneto.conway;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows each colour of the list as a patch in its own FrameLayout, fading in by its position.
 */
class SwatchAdapter extends RecyclerView.Adapter {
    final ArrayList swatches;

    SwatchAdapter(ArrayList swatches) {
        this.swatches = swatches;
    }

    @Override
    public int a() {
        return swatches.size();
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_picker_item, parent, false);
        ColorPickerPatchView patch = (ColorPickerPatchView) item.findViewById(R.id.patch);
        patch.setColor((Integer) swatches.get(position));
        patch.setPosition(position);
        patch.animateIn(position);
        return item;
    }
}
