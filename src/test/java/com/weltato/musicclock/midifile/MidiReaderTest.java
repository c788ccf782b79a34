/*
 * Builds small MIDI files in memory and checks how MidiFile reads their chunks and how MidiParser
 * gets tempo, duration and the merged note list from them. Each test reads the bytes from midi()
 * and compares the notes as text from describe().
 */
package com.weltato.musicclock.midifile;

import com.weltato.musicclock.midifile.event.MidiEvent;
import com.weltato.musicclock.midifile.event.NoteEvent;
import com.weltato.musicclock.midifile.event.SysExEvent;
import com.weltato.musicclock.midifile.event.meta.TempoEvent;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MidiReaderTest {

    /**
     * Writes a format 1 header with the division as two big-endian bytes. The track count and each
     * track's length are each a single byte, so the counts must stay under 256 and tracks under
     * 256 bytes.
     */
    static byte[] midi(int division, int[]... tracks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, (byte) tracks.length,
                (byte) (division >> 8), (byte) division}, 0, 14);
        for (int[] track : tracks) {
            out.write(new byte[] {'M', 'T', 'r', 'k', 0, 0, 0, (byte) track.length}, 0, 8);
            for (int b : track) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    static MidiFile read(byte[] data) throws IOException {
        return new MidiFile(new ByteArrayInputStream(data));
    }

    @Test
    public void readsTracksWithRunningStatusTempoAndSysex() throws IOException {
        MidiFile file = read(midi(96,
                // tempo 600000 us per beat (100 bpm), a sysex at tick 10, end of track
                new int[] {0x00, 0xFF, 0x51, 0x03, 0x09, 0x27, 0xC0, 0x0A, 0xF0, 0x02, 0x7E, 0xF7,
                        0x00, 0xFF, 0x2F, 0x00},
                // C4 on; release and D4 on at tick 96 by running status; D4 off at tick 224 (a
                // two-byte delta of 128); nothing after the end of track is read
                new int[] {0x00, 0x90, 0x3C, 0x64, 0x60, 0x3C, 0x00, 0x00, 0x3E, 0x50,
                        0x81, 0x00, 0x3E, 0x00, 0x00, 0xFF, 0x2F, 0x00, 0x00, 0x90, 0x40, 0x40}));

        // The bytes after the second end of track are read as part of that chunk, but no events
        // are kept from them.
        assertEquals(2, file.getTracks().size());
        assertEquals(96, file.getDivision());
        List<MidiEvent> first = new ArrayList<MidiEvent>(file.getTracks().get(0).getEvents());
        assertEquals(2, first.size());
        assertTrue(first.get(0) instanceof TempoEvent);
        assertTrue(first.get(1) instanceof SysExEvent);
        assertEquals(10, first.get(1).getTick());
        // Tempo is in beats per minute: 60,000,000 / 600,000 = 100.
        assertEquals(100f, MidiParser.getTempo(file), 0.001f);
        assertEquals(72000f, MidiParser.getDuration(file), 0.1f);

        // parse with -1 merges the tracks into note events only, with note-offs as velocity 0;
        // time is tick / division, so 224 / 96 = 2.3333 beats.
        MidiSequence notes = MidiParser.parse(file, -1);
        assertEquals("60/100@0=0.0 60/0@96=1.0 62/80@96=1.0 62/0@224=2.3333333", describe(notes));
    }

    @Test
    public void findsNoNotesAndDefaultTempoInAFileWithoutThem() throws IOException {
        // Only a program change and an end of track, so the default tempo of 120 is used.
        MidiFile file = read(midi(480, new int[] {0x00, 0xC0, 0x05, 0x00, 0xFF, 0x2F, 0x00}));

        assertEquals(120f, MidiParser.getTempo(file), 0f);
        assertEquals(60000f, MidiParser.getDuration(file), 0f);
        assertEquals("", describe(MidiParser.parse(file, -1)));
    }

    @Test
    public void leavesAChunkOfAnotherKindEmpty() throws IOException {
        byte[] data = midi(480, new int[] {0x00, 0x90, 0x3C, 0x64}, new int[] {0x00, 0x90, 0x3E, 0x64});
        // Index 17 is the last letter of the first track's tag (the header is bytes 0 to 13), so
        // that chunk is no longer a track; its length still lets the reader skip to the second
        // one.
        data[14 + 3] = 'X';

        MidiFile file = read(data);

        assertEquals(0, file.getTracks().get(0).getEvents().size());
        assertEquals("62/100@0=0.0", describe(MidiParser.parse(file, -1)));
    }

    /**
     * Formats each event as note/velocity@tick=time, joined by spaces; the cast assumes the
     * sequence holds only note events.
     */
    private static String describe(MidiSequence sequence) {
        StringBuilder text = new StringBuilder();
        for (MidiEvent event : sequence.getEvents()) {
            NoteEvent note = (NoteEvent) event;
            text.append(text.length() > 0 ? " " : "").append(note.getNote()).append('/')
                    .append(note.getVelocity()).append('@').append(note.getTick()).append('=')
                    .append(note.getTime());
        }
        return text.toString();
    }
}
