// Stand-in for the AdMob SDK (ad service, not on Maven Central): the size of a banner in dp.
package com.google.android.gms.ads;

/**
 * The size of an ad in density-independent pixels. A width of -1 means full width.
 */
public final class AdSize {
    /** A banner as wide as the screen and 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width in dp, or -1 for full width. */
    public int getWidth() {
        return width;
    }

    /** The height in dp. */
    public int getHeight() {
        // The SDK's SMART_BANNER height is -2, not 50.
        return height;
    }
}
