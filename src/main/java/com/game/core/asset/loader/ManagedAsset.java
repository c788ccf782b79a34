/*
 * Asset backed by a libGDX AssetManager. load queues the file only when the manager does not
 * already hold it. release unloads unless keepLoaded is set. get returns the manager's object,
 * which works only after the manager has finished loading the file.
 */
package com.game.core.asset.loader;

import com.game.core.asset.Asset;
import com.badlogic.gdx.assets.AssetManager;

public class ManagedAsset<T> extends Asset<T> {

	protected boolean keepLoaded;

	private final AssetManager manager;

	public ManagedAsset(final AssetManager assetManager, final String fileName, final Class<T> type) {
		super(fileName, type);
		manager = assetManager;
	}

	@Override
	public final void load() {
		super.load();

		if (!checkLoaded())
			manager.load(fileName, type);
	}

	@Override
	public final void release() {
		super.release();

		if (!keepLoaded)
			unload();
	}

	@Override
	public final void unload() {
		super.unload();

		if (checkLoaded())
			manager.unload(fileName);
	}

	public final T get() {
		return manager.get(fileName, type);
	}

	/**
	 * This rereads the manager each time and refreshes the loaded field as a side effect, so the
	 * field reflects the last check rather than a live state.
	 */
	private boolean checkLoaded() {
		loaded = manager.isLoaded(fileName);
		return loaded;
	}
}
