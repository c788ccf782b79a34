// Stand-in for the Android support library (not on Maven Central): the colour helper (ColorUtils),
// under the short name the app calls.
package android.support.v4.b;

public final class a_2 {
    private a_2() {
    }

    /**
     * Returns the colour with its alpha replaced.
     *
     * @param alpha 0 to 255
     * @throws IllegalArgumentException when alpha is outside 0 to 255
     */
    public static int b(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
