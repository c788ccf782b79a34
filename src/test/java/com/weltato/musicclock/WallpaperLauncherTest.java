/*
 * Checks that the wallpaper service has no live wallpaper until its engine's surface is created,
 * and that from then on it runs ClockWallpaperGame.
 */
package com.weltato.musicclock;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class WallpaperLauncherTest {

    @Test
    public void surfaceStartsTheClockWallpaper() {
        WallpaperLauncher service = Robolectric.setupService(WallpaperLauncher.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Creating the engine is not enough; the wallpaper only starts with the surface.
        assertNull(service.getLiveWallpaper());

        engine.onSurfaceCreated(engine.getSurfaceHolder());

        assertTrue(service.getLiveWallpaper().getApplicationListener() instanceof ClockWallpaperGame);
    }
}
