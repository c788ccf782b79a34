/*
 * Image that shrinks slightly while pressed and springs back on release, using scale actions
 * started from a gesture listener.
 */
package com.weltato.musicclock.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public final class PressScaleImage extends Image
{
    private ActorGestureListener gestureListener;

    public PressScaleImage(Drawable drawable)
    {
        super(drawable);

        if (this.gestureListener != null)
        {
            this.removeListener(gestureListener);
        }
        this.gestureListener = new ActorGestureListener()
        {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Clearing first stops a scale action still running from the previous touch, so
                // two animations never compete. It also removes any other actions on this image.
                PressScaleImage.this.clearActions();
                // Shrinks to 95% over half a second with an elastic ease-out.
                PressScaleImage.this.addAction(Actions.scaleTo(0.95f, 0.95f, 0.5f, Interpolation.elasticOut));
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                PressScaleImage.this.clearActions();
                PressScaleImage.this.addAction(Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut));
            }
        };
        this.addListener(gestureListener);
        // Centering the origin makes the scale pull in toward the middle instead of the
        // bottom-left corner.
        this.setOrigin(Align.center);
    }
}
