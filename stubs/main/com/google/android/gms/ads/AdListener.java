// Stand-in for the AdMob SDK (ad service, not on Maven Central): callbacks for an ad's life cycle.
package com.google.android.gms.ads;

/**
 * Receives ad events. Every callback does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    /**
     * @param errorCode one of the AdRequest.ERROR_CODE_* constants
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
