/*
 * Screen that loads its assets when it resumes and releases them when it pauses. Resume has
 * subclasses fill the assets array through loadAssets, then queues each asset, blocks on the
 * game's AssetManager until all are done, and configures them. Pause releases each asset and drops
 * the array, so loadAssets must build a new array on every resume. The loaded flag keeps both
 * steps from running twice in a row.
 */
package com.game.core;

import com.game.core.asset.Asset;
import com.game.core.asset.loader.TextureAsset;
import com.game.core.asset.loader.TextureAtlasAsset;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class AssetScreen<T extends BaseGame, G extends Viewport> extends GameScreen<T, G> {
    protected TextureAtlasAsset atlas;
    protected TextureAsset texture;

    protected boolean loaded = false;

    protected Asset<?>[] assets;

    public AssetScreen(final T game, final G viewport) {
        super(game, viewport);
        // The counter is copied from the game when the screen is constructed. It is null if
        // BaseGame.create has not yet run.
        this.counter = game.getCounter();
    }

    protected abstract void loadAssets();

    @Override
    public void resume() {
        super.resume();

        if (!loaded) {
            loadAssets();

            for (Asset<?> asset : assets)
                asset.load();

            // Configuring needs the finished objects from the manager, so this blocking wait must
            // sit between queuing and configure.
            game.assetManager.finishLoading();

            for (Asset<?> asset : assets)
                asset.configure();
        	
            loaded = true;
        }
    }

    @Override
    public void pause() {
        super.pause();

        if (loaded) {
            loaded = false;

            for (Asset<?> asset : assets)
                asset.release();

            assets = null;
        }
    }
}
