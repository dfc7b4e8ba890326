/*
 * Converts small Scores with ScoreToMidi.convertToMidiBytes and checks the resulting bytes. The
 * header and tempo are found by searching for their byte patterns. The note track is read event by
 * event, from just after the key signature meta event up to the end-of-track event. indexOf
 * returns the first match at or after from, or -1, and readVariableLength decodes the MIDI delta
 * times between events.
 */
package com.weltario.kalinba.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.bean.ScoreNote;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreToMidiTest {

    private static int indexOf(byte[] data, int[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                // & 0xFF turns the signed byte into 0..255, so it can be compared with patterns
                // written as unsigned values such as 0xFF.
                if ((data[i + j] & 0xFF) != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /**
     * Each byte carries 7 bits and a set high bit means another byte follows; the method returns
     * the value and the position after it. For example, 0x83 0x60 gives (3 << 7) | 0x60 = 384 + 96
     * = 480.
     */
    private static int[] readVariableLength(byte[] data, int pos) {
        int value = 0;
        int b;
        do {
            b = data[pos++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return new int[]{value, pos};
    }

    @Test
    public void scoreBecomesMidiWithHeaderTempoAndOneNoteOnPerNote() throws Exception {
        Score score = new Score("song");
        int[] pitches = {60, 64, 67};
        for (int pitch : pitches) {
            score.addNote(new ScoreNote("n", 500, pitch, 0, 90));
        }
        score.setTempo(100);

        byte[] midi = ScoreToMidi.convertToMidiBytes(score);

        // header: length 6, format 1 (tracks played together), two tracks, 480 ticks per quarter note
        assertTrue(indexOf(midi, new int[]{0, 0, 0, 6, 0, 1, 0, 2, 0x01, 0xE0}, 0) >= 0);
        // tempo meta event: 60000000 / 100 BPM = 600000 us per quarter note
        assertTrue(indexOf(midi, new int[]{0xFF, 0x51, 0x03, 0x09, 0x27, 0xC0}, 0) >= 0);

        // note track events follow the key signature meta event
        int pos = indexOf(midi, new int[]{0xFF, 0x59, 0x02, 0x00, 0x00}, 0) + 5;
        List<Integer> onPitches = new ArrayList<>();
        long tick = 0;
        List<Long> onTicks = new ArrayList<>();
        // Every non-meta event is taken to be three bytes long (status, pitch, velocity), which
        // fits note-on and note-off; the first meta event met must be end of track (0x2F).
        while (true) {
            int[] delta = readVariableLength(midi, pos);
            tick += delta[0];
            pos = delta[1];
            int status = midi[pos] & 0xFF;
            if (status == 0xFF) {
                assertEquals(0x2F, midi[pos + 1] & 0xFF);
                break;
            }
            if (status == 0x90) {
                onPitches.add(midi[pos + 1] & 0xFF);
                onTicks.add(tick);
                // Every note-on must carry the velocity of 90 given to each ScoreNote.
                assertEquals(90, midi[pos + 2] & 0xFF);
            } else {
                assertEquals(0x80, status);
            }
            pos += 3;
        }
        assertEquals(3, onPitches.size());
        // A quarter note at 100 BPM lasts 600 ms, so 500 ms is 500 / 600 × 480 = 400 ticks.
        for (int i = 0; i < pitches.length; i++) {
            assertEquals(pitches[i], (int) onPitches.get(i));
        }
        // 500 ms at 100 BPM and 480 ticks per quarter note is 400 ticks between notes
        assertArrayEquals(new Long[]{0L, 400L, 800L}, onTicks.toArray(new Long[0]));
    }

    @Test
    public void sharpsAndFlatsRaiseAndLowerThePitchAndAnOverlappingNoteStartsWhenTheLastEnds() throws Exception {
        Score score = new Score("chord");
        // C#4 lasts 480 ticks, but the next note starts 48 ticks later
        score.addNote(new ScoreNote("C#4", 50));
        score.getNotes().get(0).setDurationTicks(480);
        score.addNote(new ScoreNote("Eb4", 500));
        // Names become MIDI numbers: C#4 is 61, one above C4's 60, and Eb4 is 63, one below E4's
        // 64.
        assertEquals(61, score.getNotes().get(0).getPitch());
        assertEquals(63, score.getNotes().get(1).getPitch());

        byte[] midi = ScoreToMidi.convertToMidiBytes(score);
        int pos = indexOf(midi, new int[]{0xFF, 0x59, 0x02, 0x00, 0x00}, 0) + 5;
        // C#4 on at 0, off after 480 ticks, Eb4 on right away, off after its 240 ticks, end of track
        int[] track = new int[midi.length - pos];
        for (int i = 0; i < track.length; i++) {
            track[i] = midi[pos + i] & 0xFF;
        }
        // 0x83 0x60 is a delta of 480, and 0x81 0x70 is (1 << 7) | 0x70 = 240; the velocity is 80
        // for these notes, which are built without one, and each note-off carries 0.
        assertArrayEquals(new int[]{0, 0x90, 61, 80, 0x83, 0x60, 0x80, 61, 0, 0, 0x90, 63, 80, 0x81, 0x70, 0x80, 63, 0, 0, 0xFF, 0x2F, 0}, track);
    }
}
