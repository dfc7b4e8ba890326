package com.weltario.kalinba.lib.converter;

/**
 * Turns the bytes that the recorder read into samples.
 */
public interface ArrayConverter {
    void convert(byte[] input, float[] output);
}
