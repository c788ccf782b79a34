/*
 * Plays a parsed MIDI sequence on the shared MidiSynth from its own thread, sleeping between note
 * events to reproduce their timing. Velocities above zero become note-ons scaled by volumeScale,
 * and a zero velocity becomes a note-off. An interrupt during a wait ends playback.
 */
package com.weltato.musicclock;

import com.weltato.musicclock.synth.MidiSynth;
import com.weltato.musicclock.midifile.MidiSequence;
import com.weltato.musicclock.midifile.event.MidiEvent;
import com.weltato.musicclock.midifile.event.NoteEvent;

final class MelodyPlayerTask implements Runnable {
    final AndroidLauncher launcher;
    final MidiSequence sequence;
    final float timeScale;
    final float volumeScale;

    MelodyPlayerTask(AndroidLauncher launcher, MidiSequence sequence, float timeScale, float volumeScale) {
        this.launcher = launcher;
        this.sequence = sequence;
        this.timeScale = timeScale;
        this.volumeScale = volumeScale;
    }

    @Override
    public void run() {
        float lastTime = 0;
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        for (MidiEvent event : sequence.getEvents()) {
            if (event instanceof NoteEvent) {
                float time = event.getTime();
                try {
                    // Waits for the gap since the previous note event multiplied by timeScale,
                    // e.g. events at times 480 and 720 with scale 0.5 give a wait of 120 ms.
                    // Non-note events never update lastTime.
                    Thread.sleep((long) ((time - lastTime) * timeScale));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                lastTime = time;

                int note = ((NoteEvent)event).getNote();
                int velocity = ((NoteEvent)event).getVelocity();
                if (velocity > 0) {
                    MidiSynth.getInstance().noteOn(note, (int)(velocity*volumeScale));
                } else
                    MidiSynth.getInstance().noteOff(note);
            }
        }
    }
}
