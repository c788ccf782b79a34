/*
 * Drives the main activity under Robolectric and checks what each panel, click and resolver
 * message does, through the views, the "saves" preferences and the static state that BASS and
 * BASSMIDI keep. Each test calls open first, which runs the activity's whole start-up, so
 * preferences written before that call are the ones the activity reads. The resolve helper idles
 * the main looper after each message, so work the activity posts there has run before the
 * assertions look.
 */
package com.weltato.musicclock;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.badlogic.gdx.backends.android.ShadowAndroidGraphics;
import com.game.core.settings.ValueMap;
import com.google.android.gms.ads.AdView;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;
import com.weltato.musicclock.midifile.MidiFile;
import com.weltato.musicclock.midifile.MidiParser;
import com.weltato.musicclock.midifile.event.MidiEvent;
import com.weltato.musicclock.midifile.event.NoteEvent;
import com.weltato.musicclock.service.setup.SetupAlarmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    /**
     * Kept beside the activity so the lifecycle test can pause, resume and destroy the same
     * instance.
     */
    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    /**
     * Opens the preference file that the activity writes, in private mode (0), so a test can seed
     * values before open and read back what a click stored.
     */
    static SharedPreferences saves() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("saves", 0);
    }

    @Before
    public void clearSynth() {
        // The played-note lists are static, so without this the notes from one test would still be
        // there in the next and break the count and timing checks.
        BASSMIDI.played.clear();
        BASSMIDI.playedAt.clear();
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the layout, banners and
        // synth exist before the test touches them.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
    }

    /**
     * Panels are read by their position under rootLayout: by the first test, children 1 to 4 are
     * the hidden panels and 5 and 6 are the banners.
     */
    private View panel(int index) {
        return launcher.rootLayout.getChildAt(index);
    }

    /**
     * Idles the main looper so that the panel changes the activity posts in response have already
     * happened when the caller asserts.
     */
    private void resolve(int type, ValueMap message) {
        launcher.resolve(type, message);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The cast to T is inferred from the variable being assigned, so callers name the widget type
     * only once.
     */
    private <T extends View> T find(int id) {
        return launcher.findViewById(id);
    }

    @Test
    public void opensWithGameViewHiddenPanelsBannersAndSoundFont() {
        open();

        RelativeLayout root = launcher.rootLayout;
        // Seven children: the view at index 0, four panels and two banners; a panel added or moved
        // changes every index that panel() uses.
        assertEquals(7, root.getChildCount());
        for (int i = 1; i <= 4; i++) {
            assertEquals(View.GONE, panel(i).getVisibility());
        }
        assertTrue(root.getChildAt(5) instanceof AdView && root.getChildAt(6) instanceof AdView);
        assertTrue(BASS.initialized);
        // Start-up has to leave the BASSMIDI stream as the one BASS reports as playing.
        assertEquals(BASSMIDI.stream, BASS.playing);
        // The first sound font's file entry has to be a ByteBuffer, so the font is handed over as
        // bytes in memory.
        assertTrue(BASSMIDI.fontFiles.get(BASSMIDI.fonts[0].font) instanceof ByteBuffer);
    }

    @Test
    public void resolverOpensPanelsAndBackClosesTheTopOneThenExits() {
        open();
        View melodies = panel(1), settings = panel(2), alarm = panel(3), times = panel(4);

        // 1974 shows the melodies panel, 1975 the alarm panel and 1973 the settings panel; 1976
        // hides whichever panel is on top.
        resolve(1974, null);
        assertEquals(View.VISIBLE, melodies.getVisibility());
        resolve(1976, null);
        assertEquals(View.GONE, melodies.getVisibility());
        resolve(1975, null);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        resolve(1976, null);
        assertEquals(View.GONE, alarm.getVisibility());

        resolve(1973, null);
        assertEquals(View.VISIBLE, settings.getVisibility());
        // select_time swaps the settings panel for the times panel, so the following 1976 has to
        // bring settings back rather than leave nothing showing.
        settings.findViewById(R.id.select_time).performClick();
        assertEquals(View.VISIBLE, times.getVisibility());
        assertEquals(View.GONE, settings.getVisibility());
        resolve(1976, null);
        assertEquals(View.GONE, times.getVisibility());
        assertEquals(View.VISIBLE, settings.getVisibility());
        resolve(1976, null);
        assertEquals(View.GONE, settings.getVisibility());
        assertFalse(launcher.isFinishing());

        // With no panel open, 1976 finishes the activity.
        resolve(1976, null);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void resolverPlaysAndSilencesNotes() {
        open();

        // 1957 sounds the message's note at its velocity, and sounding maps each held note to that
        // velocity; 1958 releases only the note it names.
        resolve(1957, new ValueMap().put("note", 70).put("velocity", 90));
        assertEquals(Integer.valueOf(90), BASSMIDI.sounding.get(70));
        resolve(1958, new ValueMap().put("note", 70));
        assertFalse(BASSMIDI.sounding.containsKey(70));
        // 1962 needs no message and sounds note 108 at the full velocity of 127; 1971 releases
        // every note still held.
        resolve(1962, null);
        assertEquals(Integer.valueOf(127), BASSMIDI.sounding.get(108));
        resolve(1971, null);
        assertTrue(BASSMIDI.sounding.isEmpty());
    }

    @Test
    public void settingsPanelStoresItsChoices() {
        // Stored before open, so the game's volume has to come from the saved value and not from a
        // default.
        saves().edit().putInt("volume", 80).commit();
        open();
        ClockGame game = (ClockGame) launcher.getApplicationListener();
        assertEquals(80, game.getVolume());
        CheckBox ring = find(R.id.enable_ringing), full = find(R.id.full_melody), notes = find(R.id.play_notes);

        // With nothing saved, ringing and full melody start checked and note play unchecked.
        assertTrue(ring.isChecked() && full.isChecked() && !notes.isChecked());
        ring.performClick();
        assertFalse(saves().getBoolean("ENABLE_RING", true));
        // Play notes and full melody exclude each other: checking one unchecks the other and
        // stores FULL_MELODY to match.
        notes.performClick();
        assertFalse(full.isChecked());
        assertFalse(saves().getBoolean("FULL_MELODY", true));
        full.performClick();
        assertFalse(notes.isChecked());
        assertTrue(saves().getBoolean("FULL_MELODY", false));

        SeekBar volume = find(R.id.volume);
        // setProgress alone stores nothing; the stop-tracking callback is called by hand, as
        // lifting a finger would, and that is what saves the value.
        volume.setProgress(35);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(35, saves().getInt("volume", 100));
        // Releasing the bar plays note 82 at velocity 44 (35 × 127 / 100 is 44.45, with the
        // fraction dropped).
        assertEquals(Integer.valueOf(44), BASSMIDI.sounding.get(82));
        // The game's volume is only changed by runnables the activity hands it; no render loop
        // runs here, so they are run by hand before the check.
        for (Runnable runnable : launcher.getRunnables()) {
            runnable.run();
        }
        assertEquals(35, game.getVolume());

        find(R.id.btn_close_settings).performClick();
        assertEquals(View.GONE, panel(2).getVisibility());
    }

    @Test
    public void timesPanelListsHalfHoursAndTogglesThem() {
        // Interval keys are "interval" plus hour, colon and unpadded minute, so 9:00 is
        // "interval9:0"; storing it false turns that half hour off.
        saves().edit().putBoolean("interval9:0", false).commit();
        open();
        ViewGroup rows = (ViewGroup) ((ViewGroup) panel(4).findViewById(R.id.list_fun)).getChildAt(0);

        // One row per half hour, 24 × 2 = 48; row i is i / 2 hours and (i % 2) × 30 minutes, so
        // row 17 is 8:30.
        assertEquals(48, rows.getChildCount());
        assertEquals("8 : 30", row(rows, 17).getText().toString());
        // Rows 19 (9:30) to 34 (17:00) are checked and 8:30 and 17:30 are not; row 18 (9:00) is
        // off only because of the value seeded above.
        assertFalse(row(rows, 17).isChecked());
        assertFalse(row(rows, 18).isChecked());
        assertTrue(row(rows, 19).isChecked());
        assertTrue(row(rows, 34).isChecked());
        assertFalse(row(rows, 35).isChecked());

        // A click on the row flips its state and stores it at once, so two clicks bring back the
        // first state.
        rows.getChildAt(17).performClick();
        assertTrue(saves().getBoolean("interval8:30", false));
        assertTrue(row(rows, 17).isChecked());
        rows.getChildAt(17).performClick();
        assertFalse(saves().getBoolean("interval8:30", true));

        // Closing the times panel goes back to settings rather than to the clock.
        panel(4).findViewById(R.id.btn_close_fun).performClick();
        assertEquals(View.VISIBLE, panel(2).getVisibility());
    }

    /**
     * Each row holds its radio button under the id element, which carries the label and the
     * checked state.
     */
    private static RadioButton row(ViewGroup rows, int index) {
        return rows.getChildAt(index).findViewById(R.id.element);
    }

    @Test
    public void melodiesPanelSelectsAndPlaysAMelody() throws Exception {
        // The saved sound is the melody's row index as a string, so "1" has to check row 1.
        saves().edit().putString("sound", "1").commit();
        open();
        ViewGroup rows = (ViewGroup) ((ViewGroup) panel(1).findViewById(R.id.list_fun)).getChildAt(0);

        assertEquals("Westminster", row(rows, 0).getText().toString());
        assertTrue(row(rows, 1).isChecked());
        // Picking row 2 stores "2" and starts that melody, which the timing check below follows.
        rows.getChildAt(2).performClick();
        assertTrue(row(rows, 2).isChecked() && !row(rows, 1).isChecked());
        assertEquals("2", saves().getString("sound", ""));

        // The expected notes come from the same asset read by MidiParser; only note events with a
        // velocity above zero are note-ons, since a zero velocity ends a note.
        MidiFile file = new MidiFile(launcher.getAssets().open("sfx/midi/hours/2.mid"));
        List<Integer> notes = new ArrayList<Integer>();
        List<Float> beats = new ArrayList<Float>();
        for (MidiEvent event : MidiParser.parse(file, -1).getEvents()) {
            if (event instanceof NoteEvent && ((NoteEvent) event).getVelocity() > 0) {
                notes.add(((NoteEvent) event).getNote());
                beats.add(event.getTime());
            }
        }
        // Milliseconds per beat: at 120 bpm, 60000 / 120 = 500 ms, and event times are in beats.
        float beatMillis = 60000f / MidiParser.getTempo(file);
        // The melody plays in real time, so the test polls every 50 ms for up to 20 s until every
        // note has sounded.
        long deadline = System.currentTimeMillis() + 20000;
        while (BASSMIDI.played.size() < notes.size() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(notes.size(), BASSMIDI.played.size());
        for (int i = 0; i < notes.size(); i++) {
            assertEquals(notes.get(i).intValue(), BASSMIDI.played.get(i)[0]);
            // Times are compared from the first note, so start-up delay does not count; at 500 ms
            // per beat, a note at beat 2.5 is expected 1250 ms after the first, give or take 150
            // ms.
            long expected = (long) ((beats.get(i) - beats.get(0)) * beatMillis);
            long actual = BASSMIDI.playedAt.get(i) - BASSMIDI.playedAt.get(0);
            assertTrue("note " + i + " at " + actual + " ms, not " + expected, Math.abs(actual - expected) < 150);
        }

        panel(1).findViewById(R.id.btn_close_fun).performClick();
        assertEquals(View.GONE, panel(1).getVisibility());
    }

    @Test
    public void alarmPanelStoresTimeSwitchAndDays() {
        open();
        TimePicker picker = find(R.id.timePicker);

        // With nothing saved, the alarm time is 8:30.
        assertEquals(8, (int) picker.getCurrentHour());
        assertEquals(30, (int) picker.getCurrentMinute());
        // Each change of the picker is stored at once, with no confirm step.
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        assertEquals(6, saves().getInt("alarmhour", 0));
        assertEquals(45, saves().getInt("alarmminutes", 0));
        find(R.id.enable_alarm).performClick();
        assertTrue(saves().getBoolean("alarm", false));

        // The day chooser is an AlertDialog; its check boxes are found by walking the dialog's
        // view tree.
        find(R.id.button_select_days).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CheckBox> days = new ArrayList<CheckBox>();
        collect(dialog.getWindow().getDecorView(), days);
        assertEquals(7, days.size());
        assertEquals("Mon", days.get(0).getText().toString());
        assertEquals("Sun", days.get(6).getText().toString());
        for (int i = 0; i < 7; i++) {
            // Monday to Friday (indices 0 to 4) start checked, Saturday and Sunday do not.
            assertEquals(i < 5, days.get(i).isChecked());
        }
        // The key is "alarmday" plus the box's index in the list, so Saturday, at index 5, is
        // alarmday5.
        days.get(5).performClick();
        assertTrue(saves().getBoolean("alarmday5", false));

        find(R.id.btn_close_alarm).performClick();
        assertEquals(View.GONE, panel(3).getVisibility());
    }

    /**
     * Walks depth first in child order, so the boxes come out in the order they are laid out,
     * Monday first.
     */
    private static void collect(View view, List<CheckBox> boxes) {
        if (view instanceof CheckBox) {
            boxes.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), boxes);
            }
        }
    }

    @Test
    public void leavingPausesAdsReleasesSynthAndArmsTheNextEvent() {
        open();
        AdView banner = (AdView) launcher.rootLayout.getChildAt(5), other = (AdView) launcher.rootLayout.getChildAt(6);

        // Pausing has to pause both banners, free BASS and start SetupAlarmService.
        controller.pause();

        assertTrue(banner.isPaused() && other.isPaused());
        assertFalse(BASS.initialized);
        Intent service = shadowOf(launcher).getNextStartedService();
        assertEquals(SetupAlarmService.class.getName(), service.getComponent().getClassName());
        // Resuming reverses the pause: banners run again and BASS is set up again.
        controller.resume();
        assertFalse(banner.isPaused() || other.isPaused());
        assertTrue(BASS.initialized);
        controller.destroy();
        assertTrue(banner.isDestroyed() && other.isDestroyed());
    }

    @Test
    public void sleepingOpensTheAlarmScreenInstead() {
        // With is_sleep saved as true, start-up has to finish this activity at once and open
        // AlarmLauncher in its place.
        saves().edit().putBoolean("is_sleep", true).commit();
        open();

        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AlarmLauncher.class.getName(), next.getComponent().getClassName());
    }
}
