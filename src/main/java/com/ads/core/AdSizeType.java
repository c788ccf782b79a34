package com.ads.core;

/**
 * Banner sizes a caller can ask for.
 */
public final class AdSizeType {
    public static final int BANNER = 0;
    public static final int LARGE_BANNER = 1;
    public static final int SMART_BANNER = 2;
}
