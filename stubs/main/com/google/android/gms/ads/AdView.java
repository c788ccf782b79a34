// Stand-in for the AdMob SDK (ad service, not on Maven Central): a banner view that answers loads at once, without a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view. loadAd answers synchronously: the ad "loads" when an ad unit id is set and
 * fails with ERROR_CODE_INVALID_REQUEST when none is.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Stores the size and sets the minimum height to the size's height in pixels. A null size
     * is stored and leaves the minimum height as it is.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            setMinimumHeight(Math.round(adSize.getHeight() * density));
        }
    }

    /** As tall as the ad size, not as the space the parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers through the listener, if one is set, before returning. */
    public void loadAd(AdRequest request) {
        AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        // The SDK throws IllegalStateException when the ad size or ad unit id is unset. Here only
        // the id is checked, and it fails through the listener.
        if (adUnitId != null && !adUnitId.isEmpty()) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
