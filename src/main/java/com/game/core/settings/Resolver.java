package com.game.core.settings;

public interface Resolver {
	/**
	 * Builds a ValueMap for the given round from the parent map.
	 */
	ValueMap resolve(int round, ValueMap parent);
}
