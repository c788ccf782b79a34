package com.game.core.util;

import com.badlogic.gdx.Gdx;

public final class Logger {

	public static void log(final String message) {
		Gdx.app.log("Game", message);
	}
}
