/*
 * Asset wrapper that owns a single ParticleEffect. The effect object is created in the
 * constructor, filled from an internal effect file and image directory on load, and disposed on
 * unload.
 */
package com.weltato.musicclock.core;

import com.game.core.asset.Asset;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public final class ParticleEffectAsset extends Asset<ParticleEffect>
{
    private ParticleEffect effect;
    private String imagesPath;
    private float scale;

    public ParticleEffectAsset(String effectPath, String imagesPath)
    {
        this(effectPath, imagesPath, 1f);
    }

    private ParticleEffectAsset(String effectPath, String imagesPath, float scale)
    {
        super(effectPath, ParticleEffect.class);
        effect = new ParticleEffect();
        this.imagesPath = imagesPath;
        this.scale = 1.0f;
    }

    @Override public void load()
    {
        super.load();
        effect.load(Gdx.files.internal(fileName), Gdx.files.internal(imagesPath));
        // Runs after loading so the factor applies to the loaded emitters; scale is set to 1 in
        // the constructor.
        effect.scaleEffect(scale);
    }

    @Override public void unload()
    {
        super.unload();
        // getEffect returns this same instance, so nothing should draw it after unload.
        effect.dispose();
    }

    public ParticleEffect getEffect()
    {
        return effect;
    }
}
