/*
 * Wraps a libGDX particle effect as a scene2d actor. Position changes are copied to the effect,
 * and act advances the effect only while running is set. The actor removes itself from its parent
 * once the effect reports it is complete.
 */
package com.weltato.musicclock.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ParticleActor extends Actor
{
    private ParticleEffect effect;
    private boolean running;

    public ParticleActor(ParticleEffect effect, boolean playImmediately)
    {
        this.effect = effect;
        // Needs at least one emitter with a sprite. Linear filtering interpolates the texture when
        // particles are drawn scaled.
        this.effect.getEmitters().get(0).getSprites().first().getTexture()
            .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.running = playImmediately;
        if (this.running)
        {
            this.effect.start();
        }
    }

    public void warmUp(int frames)
    {
        // Runs 40 act steps of one sixth of a second each, about 6.7 seconds of effect time, so a
        // running effect starts mid-flight; if running is false the effect does not advance.
        for (int i = 0; i < 40; i++)
        {
            act(0.16666666666666666666666666666667f);
        }
    }

    @Override
    public void setY(float y)
    {
        super.setY(y);
        effect.setPosition(getX(), getY());
    }

    @Override
    public void setX(float x)
    {
        super.setX(x);
        effect.setPosition(getX(), getY());
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        effect.setPosition(getX(), getY());
        effect.scaleEffect(1.0f);
    }

    @Override
    public void act(float delta)
    {
        if (running)
        {
            effect.update(delta);
        }

        // Removal only detaches the actor; the effect is not disposed here.
        if (effect.isComplete())
        {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Draws at the effect's own position, which the setters keep in step with the actor;
        // parentAlpha is not applied.
        effect.draw(batch);
    }
}
