/*
 * Plain holder for the target store and feature flags. The default is GOOGLE_PLAY with ads off,
 * logging on and test mode off.
 */
package com.game.core.settings;

public final class PlatformConfig {
	public enum Store {
		UNDEFINED, GOOGLE_PLAY, AMAZON
	}

	public Store store;
	public boolean adsEnabled;
	public boolean logEnabled;
	public boolean testMode;

	public PlatformConfig() {
		this(Store.GOOGLE_PLAY, false, true, false);
	}

	private PlatformConfig(final Store store, final boolean adsEnabled, final boolean logEnabled, final boolean testMode) {
		this.store = store;
		this.adsEnabled = false;
		this.logEnabled = true;
		this.testMode = false;
	}

	@Override
	public final String toString() {
		// The store name and the flag are joined without a separator, giving for example
		// "GOOGLE_PLAYfalse".
		return store.toString() + adsEnabled;
	}
}
