/*
 * Channel-pressure event, type 0xD, holding one data byte with the second fixed at zero.
 */
package com.weltato.musicclock.midifile.event;

public final class ChannelPressureEvent extends ChannelEvent {

	public ChannelPressureEvent(long tick, long length, int channel,
			int data1) {
		super(tick, length, 0xd, channel, data1, 0);
	}

}
