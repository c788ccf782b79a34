// Stand-in for the Android support library (not on Maven Central): its R.attr, reduced to the one
// attribute the app uses, which the app itself declares. Compiles only where aapt has generated
// com.weltato.musicclock.R.
package android.support.v7.a.a;

public final class a_2 {
    public static final int alpha = com.weltato.musicclock.R.attr.alpha;

    private a_2() {
    }
}
