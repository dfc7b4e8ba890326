package com.weltario.kalinba.lib.note;

/**
 * A NoteFinder over an array of the equal-tempered notes C0 to B8 (A4 = 440 Hz). A frequency
 * below or above the table takes its first or last note.
 */
public class ArrayNoteFinder implements NoteFinder {
    private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private static final int LOWEST_OCTAVE = 0;
    private static final int OCTAVES = 9;
    private static final NoteName[] NOTES = new NoteName[NAMES.length * OCTAVES];
    private static final double[] FREQUENCIES = new double[NAMES.length * OCTAVES];

    static {
        for (int i = 0; i < NOTES.length; i++) {
            int octave = LOWEST_OCTAVE + i / NAMES.length;
            NOTES[i] = new NoteName(NAMES[i % NAMES.length] + octave);
            // MIDI number of C0 is 12 and A4 (69) is 440 Hz.
            int midi = 12 + 12 * LOWEST_OCTAVE + i;
            FREQUENCIES[i] = 440.0 * Math.pow(2, (midi - 69) / 12.0);
        }
    }

    private double currentFrequency = -1;
    private int index = -1;

    @Override
    public void setFrequency(double frequency) {
        if (frequency <= 0 || Double.isNaN(frequency)) {
            currentFrequency = -1;
            index = -1;
            return;
        }
        currentFrequency = frequency;
        int best = 0;
        // Nearest on the log scale, so that the split between two notes lies half a semitone away.
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < FREQUENCIES.length; i++) {
            double distance = Math.abs(Math.log(frequency / FREQUENCIES[i]));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        index = best;
    }

    @Override
    public NoteName getNoteName() {
        return index < 0 ? null : NOTES[index];
    }

    @Override
    public double getRealFrequency() {
        return index < 0 ? -1 : FREQUENCIES[index];
    }

    /**
     * The frequency last set, or -1 when there was no pitch.
     */
    public double getCurrentFrequency() {
        return currentFrequency;
    }

    /**
     * The exact frequency of the named note, or -1 when the table has no such note.
     */
    public double getFrequencyByNoteName(NoteName name) {
        for (int i = 0; i < NOTES.length; i++) {
            if (NOTES[i].equals(name)) {
                return FREQUENCIES[i];
            }
        }
        return -1;
    }
}
