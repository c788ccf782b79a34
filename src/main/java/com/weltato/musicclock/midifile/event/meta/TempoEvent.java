package com.weltato.musicclock.midifile.event.meta;

import com.weltato.musicclock.codec.ByteUtils;

/**
 * Set Tempo meta event: microseconds per quarter note as 3 big-endian bytes.
 */
public final class TempoEvent extends MetaEvent {

    TempoEvent(long tick, long length, byte[] data) {
        super(tick, length, TEMPO, data);
    }

    public final float getBpm() {
        return 60000000f / ByteUtils.readBigEndian(data, 0, 3);
    }
}
