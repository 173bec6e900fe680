/*
 * Adapts a raw list of Integer colours to the grid. The list is held by reference, so whoever
 * refills it and calls notifyDataSetChanged gets the new items bound. Each bind sets the patch's
 * colour and position and then starts its entrance animation.
 */
package com.quaneto.conway;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows each colour of the list as a patch in its own FrameLayout, fading in by its position.
 */
class SwatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ArrayList swatches;

    SwatchAdapter(ArrayList swatches) {
        this.swatches = swatches;
    }

    // Each load shows new patches, as a used one keeps its selection and animation.
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Type 0 is the only view type here, and a pool size of 0 keeps none of them, so every
        // bind gets a newly inflated item.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
    }

    @Override
    public int getItemCount() {
        return swatches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_picker_item, parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(item) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorPickerPatchView patch = holder.itemView.findViewById(R.id.patch);
        patch.setColor((Integer) swatches.get(position));
        patch.setPosition(position);
        patch.animateIn(position);
    }
}
