/*
 * Polyphonic pressure channel event, type 0xA, storing both data bytes in order.
 */
package com.weltato.musicclock.midifile.event;

public final class PolyAftertouchEvent extends ChannelEvent {

	public PolyAftertouchEvent(long tick, long length, int channel,
			int data1, int data2) {
			super(tick, length, 0xa, channel, data1, data2);
	}
}
