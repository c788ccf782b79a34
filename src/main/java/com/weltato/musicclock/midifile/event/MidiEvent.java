/*
 * Base of every parsed MIDI event, holding its tick, its length as a VarInt and a beat time filled
 * in later. readEvent decodes one event from a stream and keeps running status in static fields
 * shared by all calls. A status seen in one stream therefore stays in force for the next read on
 * any stream.
 */
package com.weltato.musicclock.midifile.event;

import com.weltato.musicclock.codec.VarInt;
import com.weltato.musicclock.midifile.event.meta.MetaEvent;

import java.io.IOException;
import java.io.InputStream;

public abstract class MidiEvent implements Comparable<MidiEvent> {

    protected long tick;
    protected VarInt length;
    // position in beats, set by MidiParser.parse
    protected float time;

    // running status kept between reads
    private static int lastStatus = -1;
    private static int lastType = -1;
    private static int lastChannel = -1;

    public MidiEvent(long tick, long length) {
        this.tick = tick;
        this.length = new VarInt((int) length);
    }

    public final long getTick() {
        return tick;
    }

    public final long getLength() {
        return length.getValue();
    }

    public final float getTime() {
        return time;
    }

    public final void setTime(float time) {
        this.time = time;
    }

    public String toString() {
        return tick + " (" + length.getValue() + "): " + this.getClass().getSimpleName();
    }

    public static MidiEvent readEvent(long tick, long length, InputStream stream) throws IOException {
        // use marks and resets to test for repeated status bytes

        boolean usedRepeatStatus = true;
        // Under running status, the byte read here is already the first data byte. For 0x90 0x3C
        // 0x64 then 0x3E 0x64, the byte 0x3E has type 3, so the stream is reset and 0x3E is read
        // again as pitch under the kept note-on type and channel.
        stream.mark(1);
        int val = stream.read();
        lastStatus = val;
        int type = val >> 4;
        int channel = val & 0x0F;

        // Check first four bits to see if it's a valid status byte
        if (type >= 0x8 && type <= 0xE) {
            lastStatus = val;
            lastType = type;
            lastChannel = channel;
            usedRepeatStatus = false;
        } else if (val == 0xFF) {
            lastStatus = val;
            // Clearing the type keeps the channel branch from catching a meta event.
            lastType = -1;
            lastChannel = -1;
            usedRepeatStatus = false;
        } else if (type==0xF) {
            lastStatus = val;
            lastType = type;
            // Other 0xF_ statuses fail the channel-type test below and are matched on lastStatus
            // instead.
            lastChannel = -1;
            usedRepeatStatus = false;
        }

        if (usedRepeatStatus) {
            stream.reset();
        }

        MidiEvent event = null;
        if (lastType >= 0x8 && lastType <= 0xE) {
            event = ChannelEvent.parseChannelEvent(tick, length, lastType, lastChannel, stream);
        } else if (lastStatus == 0xFF) {
            // Meta event
            event = MetaEvent.parseMetaEvent(tick, length, stream);
        } else if (lastStatus == 0xF0 || lastStatus == 0xF7) {
            // Sysex event
            VarInt len = new VarInt(stream);
            // The SysEx payload length comes as a VarInt just before the bytes.
            byte[] data = new byte[len.getValue()];
            stream.read(data);
            event = new SysExEvent(lastStatus, tick, length, data);
        } else {
            System.out.println("Unable to handleRecord status byte, skipping: " + lastStatus);
            // Consumes the byte that the reset pushed back, so the stream moves past it.
            if (usedRepeatStatus)
                stream.read();
            event = null;
        }

        return event;
    }
}
