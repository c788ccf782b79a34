// Stand-in for the AdMob SDK (ad service, not on Maven Central): extra parameters sent with an ad request.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/**
 * Wraps a bundle of extra request parameters.
 */
public final class AdMobExtras {
    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
