/*
 * Root of the clock app: once the base game is created, it builds the main screen and keeps it. It
 * holds a volume setting from 0 to 100. It also turns a y position in device pixels into the
 * 1136-tall coordinate space before passing it to that screen. The intro and sound flags given at
 * construction are used only when the screen is made.
 */
package com.weltato.musicclock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.game.core.BaseGame;
import com.game.core.settings.Resolver;
import com.weltato.musicclock.ui.MainScreen;

/**
 * Setup app screen.
 */
public class ClockGame extends BaseGame {
    public static Array<String> tracks = new Array<String>(new String[] {
            "10true", "1030true", "11true", "1130true", "12false", "1230false",
            "1false", "130false", "2false", "230false", "3false", "330false",
            "4false", "430false", "5false", "530false" });

    private boolean introEnabled;
    private boolean soundEnabled;
    private Screen currentScreen;
    // 0 to 100, the volume the screen plays its notes and tick at.
    private int volume = 100;

    public ClockGame(Resolver resolver, boolean introEnabled, boolean soundEnabled) {
        super(resolver, 640.0F, 1136.0F);
        assetManager = new AssetManager();
        this.introEnabled = introEnabled;
        this.soundEnabled = soundEnabled;
    }

    @Override
    public void create() {
        super.create();
        // Kept in currentScreen so that setScaledY can reach the screen later.
        currentScreen = new MainScreen(this, introEnabled, soundEnabled);
        setScreen(currentScreen);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        try {
            super.dispose();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }

    public final int getVolume() {
        return volume;
    }

    public final void setScaledY(int y) {
        int ymax = 1136;
        // Scales pixels to the 1136-unit height: on a 568-pixel-high display, y 100 becomes 1136 /
        // 568 * 100 = 200.
        int scaledY = (int)((float)ymax / Gdx.graphics.getHeight() * y);
        if (currentScreen != null) {
            // Any other kind of screen leaves the scaled value unused.
            if (currentScreen instanceof MainScreen) {
                ((MainScreen)currentScreen).setY(scaledY);
            }
        }
    }
}
