/*
 * Ad banner whose size is chosen by the caller; it keeps a reference to the launcher that created
 * it.
 */
package com.weltato.musicclock;

import android.app.Activity;

import com.ads.admob.AdMobBanner;

final class BottomBanner extends AdMobBanner {
    final AndroidLauncher launcher;

        BottomBanner(AndroidLauncher launcher, Activity activity, int adSize) {
            super(activity, adSize);
            this.launcher = launcher;
        }
    }
