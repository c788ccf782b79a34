package com.weltato.musicclock.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;

/** FitViewport over a fixed 640x1136 world that takes its height from the screen width
 * and moves the camera up by half of the height left over.
 */
public final class GameViewport extends FitViewport
{
    /**
     * The world is fixed at 640x1136 whatever is passed to the constructor.
     */
    protected float designAspect = 1136F / 640F;
    protected float pixelScale;
    protected int scaledWidth;
    protected int extraHeight;

    public GameViewport(float designWidth, float designHeight)
    {
        super(640F, 1136F);
    }

    public float getHalfExtraHeight()
    {
        return extraHeight * 0.5f;
    }

    @Override public Vector2 unproject(Vector2 screenCoords)
    {
        return super.unproject(screenCoords);
    }

    /**
     * extraHeight is how far 1136 differs from 640 scaled by the screen's aspect. For a 1080x2160
     * screen that is |1136 - 1280| = 144. The height passed to the parent is screenWidth *
     * 1136/640, not the real screen height.
     */
    @Override public void update(int screenWidth, int screenHeight, boolean centerCamera)
    {
        int w = (int) getWorldWidth();
        int h = (int) getWorldHeight();

        pixelScale = (float) screenHeight / screenWidth;
        scaledWidth = (int) (screenWidth * designAspect);
        extraHeight = (int) Math.abs(h - w * pixelScale);

        super.update(screenWidth, scaledWidth, centerCamera);
    }

    @Override public void apply(boolean centerCamera)
    {
        super.apply(centerCamera);
        if (centerCamera)
        {
            // Raising the camera by half of extraHeight moves the spare height so it shows at the
            // bottom of the view.
            getCamera().position.y = 0.5f * (getWorldHeight() + extraHeight);
        }
    }
}
