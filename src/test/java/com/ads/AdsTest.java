package com.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ads.admob.AdMobBanner;
import com.ads.core.AdErrorCode;
import com.ads.core.AdEventListener;
import com.ads.core.AdRequestSpec;
import com.ads.core.AdRotator;
import com.ads.core.AdSizeType;
import com.ads.core.BaseAdBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<String>();

    private AdMobBanner banner(String adUnitId) {
        AdMobBanner banner = new AdMobBanner(activity, AdSizeType.SMART_BANNER);
        if (adUnitId != null) {
            banner.setAdUnitId(adUnitId);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner.getAdView(),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return banner;
    }

    private AdEventListener recorder() {
        return new AdEventListener() {
            @Override
            public void onAdLoaded(AdRequestSpec adRequest) {
                events.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestSpec adRequest, AdErrorCode errorCode) {
                events.add("failed " + errorCode);
            }
        };
    }

    @Test
    public void bannerReportsLoadAndFailure() {
        AdMobBanner loaded = banner("unit"), failed = banner(null);
        loaded.setListener(recorder());
        failed.setListener(recorder());

        loaded.loadAd(null);
        failed.loadAd(null);

        assertEquals("[loaded, failed REQUEST_ERROR]", events.toString());
    }

    @Test
    public void rotatorMovesOnToTheNextBannerAfterAFailure() {
        AdMobBanner failing = banner(null), working = banner("unit");
        AdRotator rotator = new AdRotator();
        rotator.setViews(failing, working);
        rotator.start();

        rotator.loadViews(null);

        assertEquals(View.GONE, failing.getAdView().getVisibility());
        assertEquals(View.VISIBLE, working.getAdView().getVisibility());
    }

    @Test
    public void rotatorStopsOnceEveryBannerHasFailed() {
        AdMobBanner first = banner(null), second = banner(null);
        AdRotator rotator = new AdRotator();
        rotator.setViews(first, second);
        rotator.loadViews(null);
        assertTrue(first.getFailed() && second.getFailed());

        AdMobBanner only = banner(null);
        rotator.setViews(only);
        rotator.loadViews(null);
        rotator.start();
        assertEquals(View.VISIBLE, only.getAdView().getVisibility());
    }

    @Test
    public void showAndHideSetVisibilityAndHeight() {
        AdMobBanner banner = banner("unit");
        final List<Integer> heights = new ArrayList<Integer>();
        banner.setHeightListener(new BaseAdBanner.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                heights.add(height);
            }
        });

        banner.show();
        shadowOf(getMainLooper()).idle();
        banner.getAdView().getViewTreeObserver().dispatchOnPreDraw();
        banner.hide();

        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        assertEquals("[" + height + ", 0]", heights.toString());
        assertEquals(View.GONE, banner.getAdView().getVisibility());
    }
}
