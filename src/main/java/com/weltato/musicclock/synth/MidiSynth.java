/*
 * Plays single notes through the BASS and BASSMIDI libraries. One shared instance initialises
 * output at 44100 Hz, creates a MIDI stream, loads soundfonts from Android assets and sends note
 * events on channel 0 of that stream. Applying a font in loadFont is the only step that starts the
 * stream playing, so it comes before notes. After release, the next getInstance call builds and
 * initialises a fresh instance with an empty font cache.
 */
package com.weltato.musicclock.synth;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.weltato.musicclock.core.StreamUtils;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class MidiSynth {
    private static volatile MidiSynth instance;
    private int streamHandle;
    private volatile HashMap<String, Integer> loadedFonts;
    private static boolean released;

    // Singleton.
    private MidiSynth() {
        released = false;
        if (BASS.BASS_Init(-1, 44100, 0)) {
            // If BASS_Init fails, streamHandle stays 0 and every later stream call passes that 0
            // handle.
            streamHandle = BASSMIDI.BASS_MIDI_StreamCreate(1, 8192, 0);
        }
        if (loadedFonts == null) {
            this.loadedFonts = new HashMap<String, Integer>();
        }
    }

    public static MidiSynth getInstance() {
        MidiSynth instance = MidiSynth.instance;
        // Double-checked locking on the volatile field; the released flag forces a new instance
        // even when one already exists.
        if (instance == null || released) {
            synchronized (MidiSynth.class) {
                instance = MidiSynth.instance;
                if (instance == null || released) {
                    instance = new MidiSynth();
                    MidiSynth.instance = instance;
                }
            }
        }
        return instance;
    }

    public final void loadFont(String filename, AssetManager assets) {
        if (!loadedFonts.containsKey(filename)) {
            InputStream stream = null;
            try {
                stream = assets.open(filename);
                byte[] data = StreamUtils.readAll(stream);
                ByteBuffer b = ByteBuffer.wrap(data);
                b.put(data);
                // The returned font handle is cached by filename, so a second call for the same
                // asset skips reading and only reapplies the font.
                int h = BASSMIDI.BASS_MIDI_FontInit(b, 16777216);
                loadedFonts.put(filename, h);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Placed in finally, so applyFont is attempted whether or not reading succeeded.
                applyFont(filename, 0);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            applyFont(filename,0);
        }
    }

    /**
     * Returns false for a null or empty name. Otherwise it maps preset 0 of bank 0 in the cached
     * font to preset 0 of bank 0 on the stream, restarts playback and sets the output volume to 1.
     */
    private synchronized boolean applyFont(String filename, int pos) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        } else {
            BASSMIDI.BASS_MIDI_FONTEX[] fonts = new BASSMIDI.BASS_MIDI_FONTEX[] {
                    new BASSMIDI.BASS_MIDI_FONTEX()
            };
            if (loadedFonts == null) {
                loadedFonts = new HashMap<String, Integer>();
            }
            //load the font
            if (fonts != null && fonts[0] != null){
                fonts[0].font = loadedFonts.get(filename);
                fonts[0].spreset = 0;
                fonts[0].sbank = 0;
                fonts[0].dpreset = 0;
                fonts[0].dbank = 0;
                BASSMIDI.BASS_MIDI_StreamSetFonts(streamHandle, fonts, 1);
                BASS.BASS_ChannelSetAttribute(streamHandle, 5, 1);
                BASS.BASS_ChannelPlay(streamHandle, true);
                BASS.BASS_SetVolume(1);
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * MAKEWORD packs the note in the low byte and the velocity in the high one: note 60 at
     * velocity 100 gives 60 + 100 * 256 = 25660.
     */
    public final void noteOn(int midiNumber, int volume) {
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 0, BASSMIDI.MIDI_EVENT_NOTE,
                BASS.Utils.MAKEWORD(midiNumber, volume));
    }

    public final void noteOff(int midiNumber) {
        // A note event with velocity 0 releases that note.
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 0, BASSMIDI.MIDI_EVENT_NOTE,
                BASS.Utils.MAKEWORD(midiNumber, 0));
    }

    public final void allNotesOff() {
        BASSMIDI.BASS_MIDI_StreamEvent(streamHandle, 0, BASSMIDI.MIDI_EVENT_NOTESOFF, 0);
    }

    public final void release() {
        // Marks the instance stale before BASS is freed, so the next getInstance call re-creates
        // and re-initialises it.
        released = true;
        allNotesOff();
        BASS.BASS_Free();
        BASS.BASS_PluginFree(0);
    }
}
