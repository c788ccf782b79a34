// Stand-in for the Android support library (not on Maven Central): the context helper
// (ContextCompat), under the short name the app calls.
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;

public final class a_2 {
    private a_2() {
    }

    /** Loads a colour state list, themed on API 23 and up. */
    @SuppressWarnings("deprecation")
    public static ColorStateList b(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        }
        return context.getResources().getColorStateList(id);
    }
}
