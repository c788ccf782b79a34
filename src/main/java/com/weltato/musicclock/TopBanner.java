/*
 * Ad banner at the default size; it keeps a reference to the launcher that created it.
 */
package com.weltato.musicclock;

import android.app.Activity;

import com.ads.admob.AdMobBanner;

final class TopBanner extends AdMobBanner {
    final AndroidLauncher launcher;

        TopBanner(AndroidLauncher launcher, Activity activity) {
            super(activity);
            this.launcher = launcher;
        }
    }
