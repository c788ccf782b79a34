package com.weltato.musicclock.midifile;

import com.weltato.musicclock.codec.ByteUtils;
import com.weltato.musicclock.codec.VarInt;
import com.weltato.musicclock.midifile.event.MidiEvent;
import com.weltato.musicclock.midifile.event.meta.MetaEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeSet;

// One track: the events of an MTrk chunk, ordered by tick.
public final class MidiSequence {

    private final TreeSet<MidiEvent> events = new TreeSet<MidiEvent>();

    public MidiSequence() {
    }

    /**
     * Reads one chunk: tag, 4-byte length, then delta time and event pairs until the end of track
     * event or the end of the chunk. Each event gets its absolute tick and its delta as length.
     */
    public MidiSequence(InputStream stream) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        byte[] header = new byte[8];
        input.readFully(header);
        byte[] data = new byte[ByteUtils.readBigEndian(header, 4, 4)];
        input.readFully(data);
        // A chunk of another kind is skipped and leaves the track empty.
        if (!ByteUtils.equalPrefix(header, MTRK_MAGIC, 0, 4)) {
            System.out.println("Track identifier not MTrk. Skipping");
            return;
        }

        InputStream chunk = new ByteArrayInputStream(data);
        long tick = 0;
        while (chunk.available() > 0) {
            VarInt delta = new VarInt(chunk);
            tick += delta.getValue();
            MidiEvent event = MidiEvent.readEvent(tick, delta.getValue(), chunk);
            if (event instanceof MetaEvent && ((MetaEvent) event).getType() == MetaEvent.END_OF_TRACK) {
                break;
            }
            if (event != null) {
                events.add(event);
            }
        }
    }

    public final TreeSet<MidiEvent> getEvents() {
        return events;
    }

    public final static byte[] MTRK_MAGIC = {0x4D, 0x54, 0x72, 0x6B}; // "MTrk"
}
