package com.game.core.util;

public final class StringUtils {

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(final String text) {
		return text == null || text.trim().isEmpty();
	}
}
