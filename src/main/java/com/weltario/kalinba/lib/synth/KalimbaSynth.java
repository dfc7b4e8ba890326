/*
 * Plays kalimba notes by asking a native library for 16-bit little-endian PCM and playing it
 * through static-mode AudioTracks. The key layout is read from native code once when the class
 * loads. Untransposed natural notes from C2 to B6 are rendered in the constructor and cached by
 * name; other notes are rendered when they are played. Each play creates its own AudioTrack and
 * keeps it in a list of at most eight. A main-thread handler releases each track 2700 ms after it
 * starts, and release() tears down every track that remains.
 */
package com.weltario.kalinba.lib.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Kalimba Synthesizer — Pure Native Backend
 * ========================================
 *
 * Note generation is handled by the native library. This Java class is a thin JNI wrapper that:
 *
 *   1. Queries the native side for the key layout (names + semitone offsets)
 *   2. Calls nativeGenerateNote() to retrieve synthesized PCM
 *   3. Converts the byte[] into a short[] AudioTrack buffer
 *   4. Manages playback state (up to 8 concurrent AudioTracks via FIFO rotation)
 *   5. Exposes setKeyIndex / setTranspose
 */
public class KalimbaSynth {

    private static final String TAG = "KalimbaSynth";

    // ── Constants ────────────────────────────────────────────────────────
    private static final int SAMPLE_RATE = 44100;
    private static final float NOTE_DURATION = 2.5f;
    private static final int NUM_SAMPLES = (int) (SAMPLE_RATE * NOTE_DURATION);
    /**
     * playNote evicts the oldest tracks until fewer than this many remain, then adds one, so the
     * list never holds more than eight.
     */
    private static final int MAX_CONCURRENT_TRACKS = 8;

    // ── Native method declarations ───────────────────────────────────────

    /**
     * Generates a Kalimba note as 16-bit PCM.
     * @param noteName The note letter+octave (e.g. "C4")
     * @param transpose Semitones to transpose
     * @return byte[] containing 16-bit LE PCM samples
     */
    private native byte[] nativeGenerateNote(String noteName, int transpose);

    /**
     * Returns the transposed note name without regenerating audio.
     */
    private native String nativeGetTransposedNote(String noteName, int transpose);

    /**
     * @return Total number of keys in the layout.
     */
    private static native int getNumKeysNative();

    /**
     * @param index Key index (0 to getNumKeysNative()-1)
     * @return The key name at the given index.
     */
    private static native String getKeyNameNative(int index);

    /**
     * @param index Key index (0 to getNumKeysNative()-1)
     * @return The semitone offset for the key at the given index.
     */
    private static native int getKeySemitonesNative(int index);

    // ── Pre-queried data from native side ────────────────────────────────
    public static final String[] KEY_NAMES;
    /**
     * Parallel to KEY_NAMES: the entry at index i is the semitone offset that setKeyIndex(i)
     * applies.
     */
    public static final int[] KEY_SEMITONES;

    static {
        // The library must be loaded before the static block makes its first native call.
        System.loadLibrary("kalimba-native");

        // Dynamically discover the key layout from the native library
        KEY_NAMES = new String[getNumKeysNative()];
        // Both arrays are sized from the same native count, so every index valid in one is valid
        // in the other.
        KEY_SEMITONES = new int[getNumKeysNative()];

        for (int i = 0; i < KEY_NAMES.length; i++) {
            KEY_NAMES[i] = getKeyNameNative(i);
            KEY_SEMITONES[i] = getKeySemitonesNative(i);
        }
    }

    // ── Sample cache (pre-rendered PCM from native) ──────────────────────
    private final HashMap<String, short[]> sampleCache = new HashMap<>();

    // ── Playback state ───────────────────────────────────────────────────
    private int currentKeyIndex = 0;
    /**
     * Set by two setters that can overwrite each other: setTranspose clamps its value, but
     * setKeyIndex copies the key offset without clamping.
     */
    private int transposeSemitones = 0;

    // ── AudioTrack management ────────────────────────────────────────────
    private final List<AudioTrack> activeTracks = new ArrayList<>();
    /**
     * Bound to the main looper, so delayed cleanups run on the main thread no matter which thread
     * called playNote.
     */
    private final Handler cleanupHandler = new Handler(Looper.getMainLooper());

    // ── Constructor ─────────────────────────────────────────────────────

    public KalimbaSynth() {
        // Pre-render the untransposed notes via native library for instant playback
        String[] notes = {"C2", "D2", "E2", "F2", "G2", "A2", "B2", "C3", "D3", "E3", "F3", "G3", "A3", "B3",
                "C4", "D4", "E4", "F4", "G4", "A4", "B4", "C5", "D5", "E5", "F5", "G5", "A5", "B5", "C6", "D6",
                "E6", "F6", "G6", "A6", "B6"};

        // Renders the 35 listed names, five octaves of seven naturals each. A null result is not
        // cached, so that note is rendered on demand later.
        for (int i = 0; i < notes.length; i++) {
            short[] sample = generateSample(notes[i], 0);
            if (sample != null) sampleCache.put(notes[i], sample);
        }
    }

