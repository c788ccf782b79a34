/*
 * Runs ClockGame in a real desktop window and replays taps on its stage, recording every resolver
 * message as text so the test can check their order. The app runs on its own thread; run() waits
 * until the game has put its input in place, then posts the touches to that thread and joins it
 * after they end with exit. The hand angle and clock position are written on the app thread and
 * read after the join.
 */
package com.weltato.musicclock.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.core.settings.Resolver;
import com.weltato.musicclock.ClockGame;
import com.weltato.musicclock.core.ParticleActor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Runs the clock on libGDX's desktop backend (a display is needed: the README's test command runs
 * under Xvfb) and touches it as a person would.
 */
public class MainScreenTest {

    /**
     * Synchronized because the resolver adds from the app thread while the test thread reads.
     */
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    private ClockGame game;
    private Stage stage;
    private float minuteHand, minutes, clockY, held;

    @Test
    public void clockShowsTheTimeAndSendsItsMessages() throws Exception {
        Resolver resolver = (type, message) -> {
            // Note messages also record their note (1957 and 1958) and velocity (1957), so a wrong
            // pitch or volume shows in the string.
            messages.add(type + (type == 1957 ? " " + message.getInt("note") + " " + message.getInt("velocity")
                    : type == 1958 ? " " + message.getInt("note") : ""));
            return null;
        };
        game = new ClockGame(resolver, false, false);
        run(this::touch);

        assertEquals("[1973, 1974, 1975, 1957 76 127, 1958 76, 1957 91 63, 1958 91, 1962, 1976, 1971]",
                messages.toString());
        // Rotation is negative when the hand turns clockwise, 6 degrees per minute, so it and
        // minutes × 6 cancel modulo 360; at 15 minutes the hand is at -90. The min makes 359 count
        // as 1 degree off.
        float turn = Math.abs(minuteHand + minutes * 6) % 360;
        assertEquals(0, Math.min(turn, 360 - turn), 1);
        assertEquals(568, clockY, 0);

        // With intro on (the alarm screen's clock; the wallpaper's also ticks) there are no panel
        // buttons: taps where they stood send nothing.
        messages.clear();
        // The desktop window is reused by a second game with both flags on, so the same taps hit
        // an empty stage.
        game = new ClockGame(resolver, true, true);
        run(() -> {
            tap(120, 100);
            tap(320, 100);
            tap(520, 100);
            tap(320, 640);
            ParticleEffect effect = new ParticleEffect();
            effect.load(Gdx.files.internal("particles/notes.p"), Gdx.files.internal("particles"));
            new ParticleActor(effect, false).act(0.5f);
            // An effect whose actor is made with false does not start, so half a second of act
            // leaves it at 0 percent.
            held = effect.getEmitters().first().getPercentComplete();
            Gdx.app.exit();
        });
        assertEquals("[1962, 1971]", messages.toString());
        // An effect not played at once stays where it began.
        assertEquals(0, held, 0);
    }

    private void run(Runnable touches) throws Exception {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(360, 640);
        config.disableAudio(true);
        // Cleared so the wait below only sees the input of the application started here.
        Gdx.input = null;
        Thread app = new Thread(() -> new Lwjgl3Application(game, config));
        app.start();
        long deadline = System.currentTimeMillis() + 30000;
        // The input processor only becomes an InputMultiplexer once the game has set up its
        // screen; the extra 500 ms lets the first frames draw.
        while (!(Gdx.input != null && Gdx.input.getInputProcessor() instanceof InputMultiplexer)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        // Touches run on the app's own thread, between frames, as real input would.
        Gdx.app.postRunnable(() -> {
            stage = (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
            touches.run();
        });
        // The thread ends when the touches call Gdx.app.exit; join gives up after 30 s.
        app.join(30000);
    }

    private void touch() {
        // The clock is the root's second child, and its fifteenth child is the minute hand.
        Group clock = (Group) stage.getRoot().getChild(1);
        minuteHand = clock.getChild(14).getRotation();
        Calendar now = Calendar.getInstance();
        minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;

        // In order these send 1973, 1974, 1975, then a tap at (555, 640) plays note 76; after the
        // volume drops to 50, the tap at (320, 875) plays note 91 at velocity 63.
        tap(120, 100);
        tap(320, 100);
        tap(520, 100);
        tap(555, 640);
        game.setVolume(50);
        tap(320, 875);
        tap(320, 640);
        stage.keyDown(Input.Keys.DEL);
        // Half the window height (320 in a 640 high window) has to put the clock's bottom at 568
        // in stage units.
        game.setScaledY(Gdx.graphics.getHeight() / 2);
        clockY = clock.getY();
        Gdx.app.exit();
    }

    /**
     * Tap points are in stage units; touchDown and touchUp take screen pixels, so each point is
     * converted first.
     */
    private void tap(float x, float y) {
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
    }
}
