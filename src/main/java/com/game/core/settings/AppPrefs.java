/*
 * Lazily created singleton around one libGDX Preferences store. It writes typed values by key and
 * keeps a small cache of entries, which are matched by name without regard to case. Creating the
 * instance calls Gdx.app, so the first getInstance must happen after the application has started,
 * as BaseGame.create ensures.
 */
package com.game.core.settings;

import com.game.core.settings.pref.PrefEntry;
import com.game.core.util.Logger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

public class AppPrefs {

	private static volatile AppPrefs instance;

	private Listener listener;
	private Preferences prefs;

	private final Array<PrefEntry> entries;

	private AppPrefs() {
		String name = getClass().getName() + Gdx.app.getApplicationListener();

		prefs = Gdx.app.getPreferences(name);
		entries = new Array<PrefEntry>(4);
	}

	/**
	 * This uses double-checked locking on a volatile field, so threads that see a non-null
	 * instance skip the lock while at most one instance is created.
	 */
	public static AppPrefs getInstance() {
		AppPrefs appPrefs = instance;

		if (appPrefs == null) {
			synchronized (AppPrefs.class) {
				appPrefs = instance;

				if (appPrefs == null) {
					appPrefs = new AppPrefs();
					instance = appPrefs;
				}
			}
		}

		return appPrefs;
	}

	public interface Listener {

	}

	private PrefEntry findEntry(final String name) {
		PrefEntry prefEntry = null;

		for (int i = 0; i < entries.size; i++) {
			PrefEntry entry = entries.get(i);

			if (name.equalsIgnoreCase(entry.key)) {
				prefEntry = entry;
				break;
			}
		}

		return prefEntry;
	}

	public final <T> AppPrefs put(final String name, final T value) {
		if (listener != null) {
			findEntry(name);
		}

		// If a cached entry exists, the new value must have exactly the same class. Putting a Long
		// over a stored Integer throws. A null value throws NullPointerException at getClass.
		PrefEntry entry = findEntry(name);

		if (entry != null) {
			if (!value.getClass().equals(entry.getValue().getClass()))
				throw new IllegalArgumentException("preferences contain value with name " + name + ", but value has another type");

			entry.setValue(value);
		}

		// The value is dispatched by exact class. Any other type, such as Double, is only logged
		// and is not stored.
		if (value.getClass().equals(Boolean.class))
			prefs.putBoolean(name, (boolean) value);

		else if (value.getClass().equals(Integer.class))
			prefs.putInteger(name, (int) value);

		else if (value.getClass().equals(Long.class))
			prefs.putLong(name, (long) value);

		else if (value.getClass().equals(Float.class))
			prefs.putFloat(name, (float) value);

		else if (value.getClass().equals(String.class))
			prefs.putString(name, (String) value);

		else
			Logger.log("Unsupported type " + String.valueOf(value.getClass()));

		return this;
	}

	public final int getInt(final String name, final int defaultValue) {
		return prefs.getInteger(name, defaultValue);
	}

	/**
	 * Each cached entry is written again through put, then prefs.flush writes the store to disk.
	 */
	public final void flush() {
		for (int i = 0; i < entries.size; i++) {
			PrefEntry entry = entries.get(i);

			if (!entries.contains(entry, false))
				entries.add(entry);

			put(entry.key, entry.getValue());
		}

		prefs.flush();
	}

}
