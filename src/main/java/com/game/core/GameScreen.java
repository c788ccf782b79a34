/*
 * Base screen that owns a Stage for a viewport, along with an InputMultiplexer. The stage is built
 * on the first resume. Each resume also adds a listener for the back and delete keys and adds the
 * stage to the multiplexer. Pause clears the stage and the multiplexer. Render clears the screen
 * and then steps and draws the stage, and resize updates the stage's viewport.
 */
package com.game.core;

import com.game.core.util.Stage;
import com.game.core.settings.StartCounter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class GameScreen<T extends BaseGame, G extends Viewport> implements Screen {

    protected Stage stage;

    protected StartCounter counter;

    protected G viewport;

    protected T game;

    /**
     * Here true means the stage has not been created yet. The first resume clears it so the stage
     * is built only once per screen.
     */
    protected boolean initialized;

    protected InputMultiplexer inputMultiplexer;

    public GameScreen(final T game, final G viewport) {
        this.viewport = viewport;
        this.game = game;
        initialized = true;
        inputMultiplexer = new InputMultiplexer();
    }

    @Override
    public void show() {
    }

    @Override
    public void resume() {
        if (initialized) {
            initialized = false;
            stage = new Stage<G>(viewport);
        }

        stage.addListener(new InputListener() {
            @Override
            public final boolean keyDown(InputEvent event, int keycode) {
                // The check short-circuits, so onBackPressed is only called for BACK or DEL. Its
                // result tells the stage whether the key was consumed.
                return (Keys.BACK == keycode || Keys.DEL == keycode) && GameScreen.this.onBackPressed();
            }
        });

        inputMultiplexer.addProcessor(stage);
    }

    @Override
    public void render(final float deltaTime) {
        // The color buffer is cleared each frame even when no stage exists yet.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (stage != null) {
            stage.act(deltaTime);
            stage.draw();
        }
    }

    @Override
    public void resize(final int width, final int height) {
        if (stage != null)
            stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        if (stage != null) {
            stage.clear();
        }

        inputMultiplexer.clear();
    }

    @Override
    public void dispose() {
        if (stage != null)
            stage.dispose();
    }

    /**
     * Subclasses override this to handle the back key. The default of false leaves the key
     * unhandled.
     */
    protected boolean onBackPressed() {
        return false;
    }

    public final T getGame() {
        return game;
    }
}
