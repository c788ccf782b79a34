/*
 * Pitch-bend channel event of type 0xE, keeping both data bytes.
 */
package com.weltato.musicclock.midifile.event;

public final class PitchBendEvent extends ChannelEvent {

	public PitchBendEvent(long tick, long length, int channel,
			int data1, int data2) {
			super(tick, length, 0xe, channel, data1, data2);
	}
}
