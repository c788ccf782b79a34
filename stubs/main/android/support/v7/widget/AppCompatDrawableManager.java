// Stand-in for the Android support library (not on Maven Central): AppCompatDrawableManager, here
// loading drawables straight from the context.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class AppCompatDrawableManager {
    private static final AppCompatDrawableManager INSTANCE = new AppCompatDrawableManager();

    private AppCompatDrawableManager() {
    }

    /** The shared instance. */
    public static AppCompatDrawableManager get() {
        return INSTANCE;
    }

    /** Loads a drawable, themed on API 21 and up. */
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(resId);
        }
        // Loads no vector drawables and applies no tint before API 21, unlike the support
        // library's manager.
        return context.getResources().getDrawable(resId);
    }
}
