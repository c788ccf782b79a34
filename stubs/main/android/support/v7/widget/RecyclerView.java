// Stand-in for the Android support library (not on Maven Central): RecyclerView, here a ScrollView
// over one vertical LinearLayout that holds a row per adapter position.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling vertical list of rows. The only child is a LinearLayout holding one row per adapter
 * position. Rows are never recycled: each position keeps its holder, and a refresh creates holders
 * only for new positions, removes those past the end and binds every row again.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private boolean refreshing;
    private boolean refreshPending;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Attaches the adapter, dropping the rows of the previous one, and shows its rows. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && this.adapter.recyclerView == this) {
            this.adapter.recyclerView = null;
        }
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        rows.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        refresh();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // Stored but never used. The real RecyclerView lays out no rows until a layout manager is
        // set.
        this.layoutManager = layoutManager;
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    /**
     * Matches the rows to the adapter and binds them all. A refresh asked for while binding runs
     * once the current one ends.
     */
    private void refresh() {
        if (refreshing) {
            refreshPending = true;
            return;
        }
        refreshing = true;
        try {
            do {
                refreshPending = false;
                Adapter current = adapter;
                int count = current == null ? 0 : current.getItemCount();
                while (holders.size() > count) {
                    ViewHolder holder = holders.remove(holders.size() - 1);
                    holder.position = -1;
                    rows.removeView(holder.itemView);
                }
                while (holders.size() < count) {
                    // viewType is always 0; the real RecyclerView passes getItemViewType for the
                    // position.
                    ViewHolder holder = current.onCreateViewHolder(rows, 0);
                    rows.addView(holder.itemView);
                    holders.add(holder);
                }
                for (int i = 0; i < count; i++) {
                    ViewHolder holder = holders.get(i);
                    holder.position = i;
                    current.onBindViewHolder(holder, i);
                }
            } while (refreshPending);
        } finally {
            refreshing = false;
        }
    }

    /**
     * Supplies and binds the rows. Used raw by the app.
     */
    public abstract static class Adapter {
        private RecyclerView recyclerView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        /** Asks the attached RecyclerView, if any, to refresh its rows. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Binds every row before returning, where the real RecyclerView only requests a
                // layout and binds later.
                recyclerView.refresh();
            }
        }
    }

    /**
     * One row's view and its current position.
     */
    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The row's current position, or -1 before it is bound or after it is removed. */
        public final int getPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
