/*
 * Runs the clock as a live wallpaper: a ClockWallpaperGame drawn at a fixed 640×1136 resolution,
 * with compass, accelerometer, wake lock and wallpaper touch events turned off and audio left on.
 * Its Resolver returns null for every request, so the game's requests have no effect here.
 */
package com.weltato.musicclock;

import com.game.core.settings.ValueMap;
import com.game.core.settings.Resolver;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.FixedResolutionStrategy;

public class WallpaperLauncher extends AndroidLiveWallpaperService {
	private ClockGame game;

	@Override
	public void onCreateApplication()
	{
		super.onCreateApplication();

		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		config.useCompass = false;
		config.useWakelock = false;
		config.useAccelerometer = false;
		config.getTouchEventsForLiveWallpaper = false;
		config.disableAudio = false;
		config.resolutionStrategy = new FixedResolutionStrategy(640, 1136);

		game = new ClockWallpaperGame(new Resolver() {
			@Override
			public ValueMap resolve(int type, ValueMap message) {
				return null;
			}
		}, true);
		initialize(game, config);
	}
}
