/*
 * System-exclusive event holding its raw payload and a status byte of 0xF0 or 0xF7; any other
 * status is stored as 0xF0.
 */
package com.weltato.musicclock.midifile.event;

import com.weltato.musicclock.codec.VarInt;

public final class SysExEvent extends MidiEvent {

	private VarInt dataLength;
	private byte[] data;
	private int status; // F0 or F7

	/**
	 * Sorts by tick, then puts the longer length first, then places a non-SysEx event ahead, then
	 * compares the payloads decoded as text in the default charset.
	 */
	@Override
	public final int compareTo(MidiEvent it) {

		if (this.tick<it.tick) return -1;
		if (this.tick>it.tick) return 1;

		if (this.length.getValue()>it.length.getValue())
			return -1;
		else if (this.length.getValue()<it.length.getValue())
			return 1;
		
		if (!(it instanceof SysExEvent))
			return 1;

		SysExEvent other = (SysExEvent)it;

		String strA = new String(data);
		String strB = new String(other.data);

		return strA.compareTo(strB);
	}

	public SysExEvent(int status, long tick, long length, byte[] data) {
		super(tick,length);
		this.status = status & 0xFF;
		if (this.status!=0xF0 && this.status!=0xF7)
			this.status = 0xF0;
		this.dataLength = new VarInt(data.length);
		this.data = data;
	}
}
