/*
 * Decides what happens when a scheduled event fires. An alarm event opens AlarmLauncher if alarms
 * and the current weekday are enabled, and a regular event plays a music-box chime if chimes and
 * that time slot are enabled. Both paths read the "saves" preferences that SetupAlarmService also
 * writes. The alarm and skip paths release AlarmReceiver's wakeful intent before returning, while
 * a started chime leaves that to its playback thread.
 */
package com.weltato.musicclock.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltato.musicclock.AlarmLauncher;
import com.weltato.musicclock.synth.MidiSynth;
import com.weltato.musicclock.midifile.MidiFile;
import com.weltato.musicclock.midifile.MidiParser;
import com.weltato.musicclock.midifile.MidiSequence;
import com.weltato.musicclock.midifile.event.MidiEvent;
import com.weltato.musicclock.midifile.event.NoteEvent;
import com.weltato.musicclock.ui.TimeAdapter;
import com.weltato.musicclock.ui.TimeAdapter.TimeSlot;

import java.io.IOException;
import java.util.Calendar;
import java.util.TreeSet;

public class AlarmService extends Service {

  /**
   * Assigned at the start of each onStartCommand and read later by playChime, so playChime must
   * run after that assignment.
   */
  private SharedPreferences preferences;

  @Override
  public IBinder onBind(Intent aIntent) {
    return null;
  }

  @Override
  public int onStartCommand(final Intent aIntent, int aFlags, int aStartId) {

    long lastAlarm, now;

    // -1 plays the whole melody
    int limit = -1;

    preferences = getSharedPreferences("saves", 0);
    long eventTime = 0;
    boolean isAlarm;

    try {
      // If the intent carries no extras, getExtras() returns null and the catch returns early.
      eventTime = aIntent.getExtras().getLong("event_time");
      isAlarm = aIntent.getExtras().getBoolean("event_is_alarm");
    } catch (NullPointerException e) {
      e.printStackTrace();
      return super.onStartCommand(aIntent, aFlags, aStartId);
    }

    if (isAlarm) {

      // Defaults to 0, so the first alarm is never suppressed by the check below.
      lastAlarm = preferences.getLong("last alarm", 0);
      now = System.currentTimeMillis();

      // Because of abs, a stored time up to 30 seconds in the future also suppresses the alarm,
      // for example after the clock moves back.
      if (Math.abs(now - lastAlarm) < 30000L) {
        // last alarm was less then 30 seconds ago. Don't ring alarms now.
        WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
        return super.onStartCommand(aIntent, aFlags, aStartId);
      }

      // get current day (0=monday, 6=sunday)
      int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
      // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday 2 becomes 0, Saturday 7 becomes 5,
      // and Sunday is mapped to 6 here.
      if (nowDay == Calendar.SUNDAY) {
        nowDay = 6;
      } else {
        nowDay -= 2;
      }

      if (preferences.getBoolean("alarm", false)) {
        // A day with no saved setting defaults to on for Monday to Friday (0 to 4) and off for the
        // weekend.
        if (preferences.getBoolean("alarmday" + nowDay, nowDay < 5)) {
          // The ring is recorded before the launch, so a repeat of the event within 30 seconds is
          // dropped by the check above.
          preferences.edit().putLong("last alarm", now).putBoolean(
              "is_sleep", true).apply();

          startActivity(new Intent(this, AlarmLauncher.class) {{
            addFlags(268582912);
            addFlags(6816896);
          }});
        }
      }

      WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
      return super.onStartCommand(aIntent, aFlags, aStartId);
    }

    // it's just regular check. Should we play chimes?

    if (!preferences.getBoolean("ENABLE_RING", true)) {
      WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
      return super.onStartCommand(aIntent, aFlags, aStartId);
    }
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(eventTime);

    // HOUR gives 0 to 11 and HOUR_OF_DAY gives 0 to 23. The slot key uses the 24-hour value
    // unpadded, so 15:00 gives "interval15:0".
    int hour12 = cal.get(Calendar.HOUR);
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int minute = cal.get(Calendar.MINUTE);

    String interval = "interval" + hour + ":" + minute;

    TimeSlot nowSlot = new TimeSlot(hour, minute);

    // A slot the user never saved falls back to whether TimeAdapter counts it as a work hour.
    boolean workHour = TimeAdapter.isWorkHour(nowSlot);

    if (!preferences.getBoolean(interval, workHour)) {
      WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
      return super.onStartCommand(aIntent, aFlags, aStartId);
    }

    // Sets the number of notes: the hour on the hour and one at half past. For example, 15:00
    // gives 3, 15:30 gives 1, and 0:00 or 12:00 becomes 12 and then -1, so the whole melody plays.
    if (hour12 == 0) {
      hour12 = 12;
    }

    if (minute >= 30) {
      hour12 = 1;
    } else if (hour12 == 12) {
      hour12 = -1;
    }

    // With FULL_MELODY on, which is the default, the limit stays -1 whatever the hour.
    if (!preferences.getBoolean("FULL_MELODY", true)) {
      limit = hour12;
    }

    try {
      playChime(limit, aIntent);
    } catch (IOException e) {
      e.printStackTrace();
      WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
    }

    return super.onStartCommand(aIntent, aFlags, aStartId);
  }

