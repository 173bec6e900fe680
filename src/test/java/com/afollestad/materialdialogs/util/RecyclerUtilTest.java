/*
 * Checks canRecyclerViewScroll on real RecyclerViews laid out under Robolectric, and checks that
 * layout managers other than linear or grid are refused. Each case builds a list of fixed 100 px
 * items, measures it, lays it out and then asks whether it can scroll.
 */
package com.afollestad.materialdialogs.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerUtilTest {
    final Context context = RuntimeEnvironment.getApplication();

    // A list of items 100 px square, laid out 100 px wide and height px high.
    RecyclerView list(RecyclerView.LayoutManager manager, int items, int height, int paddingBottom) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setPadding(0, 0, 0, paddingBottom);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(context);
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
        // Measuring with EXACTLY and laying out runs the layout manager, which creates the
        // children whose positions the checks read.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, height);
        return recyclerView;
    }

    @Test
    public void canScrollWhileTheLastItemIsHiddenOrPastThePadding() {
        // Five items in 250 px: items 0 to 2 are visible, and index 2 is not the last index 4, so
        // the result is true.
        assertTrue(RecyclerUtil.canRecyclerViewScroll(list(new LinearLayoutManager(context), 5, 250, 0)));
        // Two items end at 200, inside 250, and item 1 is the last, so the result is false.
        assertFalse(RecyclerUtil.canRecyclerViewScroll(list(new LinearLayoutManager(context), 2, 250, 0)));
        // Padding 60 sets the limit to 190, and the second item ends at 200, past it, so the
        // result is true.
        assertTrue(RecyclerUtil.canRecyclerViewScroll(list(new GridLayoutManager(context, 1), 2, 250, 60)));
        // With no items the last visible position is -1, so the result is false.
        assertFalse(RecyclerUtil.canRecyclerViewScroll(list(new LinearLayoutManager(context), 0, 250, 0)));
    }

    @Test
    public void otherLayoutManagersThrowAndOnlyRecyclerViewsCount() {
        // This manager is a plain RecyclerView.LayoutManager, neither linear nor grid, so the call
        // throws before reading any child.
        RecyclerView recyclerView = list(new RecyclerView.LayoutManager() {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(100, 100);
            }
        }, 1, 250, 0);
        assertThrows(MaterialDialog.NotImplementedException.class, () -> RecyclerUtil.canRecyclerViewScroll(recyclerView));
        assertTrue(RecyclerUtil.isRecyclerView(recyclerView));
        assertFalse(RecyclerUtil.isRecyclerView(new View(context)));
    }
}
