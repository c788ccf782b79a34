// Stand-in for the Android support library (not on Maven Central): LinearLayoutManager, a vertical
// list layout for the stand-in RecyclerView.
package android.support.v7.widget;

import android.content.Context;

/**
 * Lays rows out in a vertical list, which is what the stand-in RecyclerView always does.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
