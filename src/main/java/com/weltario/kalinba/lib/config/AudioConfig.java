package com.weltario.kalinba.lib.config;

/**
 * How the tuner records: the AudioRecord parameters and how many samples each read takes.
 */
public interface AudioConfig {
    int getSampleRate();

    int getReadSize();

    int getInputSource();

    int getInputChannel();

    int getInputFormat();

    int getInputBufferSize();
}
