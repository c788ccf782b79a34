/*
 * Represents a MIDI channel message as a type nibble, a channel and two data bytes, and builds the
 * matching subclass once MidiEvent.readEvent has decoded the status. Its ordering sorts by tick,
 * then puts the longer length first, then places any non-channel event ahead. After that it ranks
 * message types and finally compares data bytes and channel.
 */
package com.weltato.musicclock.midifile.event;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ChannelEvent extends MidiEvent {

    protected int type;
    protected int channel;
    protected int data1;
    protected int data2;
    /**
     * Rank of each type nibble for sorting, built on the first comparison of two different types
     * and shared by all instances.
     */
    private static HashMap<Integer, Integer> typeOrder;


    @Override
    public int compareTo(MidiEvent it) {

        // Within one tick, a longer length sorts earlier, because a shorter one returns 1.
        if (this.getTick()!=it.getTick())
            return this.getTick()<it.getTick() ? -1 : 1;
        else if (this.length.getValue()!=it.getLength())
            return this.length.getValue() < it.getLength() ? 1 : -1;
        else if (!(it instanceof ChannelEvent)) //  SysEx Event go first
            return 1;

        ChannelEvent eventB = (ChannelEvent)it;

        if (this.type!=eventB.type) {
            if (typeOrder==null) {
                typeOrder = new HashMap<Integer, Integer>();
                typeOrder.put(0xc,0);    // ProgramChange
                typeOrder.put(0xb,1);    // CC
                typeOrder.put(0x9,2);    // NoteEvent on
                typeOrder.put(0x8,3);    // NoteEvent off
                typeOrder.put(0xa,4);    // Poly Pressure
                typeOrder.put(0xd,5);    // Channel Pressure
                typeOrder.put(0xe,6);    // Pitch Bend
            }
            // Lower rank sorts first: a program change at the same tick and length as a note-on
            // comes before it.
            if (typeOrder.get(this.type)>=typeOrder.get(eventB.type))
                return 1;
            else
                return -1;
        } else if (this.data1!=eventB.data1) {
            if (this.data1 < eventB.data1)
                return -1;
            else
                return 1;
        } else if (this.data2!=eventB.data2) {
            if (this.data2<eventB.data2)
                return -1;
            else
                return 1;
        } else if (this.channel!=eventB.channel) {
            if (this.channel<eventB.channel)
                return -1;
            else
                return 1;
        } else {
            return 0;
        }
    }

    protected ChannelEvent(long tick, long length, int type, int channel, int data1, int data2) {
        super(tick,length);
        // Only the low four bits of type and channel and the low eight bits of each data byte are
        // kept, so a data byte of -1 from a read at end of stream is stored as 255.
        this.type = type & 0xF;
        this.channel = channel & 0xF;
        this.data1 = data1 & 0xFF;
        this.data2 = data2 & 0xFF;
    }

    public final int getChannel() {
        return channel;
    }

    /**
     * Reads one data byte, or two for every type except 0xC and 0xD, then picks the subclass; a
     * note-on type 0x9 reads pitch then velocity into a NoteEvent.
     */
    public static ChannelEvent parseChannelEvent(long tick, long length, int type, int channel, InputStream bs) throws IOException {
        int data1 = bs.read();
        int data2 = 0;
        if (type!=0xC && type!=0xD) {
            //  Program change (1100) and channel pressure (1101) carry only one data byte
            data2 = bs.read();
        }
        ChannelEvent e;
        switch (type) {
            case 0x8 :
                e = new NoteOffEvent(tick,length,channel,data1,data2);
                break;
            case 0x9 :
                e = new NoteEvent(tick, length, channel, data1, data2);
                break;
            case 0xA :
                e = new PolyAftertouchEvent(tick, length, channel, data1, data2);
                break;
            case 0xB :
                e = new ControlChangeEvent(tick, length, channel, data1, data2);
                break;
            case 0xC :
                e = new ProgramChangeEvent(tick, length, channel, data1);
                break;
            case 0xD :
                e = new ChannelPressureEvent(tick,length, channel, data1);
                break;
            case 0xE :
                e = new PitchBendEvent(tick,length, channel, data1, data2);
                break;
            // Type nibbles outside 0x8 to 0xE give a plain ChannelEvent.
            default :
                e = new ChannelEvent(tick,length, type, channel, data1, data2);
        }
        return e;
    }
}
