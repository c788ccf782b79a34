/*
 * Holds a parsed MIDI file together with its title and index.
 */
package com.weltato.musicclock.midifile;

public final class Melody
{
    public String title;
    public MidiFile midiFile;
    public int index;
}
