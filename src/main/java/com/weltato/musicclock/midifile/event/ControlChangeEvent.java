/*
 * Control-change channel event, type 0xB, keeping both data bytes as the base class masks them.
 */
package com.weltato.musicclock.midifile.event;

public final class ControlChangeEvent extends ChannelEvent {

	public ControlChangeEvent(long tick, long length, int channel,
			int data1, int data2) {
		super(tick, length, 0xb, channel, data1, data2);
	}
}
