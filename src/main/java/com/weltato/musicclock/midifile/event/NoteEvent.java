/*
 * Note-on event of type 0x9; its first data byte is read back as the note number and its second as
 * the velocity.
 */
package com.weltato.musicclock.midifile.event;

public final class NoteEvent extends ChannelEvent {

	public NoteEvent(long tick, long length, int channel,
			int pitch, int velocity) {
		super(tick, length, 0x9, channel, pitch, velocity);
	}
	
	public final int getNote() {
		return super.data1;
	}
	
	public final int getVelocity() {
		return this.data2;
	}

    @Override
    public final String toString() {
        return super.toString() + " note:: "+data1+" velocity:: "+data2;
    }
}
