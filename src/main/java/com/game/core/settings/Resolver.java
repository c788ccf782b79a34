package com.game.core.settings;

public interface Resolver {
	/**
	 * Handles a message of the given type sent by the game, such as a note to play; the reply may
	 * be null.
	 */
	ValueMap resolve(int type, ValueMap message);
}
