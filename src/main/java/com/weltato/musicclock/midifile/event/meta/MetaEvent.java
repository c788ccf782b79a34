package com.weltato.musicclock.midifile.event.meta;

import com.weltato.musicclock.codec.VarInt;
import com.weltato.musicclock.midifile.event.MidiEvent;

import java.io.IOException;
import java.io.InputStream;

/**
 * Meta event (status 0xFF): a type byte, a VarInt length and that many data bytes.
 */
public class MetaEvent extends MidiEvent {

    public static final int END_OF_TRACK = 0x2F;
    public static final int TEMPO = 0x51;

    protected int type;
    protected byte[] data;

    protected MetaEvent(long tick, long length, int type, byte[] data) {
        super(tick, length);
        this.type = type & 0xFF;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    /**
     * Reads the rest of a meta event after its 0xFF status byte.
     */
    public static MetaEvent parseMetaEvent(long tick, long length, InputStream stream) throws IOException {
        int type = stream.read();
        byte[] data = new byte[new VarInt(stream).getValue()];
        stream.read(data);
        if (type == TEMPO) {
            return new TempoEvent(tick, length, data);
        }
        return new MetaEvent(tick, length, type, data);
    }

    /**
     * Tick and length are ordered as in ChannelEvent; on a tie meta events go before any other
     * event, then by type and data.
     */
    @Override
    public int compareTo(MidiEvent it) {
        if (this.tick != it.getTick())
            return this.tick < it.getTick() ? -1 : 1;
        if (this.length.getValue() != it.getLength())
            return this.length.getValue() < it.getLength() ? 1 : -1;
        if (!(it instanceof MetaEvent))
            return -1;
        MetaEvent other = (MetaEvent) it;
        if (this.type != other.type)
            return this.type < other.type ? -1 : 1;
        return new String(data).compareTo(new String(other.data));
    }
}
