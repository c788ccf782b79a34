package com.weltato.musicclock.midifile;

import com.weltato.musicclock.midifile.event.ChannelEvent;
import com.weltato.musicclock.midifile.event.MidiEvent;
import com.weltato.musicclock.midifile.event.NoteEvent;
import com.weltato.musicclock.midifile.event.meta.TempoEvent;

public final class MidiParser {

    // First track holding a note-on event; otherwise a track whose first
    // channel event has the given channel; otherwise an empty track.
    public static MidiSequence findTrack(MidiFile file, int channel) {
        // Tracks are scanned in file order, so an earlier track wins.
        for (MidiSequence track : file.getTracks()) {
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof NoteEvent) {
                    return track;
                }
            }
        }
        for (MidiSequence track : file.getTracks()) {
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof ChannelEvent) {
                    if (((ChannelEvent)event).getChannel()==channel) {
                        return track;
                    }
                    // Only the first channel event of each track is checked.
                    break;
                }
            }
        }
        return new MidiSequence();
    }

    /**
     * The findTrack track, each event's time set to its tick in beats.
     */
    public static MidiSequence parse(MidiFile file, int channel) {
        MidiSequence track = findTrack(file, channel);
        for (MidiEvent event : track.getEvents()) {
            event.setTime(event.getTick() / (float) file.getDivision());
        }
        return track;
    }

    /**
     * Milliseconds that 120 beats last at the file's tempo.
     */
    public static float getDuration(MidiFile file) {
        return 120 * 60000f / getTempo(file);
    }

    /**
     * Returns the BPM of the first tempo event found across tracks in order, or 120 when there is
     * none.
     */
    public static float getTempo(MidiFile midi) {
        for (MidiSequence track : midi.getTracks()) {
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof TempoEvent) {
                    return ((TempoEvent)event).getBpm();
                }
            }
        }
        return 120;
    }
}
