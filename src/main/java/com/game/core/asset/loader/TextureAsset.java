/*
 * Texture asset stored under the gfx directory with the png extension, so "bg" becomes
 * "gfx/bg.png". Once loaded it is configured with linear min and mag filters.
 */
package com.game.core.asset.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

public final class TextureAsset extends ManagedAsset<Texture> {
    private TextureFilter minFilter = TextureFilter.Linear;
    private TextureFilter magFilter = TextureFilter.Linear;

    private TextureAsset(final AssetManager assetManager, final String fileName, final String ext) {
        super(assetManager, gfxDir + fileName + ext, Texture.class);
    }

    public TextureAsset(final AssetManager assetManager, final String fileName) {
        this(assetManager, fileName, pngExt);
    }

    /**
     * This calls get, so it must run only after the manager has finished loading, as AssetScreen
     * ensures by calling finishLoading first.
     */
    @Override
    public final void configure() {
        get().setFilter(minFilter, magFilter);
    }
}
