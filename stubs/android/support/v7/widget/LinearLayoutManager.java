package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager (an obfuscated copy that no registry
 * serves): one item a row. j() is the last visible position.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /**
     * The last item whose top lies above the RecyclerView's bottom edge, or -1 when none does.
     */
    public int j() {
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            if (recyclerView.getChildAt(i).getTop() < recyclerView.getHeight()) {
                return i;
            }
        }
        return -1;
    }
}
