/*
 * Runs the alarm screen: on creation it loads the MIDI tone named by the "sound" preference from
 * the assets and plays it looping on the alarm stream once asynchronous preparation finishes. It
 * shows over the lock screen, turns the screen on, and overlays a sleep button and an off button
 * on the root layout. Sleep redirection and settings binding are empty here, and its
 * moveToBackground override releases the synth and starts the alarm setup service.
 */
package com.weltato.musicclock;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.weltato.musicclock.synth.MidiSynth;
import com.weltato.musicclock.service.setup.SetupAlarmService;

import java.io.IOException;

public class AlarmLauncher extends AndroidLauncher {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to "0", so with no saved choice the asset sfx/midi/alarm/0.mid is opened.
        String sfx = prefs.getString("sound", "0");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // Looping playback begins only when prepareAsync completes, so onCreate does not wait for
        // the tone to be prepared.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                try {
                    player.setLooping(true);
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            AssetFileDescriptor afd = getAssets().openFd("sfx/midi/alarm/" + sfx + ".mid");
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed right after setDataSource; if opening it or setting the
                // source throws IOException, prepareAsync is skipped and no tone plays.
                afd.close();
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // The alarm screen does not redirect or bind settings controls.
    @Override
    final protected void redirectIfSleeping () {
    }
    @Override
    final protected void bindSettingsControls () {
    }
    @Override
    final protected void setupGame (AndroidApplicationConfiguration config) {
        // These fields are set before super.setupGame runs, so that call sees the wake lock on,
        // immersive mode off and the "saves" preferences loaded.
        sleeping = true;
        config.useWakelock = true;
        config.useImmersiveMode = false;
        prefs = getSharedPreferences("saves", Context.MODE_PRIVATE);
        super.setupGame(config);
    }
    @Override
    protected void onPause () {
        super.onPause();
    }
    @Override
    final protected void moveToBackground () {
        if (adManager != null) {
            adManager.onPause();
        }
        MidiSynth.getInstance().release();
        startService(new Intent(this, SetupAlarmService.class));
    }
    @Override
    protected void onStart () {
        // Each flag is a separate bit, so adding them gives the same mask as OR-ing them.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD + 
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON +
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED +
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onStart();
    }
    @Override
    protected void onStop () {
        // Stopping while not already in the background shows the background notification with
        // false.
        if (!inBackground) {
            showBackgroundNotification(false);
        }
        super.onStop();
    }

    @Override
    final protected void createViews () {
        View alarmButtons = getLayoutInflater().inflate(R.layout.alarm_buttons, null);
        // Inflated without a parent, so the params are set here to fill the root layout.
        alarmButtons.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        View buttonSleep = alarmButtons.findViewById(R.id.button_sleep);
        buttonSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackgroundNotification(true);
            }
        });
        View buttonOff = alarmButtons.findViewById(R.id.button_off);
        buttonOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelBackgroundNotification();
            }
        });
        rootLayout.addView(alarmButtons);
    }
}
