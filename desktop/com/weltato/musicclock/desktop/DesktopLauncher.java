// Desktop stand-in host for the phone: runs ClockGame (or, with "wallpaper", ClockWallpaperGame) in an LWJGL3 window.
package com.weltato.musicclock.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.utils.Timer;
import com.game.core.settings.Resolver;
import com.weltato.musicclock.ClockGame;
import com.weltato.musicclock.ClockWallpaperGame;

/**
 * Usage: [clock|wallpaper] [intro] [sound]. Optional -Dvolume=N (setVolume), -Dy=N (setScaledY)
 * and -Dpause=S (pause after S seconds, resume S seconds later).
 */
public final class DesktopLauncher {
    public static void main(String[] args) {
        String all = " " + String.join(" ", args) + " ";
        Resolver resolver = (type, message) -> {
            String line = "resolve " + type;
            if (type == 1957) line += " note=" + message.getInt("note") + " velocity=" + message.getInt("velocity");
            if (type == 1958) line += " note=" + message.getInt("note");
            System.out.println(line);
            return null;
        };
        ClockGame game = args.length > 0 && args[0].equals("wallpaper") ? new ClockWallpaperGame(resolver, false)
                : new ClockGame(resolver, all.contains(" intro "), all.contains(" sound "));

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Music Clock");
        config.setWindowedMode(360, 640);
        config.disableAudio(true);
        config.setForegroundFPS(30);
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void created(Lwjgl3Window window) {
                window.postRunnable(() -> afterCreate(game)); // runs after game.create()
            }
        });
        new Lwjgl3Application(game, config);
    }

    private static void afterCreate(ClockGame game) {
        if (System.getProperty("volume") != null) game.setVolume(Integer.getInteger("volume"));
        if (System.getProperty("y") != null) game.setScaledY(Integer.getInteger("y"));
        int pause = Integer.getInteger("pause", 0);
        if (pause > 0) {
            Timer.schedule(task(game::pause, "pause"), pause);
            Timer.schedule(task(game::resume, "resume"), 2 * pause);
        }
    }

    private static Timer.Task task(Runnable action, String name) {
        return new Timer.Task() {
            @Override
            public void run() {
                System.out.println("desktop " + name);
                action.run();
            }
        };
    }
}
