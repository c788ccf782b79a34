/*
 * Texture atlas asset whose path is built from the gfx directory and the pack extension, so "ui"
 * becomes "gfx/ui.pack".
 */
package com.game.core.asset.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class TextureAtlasAsset extends ManagedAsset<TextureAtlas> {
	public TextureAtlasAsset(final AssetManager assetManager, final String fileName) {
		super(assetManager, gfxDir + fileName + packExt, TextureAtlas.class);
	}

	/**
	 * libGDX returns null when the atlas holds no region with that name.
	 */
	public final TextureAtlas.AtlasRegion findRegion(String name) {
		return get().findRegion(name);
	}
}