    /**
     * Generates audio sample via native code and converts to short[].
     */
    private short[] generateSample(String note, int transpose) {
        try {
            // May return null, in which case no sample is produced.
            byte[] pcmBytes = nativeGenerateNote(note, transpose);
            if (pcmBytes == null) return null;

            // Convert byte[] (16-bit LE) to short[]
            short[] shorts = new short[pcmBytes.length / 2];
            // Each pair of bytes becomes one sample, low byte first: bytes 0x34, 0x12 give 0x1234.
            // With an odd byte count the last byte is dropped, so 7 bytes give 3 samples.
            ByteBuffer.wrap(pcmBytes).order(ByteOrder.LITTLE_ENDIAN)
                      .asShortBuffer().get(shorts);
            return shorts;

        } catch (Exception e) {
            // Any exception is logged and reported as a null sample, which playNote treats as
            // nothing to play.
            Log.e(TAG, "Failed to generate note sample", e);
            return null;
        }
    }

    // ── Public API ──────────────────────────────────────────────────────

    /**
     * Sets the active key index (0 to KEY_NAMES.length-1).
     */
    public void setKeyIndex(int index) {
        // An out-of-range index is ignored and leaves both key and transpose unchanged.
        if (index >= 0 && index < KEY_SEMITONES.length) {
            currentKeyIndex = index;
            transposeSemitones = KEY_SEMITONES[index];
        }
    }

    /**
     * Sets the global transposition in semitones (-12 to 12).
     */
    public void setTranspose(int semitones) {
        // Clamps to the range -12 to 12: 15 becomes 12 and -20 becomes -12.
        transposeSemitones = Math.max(-12, Math.min(12, semitones));
    }

    /**
     * @return The current key index.
     */
    public int getKeyIndex() {
        return currentKeyIndex;
    }

    /**
     * @return The current key name.
     */
    public String getCurrentKeyName() {
        // currentKeyIndex only ever holds 0 or a checked index, but this throws if the native
        // layout has no keys.
        return KEY_NAMES[currentKeyIndex];
    }

    /**
     * @return Current transposition in semitones.
     */
    public int getTranspose() {
        return transposeSemitones;
    }

    /**
     * Plays a note. Uses the native engine (pre-rendered waveform).
     *
     * @param noteName The base note name (e.g., "C4") — before transpose
     */
    public void playNote(String noteName) {
        // Use native to get the transposed note name if needed
        String soundNote = noteName;
        // With no transposition, the base name is looked up directly in the cache.
        if (transposeSemitones != 0) {
            String transposed = nativeGetTransposedNote(noteName, transposeSemitones);
            // On a null or empty result, the base name is used, so a cached untransposed sample
            // plays.
            if (transposed != null && !transposed.isEmpty()) {
                soundNote = transposed;
            }
        }

        // Cache keys are untransposed names, so a hit means the transposed name is one of the 35
        // pre-rendered notes.
        short[] sample = sampleCache.get(soundNote);
        if (sample == null) {
            // On a cache miss, the note is rendered from the base name plus the transposition
            // rather than from the looked-up name. The result is not stored in the cache.
            sample = generateSample(noteName, transposeSemitones);
        }
        // If native rendering failed, nothing is played.
        if (sample == null) return;

        // Rotate tracks if max reached (FIFO)
        synchronized (activeTracks) {
            // Removes from index 0, the oldest track, and stops and releases it. Errors are
            // swallowed so that the eviction still completes.
            while (activeTracks.size() >= MAX_CONCURRENT_TRACKS) {
                AudioTrack old = activeTracks.remove(0);
                try {
                    old.stop();
                    old.release();
                } catch (Exception ignored) {}
            }
        }

        // Static mode needs a buffer large enough for the whole sample: 1000 samples need 2000
        // bytes.
        int bufferSize = sample.length * 2; // bytes (16-bit = 2 bytes per sample)
        AudioTrack track = null;
        try {
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build())
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .build();

            // In static mode the data must be written before play(), and the whole sample goes
            // into the track at once.
            track.write(sample, 0, sample.length);
            track.play();

            final AudioTrack finalTrack = track;
            // The list is guarded on every access, because the cleanup callback runs on the main
            // thread while playNote may run on another. Once registered, the track is released
            // 2700 ms later unless rotation or release() gets to it first.
            synchronized (activeTracks) {
                activeTracks.add(finalTrack);
            }

            // Schedule cleanup after note duration (~2.5s) + buffer margin
            cleanupHandler.postDelayed(() -> releaseTrack(finalTrack), 2700L);

        } catch (Exception e) {
            // Failures are logged and not rethrown, so a note that cannot be played is silently
            // skipped.
            Log.e(TAG, "Failed to create/play AudioTrack", e);
            // Release track if creation failed before list registration
            if (track != null) {
                try { track.release(); } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Safely stops and releases a single AudioTrack and removes it from the active list.
     */
    private void releaseTrack(AudioTrack track) {
        // Stop and release errors are swallowed so that the list removal below still runs. A track
        // already evicted by rotation is no longer listed, so the removal has no effect.
        try {
            track.stop();
            track.release();
        } catch (Exception ignored) {}
        synchronized (activeTracks) {
            activeTracks.remove(track);
        }
    }

    /**
     * Releases all audio resources. Call on lifecycle teardown.
     * Cancels pending cleanup callbacks before releasing tracks.
     */
    public void release() {
        // A null token removes every pending cleanup, so none runs against tracks that are
        // released here.
        cleanupHandler.removeCallbacksAndMessages(null);
        synchronized (activeTracks) {
            for (AudioTrack track : activeTracks) {
                try {
                    track.stop();
                    track.release();
                } catch (Exception ignored) {}
            }
            activeTracks.clear();
        }
    }
}
