package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;

/**
 * Stand-in for the support library's RecyclerView (an obfuscated copy that no registry serves),
 * written from its callers: a GridLayout that lays every item of its adapter out, in as many
 * columns as its layout manager spans, with no recycling or scrolling of its own. Adapter.a() is
 * the item count and a(listener) adds an item touch listener.
 */
public class RecyclerView extends GridLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        setColumnCount(layoutManager.spanCount);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        adapter.notifyDataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void a(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    // The view keeps each gesture, as a scrolling list does, and hands every event to the listeners.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onInterceptTouchEvent(this, event);
        }
        return true;
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract int a();

        public abstract View createView(ViewGroup parent, int position);

        public void notifyDataSetChanged() {
            recyclerView.removeAllViews();
            for (int i = 0; i < a(); i++) {
                recyclerView.addView(createView(recyclerView, i));
            }
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int spanCount = 1;
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }
}
