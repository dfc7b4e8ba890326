package com.weltario.kalinba.lib.note;

/**
 * Maps a measured frequency to the nearest note.
 */
public interface NoteFinder {
    /**
     * The frequency just measured, in Hz; zero or less means no pitch was found.
     */
    void setFrequency(double frequency);

    /**
     * The note nearest to the last frequency, or null when there was no pitch.
     */
    NoteName getNoteName();

    /**
     * The exact frequency of that note, or -1 when there was no pitch.
     */
    double getRealFrequency();
}
