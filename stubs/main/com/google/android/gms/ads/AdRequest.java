// Stand-in for the AdMob SDK (ad service, not on Maven Central): an ad request with its test devices and extras.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable ad request, built with {@link Builder}.
 */
public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;
    private final List<AdMobExtras> networkExtras;

    private AdRequest(Builder builder) {
        this.testDevices = Collections.unmodifiableList(new ArrayList<String>(builder.testDevices));
        this.networkExtras = Collections.unmodifiableList(new ArrayList<AdMobExtras>(builder.networkExtras));
    }

    /** The test device ids added to the builder, in order. */
    public List<String> getTestDevices() {
        return testDevices;
    }

    /** The network extras added to the builder, in order. */
    public List<AdMobExtras> getNetworkExtras() {
        return networkExtras;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();
        private final List<AdMobExtras> networkExtras = new ArrayList<AdMobExtras>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            networkExtras.add(extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
