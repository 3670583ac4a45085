// Stand-in for the support library's GridLayoutManager, written from its caller MoreApps.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        // A span below 1 becomes 1 here; the library throws.
        span = Math.max(1, spanCount);
    }
}
