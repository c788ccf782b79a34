/*
 * Base libGDX application that holds the current Screen and forwards every lifecycle call to it.
 * create sets up the shared AssetManager and bumps the stored start counter. It must run before
 * any screen resumes, because asset screens use game.assetManager and read the counter. setScreen
 * moves from the old screen to the new one in a fixed order: pause, hide and dispose the old one,
 * then resume, show and resize the new one.
 */
package com.game.core;

import com.game.core.settings.AppPrefs;
import com.game.core.settings.PlatformConfig;
import com.game.core.settings.Resolver;
import com.game.core.settings.StartCounter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Logger;

public abstract class BaseGame implements ApplicationListener {

    protected PlatformConfig config = new PlatformConfig();
    public Resolver resolver;

    public static float width;
	public static float height;
    
    public BaseGame(Resolver resolver, float width, float height) {
		this(resolver, null, 640, 1136);
	}
    
    private BaseGame(final Resolver resolver, final PlatformConfig config, float width, float height) {
        this.resolver = resolver;
        // width and height are static, so each construction overwrites the values read through
        // BaseGame by all code.
        this.height = height;
        this.width = width;
    }

    public AssetManager assetManager;

    protected StartCounter counter;

    protected Screen screen;

    @Override
    public void create() {
        // PlatformConfig's default constructor sets logEnabled to true, so with the default config
        // the log level is raised to DEBUG.
        if (config.logEnabled)
            Gdx.app.setLogLevel(Logger.DEBUG);

        assetManager = new AssetManager();
        // Registering the manager with Texture lets libGDX reload managed textures through it
        // after the GL context is lost.
        Texture.setAssetManager(assetManager);

        counter = new StartCounter(AppPrefs.getInstance());
        counter.increment();
        counter.flush();
    }

    @Override
    public void pause() {
        if (screen != null)
            screen.pause();
    }

    @Override
    public void resume() {
        if (screen != null) {
            screen.resume();
            // On resume the screen gets resume and then show, which is the same order setScreen
            // uses.
            screen.show();
        }
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null)
            screen.resize(width, height);
    }

    @Override
    public void render() {
        if (screen != null) {
            // The frame delta is capped at 1/30 s. A 0.1 s hitch is stepped as about 0.033 s, so
            // one long frame can't advance the game by a large jump.
            screen.render(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        }
    }

    @Override
    public void dispose() {
        if (screen != null)
            screen.dispose();
        assetManager.dispose();
    }

    public final StartCounter getCounter() {
        return counter;
    }

    public final void setScreen(final Screen screen) {
        // A null argument is ignored and the current screen stays active.
        if (screen != null) {
            if (this.screen != null) {
                this.screen.pause();
                this.screen.hide();
                this.screen.dispose();                
            }

            screen.resume();
            screen.show();
            // The new screen is resized to the current back buffer at once, because no resize
            // event arrives for a screen that is already showing.
            screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            this.screen = screen;
        }
    }
}
