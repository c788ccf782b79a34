/*
 * A banner ad whose view is a View. It tracks the view's last measured width and height and tells
 * a HeightListener when either changes. show() makes the view visible and schedules a measurement
 * before the next draw. notifyLoaded also schedules one. hide() sets the view to GONE and reports
 * 0x0 right away. show() and hide() use adView directly, so it must be set first.
 */
package com.ads.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class BaseAdBanner<T extends View> extends AdRequestSpec<T> {

    protected int viewWidth;
    protected int viewHeight;

    private HeightListener heightListener;

    /**
     * One task instance, shared by every pre-draw hook this banner schedules.
     */
    private LayoutTask layoutTask = new LayoutTask();

    public BaseAdBanner(Activity activity) {
        super(activity);
    }

    @Override
    public final void show() {
        adView.setVisibility(View.VISIBLE);

        adView.requestLayout();

        scheduleLayout();
    }

    public final void hide() {
        adView.setVisibility(View.GONE);

        adView.invalidate();

        // Reports a height of 0 at once, unless the stored size is already 0x0.
        updateSize(0, 0);
    }

    @Override
    protected void notifyLoaded() {
        super.notifyLoaded();

        scheduleLayout();
    }

    /**
     * Runs the layout task once, right before the ad view is next drawn.
     */
    private void scheduleLayout() {
        final View view = adView;
        final Runnable task = layoutTask;

        if (view != null) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (task != null) {
                        task.run();
                    }

                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    private final class LayoutTask implements Runnable {

        @Override
        public final void run() {
            View view = getAdView();

            if (view == null)
                return;

            int w = view.getWidth();
            int h = view.getHeight();

            // Negative sizes are clamped to 0 on each side separately. For example, 320x-1 is
            // stored as 320x0.
            updateSize(
                    w > 0 ? w : 0,
                    h > 0 ? h : 0);
        }
    }

    private void updateSize(int width, int height) {
        // Notifies only on change. Measuring 320x50 twice notifies once. A width-only change still
        // notifies, with an unchanged height.
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;

            if (heightListener != null) {
                heightListener.onHeightChanged(height);
            }
        }
    }

    public final void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }

    public static interface HeightListener {

        void onHeightChanged(int height);
    }

}
