/*
 * Variant of the clock game with intro and sound switched on, which skips rendering between pause
 * and resume.
 */
package com.weltato.musicclock;

import com.game.core.settings.Resolver;

public final class ClockWallpaperGame
    extends ClockGame
{
    private boolean paused;

    public ClockWallpaperGame(Resolver resolver, boolean preview) {
        super(resolver, true, true);
    }

    @Override
    public final void render() {
        if (paused) {
            return;
        }
        super.render();
    }

    @Override
    public final void resume() {
        pause();
        super.resume();
        // Cleared only after super.resume returns, so rendering restarts once the base class has
        // resumed.
        paused = false;
    }

    @Override
    public final void pause() {
        super.pause();
        paused = true;
    }
}
