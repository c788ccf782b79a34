package com.weltato.musicclock.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.core.AssetScreen;
import com.game.core.asset.Asset;
import com.game.core.asset.loader.ManagedAsset;
import com.game.core.asset.loader.TextureAsset;
import com.game.core.asset.loader.TextureAtlasAsset;
import com.game.core.settings.ValueMap;
import com.weltato.musicclock.ClockGame;
import com.weltato.musicclock.core.GameViewport;
import com.weltato.musicclock.core.ParticleActor;
import com.weltato.musicclock.core.ParticleEffectAsset;

import java.util.Calendar;

/**
 * The clock: face, hour marks that play notes, hands at the current time and, on the app's own
 * clock, the buttons that open the settings, melodies and alarm panels through the resolver.
 */
public final class MainScreen extends AssetScreen<ClockGame, GameViewport> {
    // Hour marks 1 to 12 play a C major scale upwards from C5.
    private static final int[] NOTES = {72, 74, 76, 77, 79, 81, 83, 84, 86, 88, 89, 91};
    private static final float CENTER_X = 320, CENTER_Y = 640, MARK_RADIUS = 235;

    private final boolean introEnabled;
    private final boolean soundEnabled;

    private ParticleEffectAsset notes;
    private ManagedAsset<Sound> tick;

    private Group clock;
    private Image hourHand;
    private Image minuteHand;
    private int clockY;
    private long lastSecond;

    public MainScreen(ClockGame game, boolean introEnabled, boolean soundEnabled) {
        super(game, new GameViewport(640, 1136));
        this.introEnabled = introEnabled;
        this.soundEnabled = soundEnabled;
    }

    @Override
    protected void loadAssets() {
        texture = new TextureAsset(game.assetManager, "background");
        atlas = new TextureAtlasAsset(game.assetManager, "clock");
        notes = new ParticleEffectAsset("particles/notes.p", "particles");
        if (soundEnabled) {
            tick = new ManagedAsset<Sound>(game.assetManager, "sfx/tick" + Asset.oggExt, Sound.class);
            assets = new Asset<?>[] {texture, atlas, notes, tick};
        } else {
            assets = new Asset<?>[] {texture, atlas, notes};
        }
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        Image background = new Image(texture.get());
        background.setSize(640, 1136);
        stage.addActor(background);

        if (introEnabled) {
            ParticleActor intro = new ParticleActor(notes.getEffect(), true);
            intro.setPosition(CENTER_X - 250, 0);
            intro.warmUp(40);
            stage.addActor(intro);
        }

        clock = new Group();
        clock.setY(clockY);
        stage.addActor(clock);
        clock.addActor(centered(new Image(atlas.findRegion("face")), CENTER_X, CENTER_Y));

        for (int hour = 1; hour <= 12; hour++) {
            float angle = 90 - hour * 30;
            Image mark = centered(new Image(atlas.findRegion("mark")),
                    CENTER_X + MARK_RADIUS * MathUtils.cosDeg(angle),
                    CENTER_Y + MARK_RADIUS * MathUtils.sinDeg(angle));
            final int note = NOTES[hour - 1];
            mark.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    int velocity = game.getVolume() * 127 / 100;
                    game.resolver.resolve(1957, new ValueMap().put("note", note).put("velocity", velocity));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    game.resolver.resolve(1958, new ValueMap().put("note", note));
                }
            });
            clock.addActor(mark);
        }

        hourHand = hand("hour_hand");
        minuteHand = hand("minute_hand");
        updateHands();

        Image hub = centered(new Image(atlas.findRegion("hub")), CENTER_X, CENTER_Y);
        hub.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.resolver.resolve(1962, new ValueMap());
                return true;
            }
        });
        clock.addActor(hub);

        // The alarm screen and the wallpaper (intro on) have no panels to open.
        if (!introEnabled) {
            addButton("button_settings", 30, 1973);
            addButton("button_melodies", 230, 1974);
            addButton("button_alarm", 430, 1975);
        }
    }

    @Override
    public void render(float deltaTime) {
        if (clock != null) {
            updateHands();
        }
        if (soundEnabled && loaded) {
            long second = System.currentTimeMillis() / 1000;
            if (second != lastSecond) {
                lastSecond = second;
                tick.get().play(game.getVolume() / 100f);
            }
        }
        super.render(deltaTime);
    }

    @Override
    public void pause() {
        game.resolver.resolve(1971, new ValueMap());
        super.pause();
        clock = null;
    }

    @Override
    protected boolean onBackPressed() {
        game.resolver.resolve(1976, new ValueMap());
        return true;
    }

    /**
     * Moves the clock up by y world units.
     */
    public void setY(int y) {
        clockY = y;
        if (clock != null) {
            clock.setY(y);
        }
    }

    private void updateHands() {
        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        hourHand.setRotation(-(now.get(Calendar.HOUR) + minutes / 60f) * 30);
        minuteHand.setRotation(-minutes * 6);
    }

    // A hand turns about its bottom centre, which sits on the clock's centre.
    private Image hand(String region) {
        Image hand = new Image(atlas.findRegion(region));
        hand.setPosition(CENTER_X - hand.getWidth() / 2, CENTER_Y);
        hand.setOrigin(Align.bottom);
        hand.setTouchable(Touchable.disabled);
        clock.addActor(hand);
        return hand;
    }

    private void addButton(String region, float x, final int message) {
        PressScaleImage button = new PressScaleImage(new TextureRegionDrawable(atlas.findRegion(region)));
        button.setPosition(x, 60);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.resolver.resolve(message, new ValueMap());
            }
        });
        stage.addActor(button);
    }

    private static Image centered(Image image, float x, float y) {
        image.setPosition(x, y, Align.center);
        return image;
    }
}
