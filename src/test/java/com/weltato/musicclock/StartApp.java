/*
 * Starts one of the app's entry points on a fixed 411 × 731 dp screen with native graphics, so the
 * drawn bitmap shows real pixels. Activities get resolver messages first and clicks second, then
 * one looper idle, so the screenshot and the printed tree show the state after everything posted
 * has run.
 */
package com.weltato.musicclock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.ShadowAndroidGraphics;
import com.game.core.settings.Resolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start harness, outside the default test run: starts -Dstart=AndroidLauncher|AlarmLauncher|
 * WallpaperLauncher in Robolectric, sends the -Dresolve=1973,... messages, clicks the -Dclick=
 * select_time,... views, writes target/start.png and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The WallpaperLauncher branch only brings up a surface and prints the game it runs; it
     * returns before any screenshot.
     */
    @Test
    public void start() throws Exception {
        String start = System.getProperty("start", "AndroidLauncher");
        if (start.equals("WallpaperLauncher")) {
            WallpaperLauncher service = Robolectric.setupService(WallpaperLauncher.class);
            android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
            engine.onSurfaceCreated(engine.getSurfaceHolder());
            System.out.println("wallpaper runs " + service.getLiveWallpaper().getApplicationListener());
            return;
        }
        // Every media source reports 8000 ms long and ready without delay, so the activities'
        // players can prepare.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Any name other than the two checked here falls back to AndroidLauncher.
        Class<? extends AndroidLauncher> type = start.equals("AlarmLauncher") ? AlarmLauncher.class : AndroidLauncher.class;
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // An empty property splits to a single empty string, which the isEmpty check skips.
        for (String message : System.getProperty("resolve", "").split(",")) {
            if (!message.isEmpty()) {
                ((Resolver) activity).resolve(Integer.parseInt(message), null);
            }
        }
        for (String id : System.getProperty("click", "").split(",")) {
            if (!id.isEmpty()) {
                // Ids are given by resource name and looked up in the app's package; a name that
                // does not exist gives 0, and findViewById then returns null.
                activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();

        // The decor view is the whole window, so its size is the screen size set by the
        // qualifiers.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The png property can redirect the file; compress ignores the quality of 100 for PNG.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(root, "");
    }

    /**
     * Hidden views and everything under them are left out, so the tree lists only what is on
     * screen.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id, or whose id has no resource name, print without one.
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
