// Stand-in for androidx's GridLayoutManager (Google Maven only): the column count of a
// RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(spanCount);
    }
}
