/*
 * Base callbacks for an ad's load, fail, open and close events. Each default only logs under the
 * tag "Ads" when debug is true. Subclasses override these to react. onAdOpened is final and keeps
 * its logging-only behavior.
 */
package com.ads.core;

import android.util.Log;

public abstract class AdEventListener {
    private boolean debug = false;

    public void onAdLoaded(AdRequestSpec adRequest) {
        if (debug) {
            Log.d("Ads", adRequest.getClass().getSimpleName() + " onAdLoaded");
        }
    }

    public void onAdFailedToLoad(AdRequestSpec adRequest, AdErrorCode errorCode) {
        if (debug) {
            Log.d("Ads", adRequest.getClass().getSimpleName() + " onAdFailedToLoad , error: " + errorCode);
        }
    }

    public final void onAdOpened(AdRequestSpec adRequest) {
        if (debug) {
            Log.d("Ads", adRequest.getClass().getSimpleName() + " onAdOpened");
        }
    }

    public void onAdClosed(AdRequestSpec adRequest) {
        if (debug) {
            Log.d("Ads", adRequest.getClass().getSimpleName() + " onAdClosed");
        }
    }

}
