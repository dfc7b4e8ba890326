/*
 * Stand-in for the kalimba-native library that KalimbaSynth loads (the real library is not
 * available). It gives the key layout that PracticePlayActivity's key dialog lists (C, G, D, A,
 * Eb, Bb, each with its offset in semitones) and synthesizes a plucked tine as 2.5 s of 16-bit
 * little-endian mono PCM at 44.1 kHz: a sine at the note's pitch with a quieter octave partial,
 * a short attack and an exponential decay. Built by build.sh into target/native.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

#define SAMPLE_RATE 44100
#define NUM_SAMPLES (SAMPLE_RATE * 5 / 2)

static const char *KEY_NAMES[] = {"C", "G", "D", "A", "Eb", "Bb"};
static const int KEY_SEMITONES[] = {0, -5, 2, -3, 3, -2};
static const char *SHARP_NAMES[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

/* "C4", "F#3", "Bb5" -> MIDI number; -1 when the name cannot be read. */
static int midi_number(const char *name) {
    static const int letters[] = {9, 11, 0, 2, 4, 5, 7}; /* A..G */
    if (name == NULL || name[0] < 'A' || name[0] > 'G') return -1;
    int pitch = letters[name[0] - 'A'];
    const char *rest = name + 1;
    if (*rest == '#') { pitch++; rest++; } else if (*rest == 'b') { pitch--; rest++; }
    char *end;
    long octave = strtol(rest, &end, 10);
    if (end == rest || *end != '\0') return -1;
    return pitch + (int) (octave + 1) * 12;
}

static jstring note_name(JNIEnv *env, int midi) {
    char buf[8];
    snprintf(buf, sizeof buf, "%s%d", SHARP_NAMES[((midi % 12) + 12) % 12], midi / 12 - 1);
    return (*env)->NewStringUTF(env, buf);
}

static int transposed_midi(JNIEnv *env, jstring noteName, jint transpose) {
    if (noteName == NULL) return -1;
    const char *name = (*env)->GetStringUTFChars(env, noteName, NULL);
    int midi = midi_number(name);
    (*env)->ReleaseStringUTFChars(env, noteName, name);
    return midi < 0 ? -1 : midi + transpose;
}

JNIEXPORT jbyteArray JNICALL Java_com_weltario_kalinba_lib_synth_KalimbaSynth_nativeGenerateNote(
        JNIEnv *env, jobject self, jstring noteName, jint transpose) {
    int midi = transposed_midi(env, noteName, transpose);
    if (midi < 0 || midi > 127) return NULL;
    double freq = 440.0 * pow(2.0, (midi - 69) / 12.0);
    jbyte *pcm = malloc(NUM_SAMPLES * 2);
    if (pcm == NULL) return NULL;
    for (int i = 0; i < NUM_SAMPLES; i++) {
        double t = (double) i / SAMPLE_RATE;
        double envelope = fmin(1.0, t / 0.005) * exp(-3.0 * t);
        double wave = sin(2 * M_PI * freq * t) + 0.3 * sin(4 * M_PI * freq * t) * exp(-6.0 * t);
        short sample = (short) (wave * envelope * 0.6 * 32767);
        pcm[2 * i] = (jbyte) (sample & 0xFF);
        pcm[2 * i + 1] = (jbyte) ((sample >> 8) & 0xFF);
    }
    jbyteArray result = (*env)->NewByteArray(env, NUM_SAMPLES * 2);
    if (result != NULL) (*env)->SetByteArrayRegion(env, result, 0, NUM_SAMPLES * 2, pcm);
    free(pcm);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_weltario_kalinba_lib_synth_KalimbaSynth_nativeGetTransposedNote(
        JNIEnv *env, jobject self, jstring noteName, jint transpose) {
    int midi = transposed_midi(env, noteName, transpose);
    return midi < 0 ? NULL : note_name(env, midi);
}

JNIEXPORT jint JNICALL Java_com_weltario_kalinba_lib_synth_KalimbaSynth_getNumKeysNative(JNIEnv *env, jclass cls) {
    return (jint) (sizeof KEY_SEMITONES / sizeof KEY_SEMITONES[0]);
}

JNIEXPORT jstring JNICALL Java_com_weltario_kalinba_lib_synth_KalimbaSynth_getKeyNameNative(JNIEnv *env, jclass cls, jint index) {
    return (*env)->NewStringUTF(env, KEY_NAMES[index]);
}

JNIEXPORT jint JNICALL Java_com_weltario_kalinba_lib_synth_KalimbaSynth_getKeySemitonesNative(JNIEnv *env, jclass cls, jint index) {
    return KEY_SEMITONES[index];
}
