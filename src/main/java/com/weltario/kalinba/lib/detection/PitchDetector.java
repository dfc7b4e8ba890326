package com.weltario.kalinba.lib.detection;

/**
 * Finds the pitch of a buffer of samples, in Hz.
 */
public interface PitchDetector {
    double detect(float[] buffer);
}
