/*
 * Tests ArrayNoteFinder on its own, without Robolectric. setFrequency followed by getNoteName must
 * pick the nearest note, and the finder keeps both the note's frequency and the frequency it was
 * given. Frequencies outside the table fall to its first or last note, -1 gives no note, and note
 * names map back to frequencies.
 */
package com.weltario.kalinba.lib.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ArrayNoteFinderTest {

    /**
     * The finder holds state: getNoteName and the getters report on the last setFrequency.
     */
    private static NoteName find(ArrayNoteFinder finder, double frequency) {
        finder.setFrequency(frequency);
        return finder.getNoteName();
    }

    @Test
    public void nearestNoteAndOctave() {
        ArrayNoteFinder finder = new ArrayNoteFinder();
        assertEquals("A4", find(finder, 443).getName());
        assertEquals(440.0, finder.getRealFrequency(), 1e-9);
        assertEquals(443.0, finder.getCurrentFrequency(), 1e-9);
        assertEquals("C5", find(finder, 523.25).getName());
        // 500 Hz is nearer B4 (about 493.9 Hz) than C5 (523.25 Hz), so B4 wins.
        assertEquals("B4", find(finder, 500).getName());
        // Half a semitone above A4 is about 452.9 Hz.
        assertEquals("A4", find(finder, 452.5).getName());
        assertEquals("A#4", find(finder, 453.3).getName());
    }

    @Test
    public void edgesOfTheTable() {
        ArrayNoteFinder finder = new ArrayNoteFinder();
        assertEquals("C0", find(finder, 5).getName());
        assertEquals("B8", find(finder, 20000).getName());
    }

    @Test
    public void noPitchGivesNoNote() {
        ArrayNoteFinder finder = new ArrayNoteFinder();
        assertNull(find(finder, -1));
        assertEquals(-1, finder.getRealFrequency(), 0);
        assertEquals(-1, finder.getCurrentFrequency(), 0);
    }

    @Test
    public void frequencyByNoteName() {
        ArrayNoteFinder finder = new ArrayNoteFinder();
        assertEquals(261.63, finder.getFrequencyByNoteName(new NoteName("C4")), 0.01);
        // An empty name gives -1 rather than an exception.
        assertEquals(-1, finder.getFrequencyByNoteName(new NoteName("")), 0);
    }
}
