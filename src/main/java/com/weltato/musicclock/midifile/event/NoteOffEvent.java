/*
 * Note-off channel event, type 0x8, with both data bytes kept.
 */
package com.weltato.musicclock.midifile.event;

public final class NoteOffEvent extends ChannelEvent {
	public NoteOffEvent(long tick, long length, int channel, int data1, int data2) {
		super(tick, length, 0x8, channel, data1, data2);
	}
}
