/*
 * Decides whether a RecyclerView can scroll further down from where its layout manager last placed
 * the items. It reads the index of the last visible item and compares it with the adapter's item
 * count. Only when they match does it compare the last child's bottom edge with the view's height
 * less its bottom padding. Nothing is cached, so each call reads the layout as it stands.
 */
package com.afollestad.materialdialogs.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Reports whether the RecyclerView passed in can still scroll further down.
 */
public class RecyclerUtil {

    // True while the list can still scroll: the last item is not visible yet,
    // or it reaches below the bottom padding.
    public static boolean canRecyclerViewScroll(View view) {
        RecyclerView recyclerView = (RecyclerView)view;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The count comes from the adapter, so it includes items that are not laid out.
        int itemCount = recyclerView.getAdapter().getItemCount();
        int lastVisible;
        // Only linear and grid layout managers are accepted. Any other manager throws
        // NotImplementedException instead of returning a guess.
        if(layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else {
            if(!(layoutManager instanceof GridLayoutManager)) {
                throw new MaterialDialog.NotImplementedException("Material Dialogs currently only supports LinearLayoutManager and GridLayoutManager. Please report any new layout managers.");
            }

            lastVisible = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
        }

        boolean canScroll = false;
        // When findLastVisibleItemPosition() yields -1, the result stays false.
        if(lastVisible != -1) {
            boolean lastItemVisible;
            if(lastVisible == itemCount - 1) {
                lastItemVisible = true;
            } else {
                lastItemVisible = false;
            }

            // Example: height 500 and bottom padding 16 give a limit of 484. A last child ending
            // at 490 lies past it, so the result is true.
            if(lastItemVisible) {
                // Only the view's last child is read, and its bottom is in the RecyclerView's own
                // coordinates, the same frame as the height.
                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                int bottom = lastChild.getBottom();
                int height = recyclerView.getHeight();
                int paddingBottom = recyclerView.getPaddingBottom();
                canScroll = false;
                // A last child ending exactly at the limit, 484 in the example above, counts as
                // inside and returns false at once.
                if(bottom <= height - paddingBottom) {
                    return canScroll;
                }
            }

            canScroll = true;
        }

        return canScroll;
    }

    public static boolean isRecyclerView(View view) {
        return view instanceof RecyclerView;
    }
}
