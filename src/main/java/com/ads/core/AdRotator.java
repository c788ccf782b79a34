/*
 * Rotates through a list of banner ads and a list of headless ads, with one ad of each list
 * loading at a time. Each load puts a fresh listener on the current ad. On failure, the listener
 * advances a wrapping index and loads the next ad. On success, it clears the ad's failed flag, and
 * for banners it measures the view before its next draw and reports the height. start() shows the
 * current banner and hides the others. The lifecycle methods pass through to every ad. Events are
 * passed on to this class's inherited AdEventListener methods, which only log.
 */
package com.ads.core;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdRotator extends AdEventListener {

    /**
     * Positions of the current ad in viewAds and headlessAds. Both wrap to 0 after the last entry.
     */
    private final AtomicInteger viewIndex = new AtomicInteger(0),
            headlessIndex = new AtomicInteger(0);

    private BaseAdBanner[] viewAds;
    private HeadlessAd[] headlessAds;

    private boolean viewsEnabled = true,
            headlessEnabled = true;
    private boolean started;

    /**
     * Last measured size of the current banner, 0x0 until measured. start() reports its height.
     */
    private final Point viewSize = new Point(0, 0);

    private BaseAdBanner.HeightListener heightListener;

    private AdEvents.AdListener listener;

    private AdRequestSpec.Listener requestListener;

    public AdRotator() {
    }

    /**
     * Banner and headless loading run independently. Each returns early when its list is unset,
     * empty or disabled.
     */
    public final void load(AdRequestSpec.Extras adExtras) {
        loadViews(adExtras);
        loadHeadless(adExtras);
    }

    public final void loadViews(final AdRequestSpec.Extras extras) {
        if (!viewsEnabled || viewAds == null || viewAds.length == 0)
            return;

        // viewIndex must be in range for viewAds. setViews resets it to 0 whenever the list
        // changes.
        final BaseAdBanner banner = viewAds[viewIndex.get()];

        banner.setListener(new AdEventListener() {
            @Override
            public final void onAdLoaded(AdRequestSpec adRequest) {
                super.onAdLoaded(adRequest);
                banner.setFailed(false);

                // After start(), a newly loaded banner is shown at once and every other banner is
                // hidden.
                if (started)
                    start();

                final View view = (View) banner.getAdView();

                final Runnable layout = new Runnable() {
					/**
		             * Recalculate view's w/h and notify listeners.
		             */
		            public final void run() {
		                if (view == null)
		                    return;

		                int w = view.getWidth();
                		int h = view.getHeight();
                		// A size is kept only when both sides are positive. For example, a 320x0
                		// view is recorded as 0x0 and reports height 0.
                		if (w <= 0 || h <= 0) {
                			w = h = 0;
                		}
		                // The height goes out only after start(). Before that it is just stored in
		                // viewSize for start() to report.
		                if (started && heightListener != null)
		                    heightListener.onHeightChanged(h);

                		viewSize.set(w, h);
		            }
				};
                // One-shot hook. It measures once before the next draw, then removes itself and
                // returns true so the draw goes ahead.
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					
					@Override
					public boolean onPreDraw() {
						if (layout != null) {
			                layout.run();
			            }
			            view.getViewTreeObserver().removeOnPreDrawListener(this);
			            return true;
					}
				});

                AdRotator.this.onAdLoaded(adRequest);
            }

            @Override
            public final void onAdFailedToLoad(AdRequestSpec adRequest, AdErrorCode errorCode) {
                super.onAdFailedToLoad(adRequest, errorCode);

                // Rotates only when the banner's failed flag is clear, and sets it, so once every
                // ad has failed in turn the rotation stops until one loads. With 2 ads the index
                // goes 0, 1, 0.
                if (!banner.getFailed()) {
                    banner.setFailed(true);
                    // Wraps at the end of the list. With 3 ads, index 2 goes to 0.
                    viewIndex.set((viewIndex.get() + 1) >= viewAds.length ? 0 : viewIndex.get() + 1);
                    // The next ad's load starts before this failure is passed to the rotator's own
                    // callback below.
                    loadViews(extras);
                }

                // On failure, the view's current size is read straight away rather than before the
                // next draw.
                View view = (View) banner.getAdView();

                if (view != null) {
		            int w = view.getWidth();
        		    int h = view.getHeight();
        		    if (w <= 0 || h <= 0) {
        			    w = h = 0;
        		    }
		            if (started && heightListener != null)
		                heightListener.onHeightChanged(h);

        		    viewSize.set(w, h);
                }

                AdRotator.this.onAdFailedToLoad(adRequest, errorCode);
            }
        });

        banner.loadAd(extras);
    }

    public final void loadHeadless(final AdRequestSpec.Extras extras) {
        if (!headlessEnabled || headlessAds == null || headlessAds.length == 0)
            return;

        final HeadlessAd headless = headlessAds[headlessIndex.get()];

        headless.setListener(new AdEventListener() {
            @Override
            public final void onAdLoaded(AdRequestSpec adRequest) {
                // Clearing the flag lets a later failure of this ad rotate again.
                headless.setFailed(false);
                AdRotator.this.onAdLoaded(adRequest);
            }

            @Override
            public final void onAdFailedToLoad(AdRequestSpec adRequest, AdErrorCode errorCode) {
                super.onAdFailedToLoad(adRequest, errorCode);

                if (!headless.getFailed()) {
                    headless.setFailed(true);
                    headlessIndex.set((headlessIndex.get() + 1) >= headlessAds.length ? 0 : headlessIndex.get() + 1);
                    loadHeadless(extras);
                }

                AdRotator.this.onAdFailedToLoad(adRequest, errorCode);
            }

            @Override
            public final void onAdClosed(AdRequestSpec adRequest) {
                // Once a headless ad closes, the ad at the current index is loaded again so
                // another is ready.
                loadHeadless(extras);

                AdRotator.this.onAdClosed(adRequest);
            }
        });

        headless.loadAd(extras);
    }

    /**
     * Marks the rotator started, so later banner loads also call start(). The height reported here
     * is the stored viewSize and may be 0.
     */
    public final void start() {
        started = true;

        if (viewsEnabled && viewAds != null) {
            int current = viewIndex.get();
            BaseAdBanner currentAd = viewAds[current];

            for (int i = 0; i < viewAds.length; i++) {
                if (current == i)
                    continue;

                BaseAdBanner ad = viewAds[i];
                ad.hide();
            }

            // A null slot at the current index is skipped rather than shown.
            if (currentAd != null)
                currentAd.show();

            if (heightListener != null) {
                heightListener.onHeightChanged(viewSize.y);
            }
        }
    }

    /**
     * Each lifecycle call goes to every ad in both lists, not just the current ones. Lists not yet
     * set are skipped.
     */
    public final void onResume() {
        if (viewAds != null) {
            for (BaseAdBanner ad : viewAds) {
                ad.onResume();
            }
        }

        if (headlessAds != null) {
            for (HeadlessAd ad : headlessAds) {
                ad.onResume();
            }
        }
    }

    public final void onPause() {
        if (viewAds != null) {
            for (BaseAdBanner ad : viewAds) {
                ad.onPause();
            }
        }

        if (headlessAds != null) {
            for (HeadlessAd ad : headlessAds) {
                ad.onPause();
            }
        }
    }

    public final void onDestroy() {
        if (viewAds != null) {
            for (BaseAdBanner ad : viewAds) {
                ad.onDestroy();
            }
        }

        if (headlessAds != null) {
            for (HeadlessAd ad : headlessAds) {
                ad.onDestroy();
            }
        }
    }

    /**
     * Copies the given array, so later changes to the caller's array do not affect rotation.
     * Rotation restarts at the first banner.
     */
    public final void setViews(BaseAdBanner... spec) {
        this.viewAds = Arrays.copyOf(spec, spec.length);
		this.viewIndex.set(0);
    }

    public final void setListener(AdEvents.AdListener listener) {
        this.listener = listener;
    }

    public final void setRequestListener(AdRequestSpec.Listener requestListener) {
        this.requestListener = requestListener;
    }

    public final void setHeightListener(BaseAdBanner.HeightListener heightListener) {
        this.heightListener = heightListener;
    }
}
