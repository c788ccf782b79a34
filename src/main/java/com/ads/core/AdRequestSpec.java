/*
 * Base for one ad request of view type T. It holds the view, a weak reference to the Activity, one
 * event listener and state flags. loadAd calls the subclass's doLoad only while active, and
 * otherwise reports NOT_ACTIVE. Subclasses report results through the notify methods, which do
 * nothing while no listener is set. The failed flag is read and written by AdRotator to decide
 * whether to rotate.
 */
package com.ads.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class AdRequestSpec<T> {
    protected T adView;
    /**
     * A weak reference, so this request does not by itself keep the Activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private AdEventListener listener = null;
    protected int priority = Integer.MAX_VALUE;

    protected boolean loaded = false;

    protected boolean active = true;

    protected boolean failed = false;

    protected boolean paused = false;

    public AdRequestSpec(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    protected abstract void doLoad(Extras extras);

    /**
     * Final, so the active check always runs before doLoad. An inactive request fails at once
     * through the listener, with no load attempt.
     */
    public final void loadAd(Extras extras) {
        if (active) {
            doLoad(extras);
        } else {
            notifyFailed(AdErrorCode.NOT_ACTIVE);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public abstract void show();

    protected void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    protected void notifyFailed(AdErrorCode errorCode) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, errorCode);
        }
    }

    protected final void notifyOpened() {
        if (listener != null) {
            listener.onAdOpened(this);
        }
    }

    protected final void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    public final T getAdView() {
        return adView;
    }

    /**
     * Holds only one listener, and each call replaces the last. AdRotator sets a new one on every
     * load.
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }

    public static final class Extras {
        private HashMap<Object, Object> extras;

        public final HashMap<Object, Object> getExtras() {
            return extras;
        }
    }

    public final boolean getFailed() {
        return failed;
    }

    /**
     * AdRotator reads this after a failure and rotates to the next ad only while it is false; it
     * sets it then, and clears it when the ad loads.
     */
    public final void setFailed(boolean value) {
        failed = value;
    }
}
