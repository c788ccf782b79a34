/*
 * Program-change channel event, type 0xC, with one data byte and the second set to zero.
 */
package com.weltato.musicclock.midifile.event;

public final class ProgramChangeEvent extends ChannelEvent {

	public ProgramChangeEvent(long tick, long length, int channel,
			int data1) {
        super(tick, length, 0xc, channel, data1, 0);
	}
}
