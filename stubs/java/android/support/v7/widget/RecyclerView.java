// Stand-in for the support library's RecyclerView, written from its callers MoreApps and
// MoreAppsAdapter: a vertical scroller of rows with span equal-width cells, all built at once.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    public static abstract class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
        int span = 1;
    }

    private LayoutManager layout;
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        fill();
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int span = layout == null ? 1 : layout.span;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                list.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            View v = bind(adapter, row, i);
            ViewGroup.LayoutParams p = v.getLayoutParams();
            row.addView(v, new LinearLayout.LayoutParams(0, p == null ? LayoutParams.WRAP_CONTENT : p.height, 1));
        }
    }

    private static <VH extends ViewHolder> View bind(Adapter<VH> a, ViewGroup row, int position) {
        // Every item is bound once, in a new holder, when the adapter or layout is set. The real
        // RecyclerView binds only items near the screen, reuses holders and rebinds on adapter
        // notifications.
        VH holder = a.onCreateViewHolder(row, 0);
        a.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
