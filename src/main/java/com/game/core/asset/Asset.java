/*
 * Base for game assets, holding a file path, the type to load and no-op lifecycle hooks. The call
 * order is load, configure, then release or unload. The public static directory and extension
 * strings are joined by subclasses into paths, such as gfxDir + "ui" + packExt giving
 * "gfx/ui.pack". Because they are public and not final, a change to them affects only assets
 * constructed later.
 */
package com.game.core.asset;

public abstract class Asset<T> {

	public static String gfxDir = "gfx/";
	public static String fontDir = "fonts/";

	public static String pngExt = ".png";
	public static String jpgExt = ".jpg";

	public static String oggExt = ".ogg";

	public static String fntExt = ".fnt";
	public static String packExt = ".pack";
	public static String etc1Ext = ".etc1";

	protected final Class<T> type;
	protected final String fileName;

	protected boolean loaded;

	public Asset(final String fileName, final Class<T> type) {
		this.fileName = fileName;
		this.type = type;
	}

	public void load() {
	}

	public void release() {
	}

	public void unload() {
	}

	public void configure() { //uses after load()
	}
}
