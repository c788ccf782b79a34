/*
 * String-keyed map of values of any type, with a put that can be chained.
 */
package com.game.core.settings;

import java.util.HashMap;

public final class ValueMap {

	private HashMap<String, Object> values = new HashMap<String, Object>();

	public final int getInt(final String key) {
		// A missing key throws NullPointerException on unboxing, and a value that is not an
		// Integer throws ClassCastException.
		return (int) values.get(key);
	}

	public final ValueMap put(final String key, final Object value) {
		values.put(key, value);
		return this;
	}
}
