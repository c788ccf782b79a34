package com.game.core.util;

import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Scene2d stage drawn through a viewport of type G.
 */
public class Stage<G extends Viewport> extends com.badlogic.gdx.scenes.scene2d.Stage {

	public Stage(final G viewport) {
		super(viewport);
	}
}
