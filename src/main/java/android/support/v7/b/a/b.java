/*
 * Resolves a color state list for a Context. On API 23 and up it defers to the framework. Below
 * that it first checks a cache kept per Context and per resource id. On a miss it inflates the
 * resource's XML through a.a and caches the result with the Configuration current at that time. It
 * falls back to a_2.b when inflation gives null. All cache access holds the lock object c, and
 * each thread reuses its own TypedValue for the lookup.
 */
package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.a_2;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    private static final Object c = new Object();
    /**
     * Weak keys let a Context's cached lists go away once the Context is no longer strongly
     * reachable. The map is read and written only while holding c.
     */
    private static final WeakHashMap<Context, SparseArray<a>> b = new WeakHashMap<>(0);
    /**
     * One TypedValue per thread, filled by c() on each lookup, so concurrent callers never share
     * one.
     */
    private static final ThreadLocal<TypedValue> a_3 = new ThreadLocal<>();

    private static final class a {
        /**
         * The inflated list, plus the Configuration it was inflated under, which d() compares
         * before reuse.
         */
        final ColorStateList a;
        final Configuration b;

        a(ColorStateList csl, Configuration config) {
            this.a = csl;
            this.b = config;
        }
    }

    public static ColorStateList a(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = d(context, resId);
        if (csl != null) {
            return csl;
        }
        csl = c(context, resId);
        // A null here means a plain color value or failed XML inflation. That case goes to a_2.b
        // and is not cached.
        if (csl == null) {
            return a_2.b(context, resId);
        }
        synchronized (c) {
            SparseArray<a> entries = b.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                b.put(context, entries);
            }
            // This is reached only when d() found no entry or had just removed a stale one for
            // resId, so this id has no live entry.
            entries.append(resId, new a(csl, context.getResources().getConfiguration()));
        }
        return csl;
    }

    public static Drawable b(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    private static ColorStateList c(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = a_3.get();
        if (value == null) {
            value = new TypedValue();
            a_3.set(value);
        }
        // Passing true follows resource references, so value.type describes the final value.
        r.getValue(resId, value, true);
        // Plain color values are left to the framework
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return null;
        }
        Resources r2 = context.getResources();
        XmlResourceParser parser = r2.getXml(resId);
        try {
            return android.support.v7.b.a.a.a(r2, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // Runs on both success and failure, so the parser is always closed.
            parser.close();
        }
    }

    private static ColorStateList d(Context context, int resId) {
        synchronized (c) {
            SparseArray<a> entries = b.get(context);
            if (entries != null && entries.size() > 0) {
                a entry = entries.get(resId);
                if (entry != null) {
                    // A changed Configuration, such as a rotation or a locale switch, invalidates
                    // the entry. It is removed and null is returned, so the caller inflates again.
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        return entry.a;
                    }
                    entries.remove(resId);
                }
            }
            return null;
        }
    }
}
