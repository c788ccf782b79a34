/*
 * Hosts the clock game view in a RelativeLayout and stacks over it four overlay panels (settings,
 * melody list, alarm, chime times) and two ad banners; the panels stay hidden until the game asks
 * for them through resolve. Every control reads its starting state from the "saves"
 * SharedPreferences and writes changes straight back, so the preferences are the state shared by
 * panels, game and SetupAlarmService. Picking a melody previews it on a background thread that
 * feeds note events to the MidiSynth singleton; a new pick, closing a list panel or destroying the
 * activity interrupts that thread. onCreate must call setupGame before adding banners, since
 * setupGame creates rootLayout. Each pause releases the synth, starts SetupAlarmService and calls
 * exit.
 */
package com.weltato.musicclock;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ads.core.AdEvents;
import com.ads.core.AdRotator;
import com.ads.core.AdRequestSpec;
import com.ads.core.AdSizeType;
import com.game.core.util.StringUtils;
import com.game.core.settings.Resolver;
import com.game.core.settings.ValueMap;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.google.android.gms.ads.AdRequest;
import com.weltato.musicclock.synth.MidiSynth;
import com.weltato.musicclock.midifile.Melody;
import com.weltato.musicclock.midifile.MidiFile;
import com.weltato.musicclock.midifile.MidiParser;
import com.weltato.musicclock.midifile.MidiSequence;
import com.weltato.musicclock.ui.MelodyAdapter;
import com.weltato.musicclock.ui.TimeAdapter;
import com.weltato.musicclock.service.setup.SetupAlarmService;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements AdEvents.AdListener, Resolver {

	/**
	 * Opened first in onCreate; every listener built later, including AlarmDayClickListener, reads
	 * or writes through it.
	 */
	protected SharedPreferences prefs;
    protected boolean inBackground;
    private ClockGame game;

    /**
     * Holds the game view, the four panels and both banners; it stays null until setupGame runs.
     */
    protected RelativeLayout rootLayout;

    protected AdRotator adManager;

    protected MediaPlayer mediaPlayer;
    private View melodiesView;
    private View settingsView;
	private View alarmView;
	private View timesView;
	private MelodyAdapter melodyAdapter;
	/**
	 * Copied from "is_sleep" by redirectIfSleeping and passed to ClockGame in setupGame, so the
	 * redirect check has to run first.
	 */
	protected boolean sleeping;
	/**
	 * Current melody preview thread, or null; a new selection interrupts the old one before
	 * starting another.
	 */
	private Thread melodyThread;
	/**
	 * When "is_sleep" is set, finishes this activity and starts AlarmLauncher in a new task
	 * without history. onCreate keeps running after finish(), so the game and panels are still
	 * built.
	 */
	protected void redirectIfSleeping() {
		sleeping = prefs.getBoolean("is_sleep", false);
		if (sleeping) {
			this.finish();
			Intent sleepIntent = new Intent(
					AndroidLauncher.this,
					AlarmLauncher.class) {
						{
							addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
							addFlags(6816896);
						}
					};
			startActivity(sleepIntent);
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Mode 0 is private mode; preferences must be loaded before redirectIfSleeping and
		// setupGame read them.
		prefs = getSharedPreferences("saves", 0);
		redirectIfSleeping();

		// Immersive mode hides the system bars over the game view.
		setupGame(new AndroidApplicationConfiguration() {
			{
				useImmersiveMode = true;
			}
		});

		// Both banners use the same ad unit id string; the top one is set up with auto refresh off
		// and the bottom one, at the standard banner size, with it on.
		TopBanner topBanner = new TopBanner(this, this);
		topBanner.attachListener(this);
		topBanner.setAdUnitId(getString(R.string.admob_banner));
		topBanner.setAutoRefresh(false);

		BottomBanner bottomBanner = new BottomBanner(this, this, AdSizeType.BANNER);
		bottomBanner.attachListener(this);
		bottomBanner.setAdUnitId(getString(R.string.admob_banner));
		bottomBanner.setAutoRefresh(true);

		// Both banners send requests that carry the same fixed list of test devices.
		bottomBanner.getAdView().loadAd(new AdRequest.Builder().addTestDevice("A37733EF3FB24ED2E9867C4CC8E4C684")
				.addTestDevice("1FAD800B6A1B1F77C10191E46CCB1F5C")
				.addTestDevice("2A89474B9A1CABA3FF6CB535334F5148")
				.addTestDevice("FD460DD8201C0762118650DBE6055BA5")
				.addTestDevice("D025C746C2E91DCA0E2C47DBA8877824").build());
		topBanner.getAdView().loadAd(new AdRequest.Builder().addTestDevice("A37733EF3FB24ED2E9867C4CC8E4C684")
				.addTestDevice("1FAD800B6A1B1F77C10191E46CCB1F5C")
				.addTestDevice("2A89474B9A1CABA3FF6CB535334F5148")
				.addTestDevice("FD460DD8201C0762118650DBE6055BA5")
				.addTestDevice("D025C746C2E91DCA0E2C47DBA8877824").build());

		// The rotator is given both banners and this activity as its listener; its request
		// listener is set to null below.
		adManager = new AdRotator();
		adManager.setViews(topBanner, bottomBanner);

		final RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// rootLayout already contains the game view and the four panels, so the banners, added
		// last, are drawn over both and pinned to the top and bottom edges.
		rootLayout.addView(topBanner.getAdView(), topParams);

		rootLayout.addView(bottomBanner.getAdView(), params);
		adManager.setListener(this);
		adManager.setRequestListener((AdRequestSpec.Listener)null);
	}

	/**
	 * Builds rootLayout, puts the game view in it with the saved volume, then creates the panels
	 * and binds the settings controls. bindSettingsControls looks up views inside settingsView and
	 * alarmView, so it must run after createViews.
	 */
	protected void setupGame(AndroidApplicationConfiguration config) {
		rootLayout = new RelativeLayout(getBaseContext());

		// The game gets this activity as its Resolver, so its requests come back through resolve.
		game = new ClockGame(this, sleeping, false);
		// Volume is stored as a percentage with a default of 100. The same key drives the seek bar
		// and the melody preview velocity.
		game.setVolume(prefs.getInt("volume", 100));
		View gameView = initializeForView(game, config);
		rootLayout.addView(gameView);
		setContentView(rootLayout);

		createViews();
		bindSettingsControls();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adManager != null)
			adManager.onResume();

		// The sound font is loaded on every resume because moveToBackground releases the synth on
		// each pause.
		MidiSynth synth = MidiSynth.getInstance();
		synth.loadFont("sfx/MusicBox4R.sf2", getAssets());
	}

	/**
	 * Inflates the four panels, wires their close buttons and the alarm controls, and fills the
	 * melody and time lists. Then it adds every panel to rootLayout, hidden.
	 */
	protected void createViews() {
		settingsView = getLayoutInflater().inflate(R.layout.settings, null);
        melodiesView = getLayoutInflater().inflate(R.layout.melodies_list_vew, null);
		alarmView = getLayoutInflater().inflate(R.layout.alarm, null);
		timesView = getLayoutInflater().inflate(R.layout.times_list_vew, null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		settingsView.setLayoutParams(params);
        melodiesView.setLayoutParams(params);
		alarmView.setLayoutParams(params);
		timesView.setLayoutParams(params);

		// The times list is opened from settings, so closing it returns there and silences any
		// preview.
		timesView.findViewById(R.id.btn_close_fun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsView.setVisibility(View.VISIBLE);
				timesView.setVisibility(View.GONE);
				stopMelodyThread();
			}
		});

        melodiesView.findViewById(R.id.btn_close_fun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                melodiesView.setVisibility(View.GONE);
                stopMelodyThread();
            }
        });

		settingsView.findViewById(R.id.btn_close_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsView.setVisibility(View.GONE);
			}
		});

		TimePicker timePicker = (TimePicker)alarmView.findViewById(R.id.timePicker);
		// With nothing saved, the alarm time is 08:30. Each change is committed at once with a
		// synchronous write.
		timePicker.setCurrentHour(prefs.getInt("alarmhour",8));
		timePicker.setCurrentMinute(prefs.getInt("alarmminutes",30));
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				prefs.edit()
						.putInt("alarmhour", hourOfDay)
						.putInt("alarmminutes", minute)
						.commit();
			}
		});

		alarmView.findViewById(R.id.btn_close_alarm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alarmView.setVisibility(View.GONE);
			}
		});

		// Builds a fresh modal dialog with one checkbox per weekday on each press.
		// AlarmDayClickListener saves each click, so the OK button only dismisses.
		alarmView.findViewById(R.id.button_select_days).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AndroidLauncher.this);

				LinearLayout containerLayout = new LinearLayout(AndroidLauncher.this);
				LinearLayout topLayout = new LinearLayout(AndroidLauncher.this);
				LinearLayout bottomLayout = new LinearLayout(AndroidLauncher.this);
				containerLayout.setOrientation(LinearLayout.VERTICAL);

				final RelativeLayout.LayoutParams daysParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				daysParams.setMargins(0, 40, 0, 0);

				DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());

				// getShortWeekdays has an empty entry at index 0, followed by Sunday. Dropping the
				// blank entry and moving the first day to the end turns ["", Sun, Mon, …, Sat]
				// into [Mon, …, Sat, Sun], so index 0 is Monday and indices 5 and 6 are the
				// weekend.
				Array<String> weekdays = new Array<String>(symbols.getShortWeekdays());
				if (StringUtils.isBlank(weekdays.first())) {
					weekdays.removeIndex(0);
				}
				String first = weekdays.first();
				weekdays.removeIndex(0);
				weekdays.add(first);

				for (int i=0; i<weekdays.size; i++) {
					final AppCompatCheckBox dayCheck = new AppCompatCheckBox(AndroidLauncher.this);

					dayCheck.setOnClickListener(new AlarmDayClickListener(AndroidLauncher.this, i, dayCheck));

					// With no saved value, indices 0 to 4 (Monday to Friday) default to checked
					// and the weekend to unchecked.
					dayCheck.setChecked(prefs.getBoolean("alarmday" + i, i < 5));

					String dayName = weekdays.get(i);
					// Capitalises only the first letter, e.g. "mon." becomes "Mon.".
					dayName = dayName.substring(0, 1).toUpperCase()+dayName.substring(1);
					dayCheck.setText(dayName);

					// Weekdays fill the top row; the weekend days go in a second row with pink
					// text.
					if (i<5)
						topLayout.addView(dayCheck, daysParams);
					else {
						dayCheck.setTextColor(0xffff7f90);
						bottomLayout.addView(dayCheck, daysParams);
					}
				}
				daysParams.addRule(RelativeLayout.CENTER_VERTICAL);
				daysParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				containerLayout.setLayoutParams(daysParams);
				containerLayout.addView(topLayout);
				containerLayout.addView(bottomLayout);

				dialogBuilder.setView(containerLayout);
				dialogBuilder.setPositiveButton(android.R.string.ok, quitListener);

				AlertDialog dialog = dialogBuilder.show();
				// The dialog can only be closed with OK.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				// The dialog buttons exist only once the dialog is shown, so they are restyled to
				// 20sp after show().
				Button positiveBtn = (Button) dialog.findViewById(android.R.id.button1);
				Button negativeBtn = (Button) dialog.findViewById(android.R.id.button2);
				Button neutralBtn = (Button) dialog.findViewById(android.R.id.button3);

				TextView message = (TextView) dialog.findViewById(android.R.id.message);
				positiveBtn.setTypeface(null);
				positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				negativeBtn.setTypeface(null);
				negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				neutralBtn.setTypeface(null);
				neutralBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				if (null != message) {
					message.setTypeface(null);
					message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				}

				dialog.show();
			}
		});

		final RecyclerView melodyList = (RecyclerView) melodiesView.findViewById(R.id.list_fun);

        // Melodies come from the asset index. The saved "sound" string holds the selected melody's
        // index and defaults to "0".
        List<Melody> melodies = loadMelodies();

        // onSelectionStart stops the old preview before the adapter reports the new pick.
        melodyAdapter = new MelodyAdapter(this, new MelodyAdapter.OnMelodySelectListener() {
            @Override
            public void onSelectionStart() {
                stopMelodyThread();
            }

            @Override
            public void onMelodySelected(final Melody melody) {
                // Stored as a string under "sound", the format that the adapter constructor call
                // parses back with Integer.parseInt.
                getSharedPreferences("saves", 0).edit()
						.putString("sound", melody.index + "")
						.commit();

                // A preview still running is interrupted; it ends at its next wait, because
                // MelodyPlayerTask breaks out on InterruptedException.
                if (melodyThread != null && melodyThread.isAlive()) {
                    melodyThread.interrupt();
                }

				MidiFile midiFile = melody.midiFile;
				// The saved percentage becomes a velocity multiplier, e.g. a saved 50 gives 0.5
				// and halves each note velocity.
				float volumeScale = (prefs.getInt("volume",100))/100f;

                MidiSequence sequence = MidiParser.parse(midiFile, -1);
                // MelodyPlayerTask multiplies each gap between event times by this factor to get
                // the milliseconds to sleep.
                float timeScale = MidiParser.getDuration(midiFile) / 120f;
                Runnable runnable = new MelodyPlayerTask(AndroidLauncher.this, sequence, timeScale, volumeScale);
                melodyThread = new Thread(runnable);
                melodyThread.start();
            }
        }, melodies, Integer.parseInt(prefs.getString("sound", "0")));
        melodyAdapter.setMelodyLayout(R.layout.melodies_item);
        melodyList.setAdapter(melodyAdapter);
		melodyList.setLayoutManager(new LinearLayoutManager(this));
		melodyList.setItemAnimator(new DefaultItemAnimator());

		RecyclerView timeList = (RecyclerView) timesView.findViewById(R.id.list_fun);
		// TimeAdapter is given prefs directly, so its rows use the same "saves" file.
		TimeAdapter timeAdapter = new TimeAdapter(this, prefs);
		timeAdapter.setTimeLayout(R.layout.time_item);
		timeList.setAdapter(timeAdapter);
		timeList.setLayoutManager(new LinearLayoutManager(this));
		timeList.setItemAnimator(new DefaultItemAnimator());

        // Later children draw on top, so when several panels are visible, timesView covers the
        // others.
        rootLayout.addView(melodiesView);
		rootLayout.addView(settingsView);
		rootLayout.addView(alarmView);
		rootLayout.addView(timesView);

        melodiesView.setVisibility(View.GONE);
		settingsView.setVisibility(View.GONE);
		alarmView.setVisibility(View.GONE);
		timesView.setVisibility(View.GONE);

        melodyAdapter.notifyDataSetChanged();
		timeAdapter.notifyDataSetChanged();
	}

	@Override
	public void exit() {
		super.exit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		moveToBackground();
	}

	/**
	 * Runs on every pause. It pauses the ads, releases the synth that onResume reloads, starts
	 * SetupAlarmService and calls exit.
	 */
	protected void moveToBackground() {
        if (adManager != null)
            adManager.onPause();
		MidiSynth.getInstance().release();

        Intent service = new Intent(this, SetupAlarmService.class);
        startService(service);

		exit();
	}

	/**
	 * postRunnable queues the volume change so the game applies it on its render thread instead of
	 * the caller's thread.
	 */
	@Override
	public void onVolumeChanged(final int value) {
		postRunnable(new Runnable() {
			@Override
			public void run() {
				game.setVolume(value);
			}
		});
	}

	/**
	 * Sets each settings control from the preferences and saves every change back. fullMelody and
	 * playNotes show the single "FULL_MELODY" flag and are kept opposite each other.
	 */
	protected void bindSettingsControls() {
		final CheckBox enableRinging = (CheckBox)settingsView.findViewById(R.id.enable_ringing);
		final CheckBox fullMelody = (CheckBox)settingsView.findViewById(R.id.full_melody);
		final CheckBox playNotes = (CheckBox)settingsView.findViewById(R.id.play_notes);
		final CheckBox playAlarm = (CheckBox) alarmView.findViewById(R.id.enable_alarm);
		final SeekBar volumeControl = (SeekBar)settingsView.findViewById(R.id.volume);

		final Button timeButton = (Button)settingsView.findViewById(R.id.select_time);
		timeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timesView.setVisibility(View.VISIBLE);
				settingsView.setVisibility(View.GONE);
			}
		});

		// ENABLE_RING and FULL_MELODY default to true, the alarm flag to false.
		enableRinging.setChecked(prefs.getBoolean("ENABLE_RING", true));
		fullMelody.setChecked(prefs.getBoolean("FULL_MELODY", true));
		playNotes.setChecked(!prefs.getBoolean("FULL_MELODY", true));
		playAlarm.setChecked(prefs.getBoolean("alarm", false));
		volumeControl.setProgress(prefs.getInt("volume",100));

		volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Volume is saved only when the drag ends. Note 82 then plays at the new level,
				// e.g. progress 50 gives velocity (int)(127 × 0.5) = 63.
				int progress = seekBar.getProgress();
				prefs.edit()
						.putInt("volume", progress)
						.commit();
				MidiSynth.getInstance().noteOn(82, (int) (127*progress/100.0f));
				onVolumeChanged(progress);
			}
		});

		enableRinging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefs.edit()
						.putBoolean("ENABLE_RING", enableRinging.isChecked())
						.commit();
			}
		});

		playAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefs.edit()
						.putBoolean("alarm", playAlarm.isChecked())
						.commit();
			}
		});

		fullMelody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefs.edit()
						.putBoolean("FULL_MELODY", fullMelody.isChecked())
						.commit();
				// Setting the other box triggers its listener, which writes the same flag and sets
				// this box to the state it already has. CompoundButton fires its listener only on
				// a real change, so the echo stops after one round.
				playNotes.setChecked(!fullMelody.isChecked());
			}
		});

		playNotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefs.edit()
						.putBoolean("FULL_MELODY", !playNotes.isChecked())
						.commit();
				fullMelody.setChecked(!playNotes.isChecked());
			}
		});
	}

	/**
	 * The interrupted thread ends at its next sleep. allNotesOff runs even when no thread is
	 * running, so held notes from the synth are always cut.
	 */
	private void stopMelodyThread() {
		if (melodyThread != null && melodyThread.isAlive()) {
			melodyThread.interrupt();
			melodyThread = null;
		}
		MidiSynth.getInstance().allNotesOff();
	}

    /**
     * Reads data/melodies.json as an array of entries with "name" and "index" strings, and opens
     * sfx/midi/hours/<index>.mid for each one. An IOException stops the loop and returns the
     * melodies read so far, so the list may be short or empty.
     */
    private List<Melody> loadMelodies() {
        JsonReader reader = new JsonReader();
        List<Melody> melodies = new ArrayList<Melody>();
        try {
            JsonValue  root = reader.parse(getAssets().open("data/melodies.json"));
            for (int i=0, len = root.size; i < len; i++) {
                JsonValue entry = root.get(i);
                Melody melody = new Melody();
                melody.midiFile = new MidiFile(getAssets().open("sfx/midi/hours/" + entry.getString("index") + ".mid"));
                melody.title = entry.getString("name");
                // This parsed index is the value later stored under "sound".
                melody.index = Integer.parseInt(entry.getString("index"));
                melodies.add(melody);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return melodies;
    }

	/**
	 * Handles game requests by numeric type code. Synth calls run on the calling thread, while
	 * panel changes are posted to the UI thread; any other code does nothing, and null is always
	 * returned.
	 */
	@Override
	public ValueMap resolve(int type, ValueMap message) {

		// Send MidiNote
		if(type == 1957) {

			int note = message.getInt("note");
			int velocity = message.getInt("velocity");
			MidiSynth synth = MidiSynth.getInstance();
			synth.noteOn(note, velocity);
		}
		// Release MidiNote
		else if(type == 1958) {
			int note = message.getInt("note");
			MidiSynth synth = MidiSynth.getInstance();
			synth.noteOff(note);
		}
		// Send FixedNote
		else if(type == 1962) {
			MidiSynth synth = MidiSynth.getInstance();
			synth.noteOn(108, 127);
		}
		// Silence Synth
		else if(type == 1971) {
			MidiSynth synth = MidiSynth.getInstance();
			synth.allNotesOff();
		}
		// Enable Settings
		else if(type == 1973) {

			runOnUiThread(new Runnable() {
				@Override
				public void run () {
					settingsView.setVisibility(View.VISIBLE);
				}
			});
		}
		// Enable Songs
		else if(type == 1974) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					melodiesView.setVisibility(View.VISIBLE);
				}
			});
		}
		// Enable Alarm
		else if(type == 1975) {

			runOnUiThread(new Runnable() {
				@Override
				public void run () {
					alarmView.setVisibility(View.VISIBLE);
				}
			});
		}
		// Hide Views
		else if(type == 1976) {

			// Works as a back step: it hides only the first visible panel in this order, goes from
			// the times list back to settings, and calls exit when no panel is showing.
			runOnUiThread(new Runnable() {
				@Override
				public void run () {
					if(melodiesView != null && melodiesView.getVisibility() == View.VISIBLE) {
						melodiesView.setVisibility(View.GONE);
					}
					else if(settingsView != null && settingsView.getVisibility() == View.VISIBLE) {
						settingsView.setVisibility(View.GONE);
					}
					else if(alarmView != null && alarmView.getVisibility() == View.VISIBLE) {
						alarmView.setVisibility(View.GONE);
					}
					else if(timesView != null && timesView.getVisibility() == View.VISIBLE) {
						timesView.setVisibility(View.GONE);

						if(settingsView != null)
							settingsView.setVisibility(View.VISIBLE);
					}
					else {
						exit();
					}
				}
			});
		}
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * An exception from mediaPlayer is caught and logged, so stopMelodyThread still runs
	 * afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adManager != null)
			adManager.onDestroy();

		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		stopMelodyThread();
	}

	/**
	 * Posts notification 74, which reopens this activity when tapped, marks the activity as in the
	 * background, starts SetupAlarmService, and calls exit only when asked to. It is synchronized
	 * on this activity.
	 */
	public synchronized void showBackgroundNotification(final boolean exit) {
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, AndroidLauncher.class), 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.a(R.drawable.ic_notification)
				.c(getString(R.string.background_title) + " " + getString(R.string.background_message))
				.a(System.currentTimeMillis())
				.a(true)
				.a(contentIntent)
				.a(getString(R.string.background_title))
				.b(getString(R.string.background_message));

		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(74, builder.a());
		inBackground = true;

		Intent service = new Intent(this, SetupAlarmService.class);
		startService(service);

		if (exit)
			exit();
	}

	/**
	 * Removes the same notification 74 and clears "is_sleep", so the next onCreate does not
	 * redirect to AlarmLauncher. Then it starts SetupAlarmService and calls exit.
	 */
	public void cancelBackgroundNotification() {
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(74);
		prefs.edit()
				.putBoolean("is_sleep", false)
				.apply();

		inBackground = true;
		final Intent service = new Intent(this, SetupAlarmService.class);
		startService(service);

		exit();
	}
}
