/*
 * Plays a synthetic tone into Robolectric's AudioRecord shadow and runs the Kalinba singleton's
 * init, start and stop around it. It then checks the note and the two frequencies that the
 * listener received last. listen waits for three pitch reports before it stops, and tearDown
 * clears the audio source between tests.
 */
package com.weltario.kalinba.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltario.kalinba.lib.listener.OnResultListener;
import com.weltario.kalinba.lib.note.NoteName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The tuner's pipeline as TuningActivity starts it: microphone samples through the pitch
 * processor and the note finder to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class KalinbaTest {

    private static class Result implements OnResultListener {
        /**
         * Waiting for three reports rather than one lets the pipeline settle before the last
         * values are read; the fields are volatile because the reports may come from a thread
         * other than the test's.
         */
        final CountDownLatch latch = new CountDownLatch(3);
        volatile NoteName note;
        volatile double realFrequency;
        volatile double currentFrequency;

        @Override
        public void onPitch(NoteName note, double pitchInHz, double currentFrequency) {
            this.note = note;
            this.realFrequency = pitchInHz;
            this.currentFrequency = currentFrequency;
            latch.countDown();
        }

        @Override
        public void onPcmResult(float[] pcm) {
        }
    }

    /** Feeds the microphone a sine of the given frequency (0 is silence) at 44100 Hz. */
    public static void playTone(final double frequency) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // position keeps counting across reads, so the sine continues smoothly from one buffer
            // into the next; at frequency 0 every sample is 0, which is silence.
            long position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, position++) {
                    // An amplitude of 12000 stays well inside the short range of -32768 to 32767,
                    // so the tone never clips.
                    audioData[offsetInShorts + i] = (short) (12000 * Math.sin(2 * Math.PI * frequency * position / 44100));
                }
                // Every request is filled in full, so the source never runs dry and only stop ends
                // the reading.
                return sizeInShorts;
            }
        });
    }

    private static Result listen(double frequency) throws InterruptedException {
        playTone(frequency);
        Result result = new Result();
        Kalinba.getInstance().init(result);
        Kalinba.getInstance().start();
        // Fails the test if three reports haven't arrived within 10 seconds; stop is called only
        // after they have.
        assertTrue(result.latch.await(10, TimeUnit.SECONDS));
        Kalinba.getInstance().stop();
        return result;
    }

    private static double cents(double measured, double expected) {
        // Distance in cents, 1200 × log2(measured / expected); for example, 445 against 440 gives
        // about 19.6 cents.
        return 1200 * Math.log(measured / expected) / Math.log(2);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void sineIsFoundAsItsNote() throws InterruptedException {
        Result a4 = listen(440);
        assertEquals("A4", a4.note.getName());
        // realFrequency is the note's own frequency, so it must be exactly 440, while the measured
        // currentFrequency only has to fall within 5 cents.
        assertEquals(440, a4.realFrequency, 1e-6);
        assertEquals(0, cents(a4.currentFrequency, 440), 5);

        Result c5 = listen(523.25);
        assertEquals("C5", c5.note.getName());
        assertEquals(0, cents(c5.currentFrequency, 523.25), 5);
        assertEquals(523.25, Kalinba.getInstance().getFrequencyByNoteName(new NoteName("C5")), 0.01);
    }

    @Test
    public void silenceGivesNoNote() throws InterruptedException {
        Result silence = listen(0);
        assertNull(silence.note);
        // Silence must give no note and -1 as the measured frequency.
        assertEquals(-1, silence.currentFrequency, 0);
    }
}
