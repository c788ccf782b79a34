package com.ads.core;

/**
 * Events that ads send to the game.
 */
public final class AdEvents {

    public interface AdListener {
        void onVolumeChanged(int value);
    }
}
