package com.game.core.settings.pref;

/**
 * One named preference value kept in memory.
 */
public class PrefEntry {

	public String key;

	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(final Object value) {
		this.value = value;
	}
}
