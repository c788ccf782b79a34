// Stand-in for the BASSMIDI add-on of the BASS audio library (native MIDI synthesiser, not on Maven Central):
// keeps the stream, fonts and notes the calls set so a run can read them, and logs each call.
package com.un4seen.bass;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The BASSMIDI calls the app uses. One MIDI stream at a time; note events update the sounding
 * notes and the record of played notes.
 */
public class BASSMIDI {
    private static final String TAG = "BASS";

    public static final int MIDI_EVENT_NOTE = 1;
    public static final int MIDI_EVENT_NOTESOFF = 18;

    /** The current MIDI stream handle, or 0 when there is none. */
    public static volatile int stream;
    /** The fonts last set on a stream, or null. */
    public static volatile BASS_MIDI_FONTEX[] fonts;
    /** Every font initialised, by handle: a String path or a ByteBuffer of the font's bytes. */
    public static final Map<Integer, Object> fontFiles = Collections.synchronizedMap(new LinkedHashMap<Integer, Object>());
    /** The keys sounding now, mapped to their velocity, in the order they were pressed. */
    public static final Map<Integer, Integer> sounding = Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>());
    /** Every note-on as {key, velocity}. Not cleared by BASS_Free. */
    public static final List<int[]> played = Collections.synchronizedList(new ArrayList<int[]>());
    /** System.currentTimeMillis() of each note-on, at the same index as in played. */
    public static final List<Long> playedAt = Collections.synchronizedList(new ArrayList<Long>());

    private static int nextHandle = 1;

    public static class BASS_MIDI_FONTEX {
        public int font;
        public int spreset;
        public int sbank;
        public int dpreset;
        public int dbank;
        public int dbanklsb;
    }

    /** Creates the stream; returns its handle, or 0 when BASS is not initialised. */
    public static synchronized int BASS_MIDI_StreamCreate(int channels, int flags, int freq) {
        Log.d(TAG, "BASS_MIDI_StreamCreate(" + channels + ", " + flags + ", " + freq + ")");
        if (!BASS.initialized) {
            return 0;
        }
        // Replaces any earlier stream, whose handle then fails every call. Real BASSMIDI keeps
        // several streams at once.
        stream = nextHandle++;
        sounding.clear();
        return stream;
    }

    /**
     * Initialises a font from a String path or a ByteBuffer of its bytes; returns its handle, or 0
     * for anything else.
     */
    public static synchronized int BASS_MIDI_FontInit(Object file, int flags) {
        Log.d(TAG, "BASS_MIDI_FontInit(" + file + ", " + flags + ")");
        if (!(file instanceof String) && !(file instanceof ByteBuffer)) {
            return 0;
        }
        // Any path succeeds, even one naming no file, where real BASSMIDI fails.
        int handle = nextHandle++;
        fontFiles.put(handle, file);
        return handle;
    }

    /** Stores the first count fonts as the stream's fonts; fails for an unknown handle. */
    public static synchronized boolean BASS_MIDI_StreamSetFonts(int handle, BASS_MIDI_FONTEX[] fonts, int count) {
        Log.d(TAG, "BASS_MIDI_StreamSetFonts(" + handle + ", " + count + ")");
        // Handle 0 fails here. Real BASSMIDI takes it as setting the default fonts.
        if (handle == 0 || handle != stream || fonts == null || count < 0 || count > fonts.length) {
            return false;
        }
        BASSMIDI.fonts = Arrays.copyOf(fonts, count);
        return true;
    }

    /**
     * Applies a MIDI event to the stream. MIDI_EVENT_NOTE presses the key in the low byte of param
     * with the velocity in its high byte, or releases it when the velocity is 0; MIDI_EVENT_NOTESOFF
     * releases every key. Other events are accepted and ignored. Fails for an unknown handle.
     */
    public static synchronized boolean BASS_MIDI_StreamEvent(int handle, int chan, int event, int param) {
        Log.d(TAG, "BASS_MIDI_StreamEvent(" + handle + ", " + chan + ", " + event + ", " + param + ")");
        if (handle == 0 || handle != stream) {
            return false;
        }
        if (event == MIDI_EVENT_NOTE) {
            int key = param & 0xff;
            int velocity = (param >> 8) & 0xff;
            if (velocity == 0) {
                sounding.remove(key);
            } else {
                sounding.put(key, velocity);
                played.add(new int[] {key, velocity});
                playedAt.add(System.currentTimeMillis());
            }
        } else if (event == MIDI_EVENT_NOTESOFF) {
            sounding.clear();
        }
        return true;
    }
}
