// Stand-in for the BASS audio library (native library driving the sound device, not on Maven Central):
// keeps the state the calls set so a run can read it, and logs each call.
package com.un4seen.bass;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BASS core calls the app uses. No sound is made: each call updates the public state below
 * and logs itself under the tag "BASS".
 */
public class BASS {
    private static final String TAG = "BASS";

    /** Whether BASS_Init has been called since the last BASS_Free. */
    public static volatile boolean initialized;
    /** The last volume given to BASS_SetVolume (0 until then). */
    public static volatile float volume;
    /** The handle of the playing channel, or 0. */
    public static volatile int playing;
    /** The attributes set by BASS_ChannelSetAttribute, by attribute id. */
    public static final Map<Integer, Float> attributes = Collections.synchronizedMap(new LinkedHashMap<Integer, Float>());

    /** Marks BASS initialised; always succeeds. */
    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        Log.d(TAG, "BASS_Init(" + device + ", " + freq + ", " + flags + ")");
        // Succeeds even when already initialised, where real BASS fails with BASS_ERROR_ALREADY.
        initialized = true;
        return true;
    }

    /**
     * Frees everything: BASS is no longer initialised, the MIDI stream is gone, nothing plays and
     * no note sounds. The record of played notes is kept.
     */
    public static synchronized boolean BASS_Free() {
        Log.d(TAG, "BASS_Free()");
        boolean wasInitialized = initialized;
        initialized = false;
        playing = 0;
        synchronized (BASSMIDI.class) {
            BASSMIDI.stream = 0;
            BASSMIDI.sounding.clear();
        }
        return wasInitialized;
    }

    public static synchronized boolean BASS_PluginFree(int handle) {
        Log.d(TAG, "BASS_PluginFree(" + handle + ")");
        return true;
    }

    /** Stores the master volume (0 to 1). */
    public static synchronized boolean BASS_SetVolume(float volume) {
        Log.d(TAG, "BASS_SetVolume(" + volume + ")");
        // Stored even before BASS_Init or outside 0 to 1. In both cases real BASS fails.
        BASS.volume = volume;
        return true;
    }

    /** Marks the channel playing; fails for a handle that is not the current stream. */
    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Log.d(TAG, "BASS_ChannelPlay(" + handle + ", " + restart + ")");
        if (handle == 0 || handle != BASSMIDI.stream) {
            return false;
        }
        playing = handle;
        return true;
    }

    /** Stores the attribute; fails for a handle that is not the current stream. */
    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Log.d(TAG, "BASS_ChannelSetAttribute(" + handle + ", " + attrib + ", " + value + ")");
        if (handle == 0 || handle != BASSMIDI.stream) {
            return false;
        }
        attributes.put(attrib, value);
        return true;
    }

    public static class Utils {
        /** Packs two bytes into a 16-bit word: low in bits 0-7, high in bits 8-15. */
        public static int MAKEWORD(int low, int high) {
            return (low & 0xff) | ((high & 0xff) << 8);
        }
    }
}