  /**
   * synchronized only covers loading and starting; the playback thread runs after the lock is
   * released. The thread completes the wakeful intent once the chime has rung out.
   */
  private synchronized void playChime(final int aLimit, final Intent aIntent) throws IOException {

    MidiSynth.getInstance().loadFont("sfx/MusicBox4R.sf2", getAssets());

    float volume = preferences.getInt("volume", 100) / 100.0f;
    try {
      AudioManager audioManager =
          (AudioManager) getSystemService(AUDIO_SERVICE);
      // The chime is halved during a call, and if the mode query fails the volume stays full.
      if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
        volume *= 0.5f;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The stored index picks the melody file, so "0" loads sfx/midi/hours/0.mid.
    String sound = preferences.getString("sound", "0");

    MidiFile midiFile = new MidiFile(getAssets().open("sfx/midi/hours/" + sound + ".mid"));
    final MidiSequence sequence = MidiParser.parse(midiFile, -1);
    // The file's duration divided by 120 is the factor that turns gaps in event time into sleep
    // lengths.
    final float MSECOND_IN_BEAT = MidiParser.getDuration(midiFile) / 120.0f;
    final float GAIN = volume;

    new Thread(
        new Runnable() {
          @Override
          public final void run() {

            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            TreeSet<MidiEvent> events = sequence.getEvents();

            int counter = 0;
            float previousTime = 0;

            for (MidiEvent midiEvent : events) {

              if (!(midiEvent instanceof NoteEvent)) continue;

              final float time = midiEvent.getTime();
              // The gap is measured from the previous note event, because skipped non-note events
              // never update previousTime.
              final float delay = time - previousTime;

              try {
                Thread.sleep((long) (delay * MSECOND_IN_BEAT));
              } catch (InterruptedException e) {
                e.printStackTrace();
                return;
              }

              final int note = ((NoteEvent) midiEvent).getNote();
              int velocity = ((NoteEvent) midiEvent).getVelocity();

              // A velocity of 0 counts as a note release, as MIDI note-on with zero velocity does.
              if (velocity > 0) {
                // The velocity is scaled by GAIN, so 100 at a stored volume of 50 sends 50.
                MidiSynth.getInstance().noteOn(note, (int) (velocity * GAIN));
              } else {
                MidiSynth.getInstance().noteOff(note);
              }

              // Only sounding notes are counted, so a limit of 3 stops after the third note.
              if (velocity > 0 && ++counter >= aLimit && aLimit != -1) {
                break;
              }

              previousTime = time;
            }

            // Two seconds let the last notes decay before release() and before the wake lock is
            // let go.
            try {
              // wait some extra time before stop sound.
              Thread.sleep(2000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            MidiSynth.getInstance().release();
            WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
          }
        }
    ).start();
  }
}
