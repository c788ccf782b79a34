/*
 * Reads a Standard MIDI File. A 14-byte header gives the format, track count and ticks per beat,
 * then one MidiSequence per counted track is read in turn from the same stream. A header without
 * the magic leaves zero tracks, so the result is empty rather than an error.
 */
package com.weltato.musicclock.midifile;

import com.weltato.musicclock.codec.ByteUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

// SMF file structure: Header + Tracks.
public final class MidiFile {

    private int format;
    private int trackCount;
    private int division;
    private ArrayList<MidiSequence> tracks;

    private MidiFile(int division, ArrayList<MidiSequence> tracks) {

        this.division = division;
        // A negative division falls back to 480 ticks per beat.
        if (division<0) {
            this.division = 480;
        }

        this.tracks = tracks;
        trackCount = this.tracks.size();
        // One track or none gives format 0; two or more give format 1.
        format = trackCount<=1 ? 0 : 1;
    }

    private MidiFile(int division) {
        this(480, new ArrayList<MidiSequence>());
    }

    public MidiFile() {
        this(480);
    }

    public final ArrayList<MidiSequence> getTracks() {
        return tracks;
    }

    public final int getDivision() {
        return division;
    }

    public MidiFile(InputStream stream) throws IOException {
        // BufferedInputStream supports mark and reset, which MidiEvent.readEvent uses for running
        // status.
        stream = new BufferedInputStream(stream);
        byte buf[] = new byte[14];

        stream.read(buf);

        if (!ByteUtils.equalPrefix(buf,MTHD_MAGIC,0,4)) {
            System.out.println("File identifier not MThd. Exiting");
            format = 0;
            trackCount = 0;
            division = 480;
        } else {
            format = ByteUtils.readBigEndian(buf, 8, 2);
            trackCount = ByteUtils.readBigEndian(buf, 10, 2);
            division = ByteUtils.readBigEndian(buf, 12, 2);
        }

        tracks = new ArrayList<MidiSequence>();

        for (int i=0; i<trackCount; i++) {
            tracks.add(new MidiSequence(stream));
        }
    }
    public final static byte[] MTHD_MAGIC = {0x4D, 0x54, 0x68, 0x64}; // "MThd"
}
