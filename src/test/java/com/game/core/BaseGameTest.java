package com.game.core;

import com.badlogic.gdx.backends.android.ShadowAndroidGraphics;
import com.game.core.settings.AppPrefs;
import com.weltato.musicclock.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BaseGameTest {

    @Test
    public void eachCreateCountsOneStart() {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        BaseGame game = new BaseGame(null, 640, 1136) {
        };
        int before = AppPrefs.getInstance().getInt("sets_start_count", 0);

        game.create();
        game.create();

        assertEquals(before + 2, AppPrefs.getInstance().getInt("sets_start_count", 0));
    }
}
