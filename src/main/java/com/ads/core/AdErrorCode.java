/*
 * Failure reasons for onAdFailedToLoad. loadAd reports NOT_ACTIVE for inactive requests.
 */
package com.ads.core;

public enum AdErrorCode {
    UNKNOWN_ERROR,

    INTERNAL_ERROR,

    REQUEST_ERROR,

    NETWORK_ERROR,

    NO_FILL,

    NOT_ACTIVE,
}
