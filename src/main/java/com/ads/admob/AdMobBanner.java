/*
 * Wraps a Google Mobile Ads AdView as a banner on top of BaseAdBanner. The constructor builds the
 * view and picks its size. doLoad turns the core request extras into an AdRequest and starts the
 * load. setListener installs a callback that passes load, failure, open and close events to the
 * notify methods, which also keep the inherited loaded flag. Pause, resume and destroy go straight
 * to the view, so the host must pass its own lifecycle calls on for the view to follow them.
 */
package com.ads.admob;

import android.app.Activity;
import android.os.Bundle;

import com.ads.core.AdErrorCode;
import com.ads.core.AdEvents;
import com.ads.core.AdEventListener;
import com.ads.core.AdRequestSpec;
import com.ads.core.AdSizeType;
import com.ads.core.BaseAdBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Map;
import java.util.Set;

public class AdMobBanner extends BaseAdBanner<AdView> {

    private boolean autoRefresh;

    public AdMobBanner(final Activity activity) {
        this(activity, AdSizeType.BANNER);
    }

    public AdMobBanner(final Activity activity, final int sizeType) {
        super(activity);

        AdSize adSize = null;

        // All three listed core size types map to the same SMART_BANNER size, which sizes the
        // banner to the screen width.
        switch (sizeType) {
            case AdSizeType.BANNER:
            case AdSizeType.LARGE_BANNER:
            case AdSizeType.SMART_BANNER:
                adSize = AdSize.SMART_BANNER;
                break;
        }

        // The view belongs to the base class field adView. Every later call here, from loading to
        // destroy, works on this one instance.
        adView = new AdView(activity);
        adView.setAdSize(adSize);
    }

    @Override
    protected final void doLoad(final AdRequestSpec.Extras extras) {
        AdRequest.Builder builder = new AdRequest.Builder();

        // Only entries whose key and value are both Strings are copied into the Bundle, and the
        // rest are dropped without notice. For extras {"tag":"x", "level":3} the bundle holds just
        // tag=x. The bundle is attached whenever the entry set is non-empty, even when no entry
        // was copied.
        if (extras != null) {
            Set<Map.Entry<Object, Object>> entrySet = extras.getExtras().entrySet();

            if (!entrySet.isEmpty()) {
                Bundle bundle = new Bundle();

                for (Map.Entry<Object, Object> entry : entrySet) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();

                    if (key instanceof String && value instanceof String) {
                        bundle.putString((String) key, (String) value);
                    }
                }

                builder.addNetworkExtras(new AdMobExtras(bundle));
            }
        }

        // The request is built here, so it carries any extras added above.
        adView.loadAd(builder.build());
    }

    public final void setAdUnitId(final String id) {
        adView.setAdUnitId(id);
    }

    public final void setAutoRefresh(final boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Installs the AdMob listener for a caller that takes no ad events itself.
     */
    public final void attachListener(final AdEvents.AdListener listener) {
        setListener(null);
    }

    /**
     * The lifecycle overrides only forward to the AdView and leave the loaded flag unchanged.
     */
    @Override
    public final void onPause() {
        adView.pause();
    }

    @Override
    public final void onResume() {
        adView.resume();
    }

    @Override
    public final void onDestroy() {
        adView.destroy();
    }

    /**
     * The AdMob listener is installed only here, so no load, open or close events reach this
     * banner before setListener runs.
     */
    @Override
    public final void setListener(final AdEventListener listener) {
        // The base stores the caller's listener first, then the view gets a new AdListener. A
        // second call replaces the earlier AdMob listener rather than adding another one.
        super.setListener(listener);

        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                AdMobBanner.this.notifyLoaded();
            }

            @Override
            public final void onAdFailedToLoad(final int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Any code other than the four mapped below stays UNKNOWN_ERROR. For example,
                // ERROR_CODE_NO_FILL becomes NO_FILL. Callers therefore only see core AdErrorCode
                // values, never raw AdMob codes.
                AdErrorCode adErrorCode = AdErrorCode.UNKNOWN_ERROR;
                
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        adErrorCode = AdErrorCode.INTERNAL_ERROR;
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        adErrorCode = AdErrorCode.REQUEST_ERROR;
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        adErrorCode = AdErrorCode.NETWORK_ERROR;
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        adErrorCode = AdErrorCode.NO_FILL;
                        break;
                }

                AdMobBanner.this.notifyFailed(adErrorCode);
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
                AdMobBanner.this.notifyOpened();
            }

            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                AdMobBanner.this.notifyClosed();
            }
        });
    }

    /**
     * The base notification runs before loaded is set, so code reached from super.notifyLoaded
     * still sees the previous value of loaded.
     */
    @Override
    protected final void notifyLoaded() {
        super.notifyLoaded();
        loaded = true;
    }

    /**
     * A failure clears loaded, so a banner that loaded once reports not loaded after a later
     * request fails.
     */
    @Override
    protected final void notifyFailed(AdErrorCode errorCode) {
        super.notifyFailed(errorCode);
        loaded = false;
    }
}
