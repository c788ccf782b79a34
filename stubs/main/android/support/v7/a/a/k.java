// Stand-in for the Android support library (not on Maven Central): its R.styleable, reduced to the
// ColorStateListItem styleable.
package android.support.v7.a.a;

public final class k {
    /** android:color, android:alpha and the app's alpha attribute, in ascending id order. */
    public static final int[] ColorStateListItem = {
        android.R.attr.color, android.R.attr.alpha, android.support.v7.a.a.a_2.alpha
    };
    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_alpha = 2;

    private k() {
    }
}
