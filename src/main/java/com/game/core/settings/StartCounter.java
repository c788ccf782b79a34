/*
 * Counts app starts under the "sets_start_count" preference through AppPrefs. A stored value of 4
 * becomes 5.
 */
package com.game.core.settings;

public final class StartCounter {

	protected AppPrefs prefs;

	/**
	 * The no-argument constructor leaves prefs null, which makes both methods do nothing.
	 */
	protected StartCounter() {
	}

	public StartCounter(final AppPrefs prefs) {
		this.prefs = prefs;
	}

	public final void increment() {
		if (prefs != null)
			prefs.put("sets_start_count", (prefs != null ? prefs.getInt("sets_start_count", 0) : 0) + 1);
	}

	public final void flush() {
		if (prefs != null)
			prefs.flush();
	}
}
