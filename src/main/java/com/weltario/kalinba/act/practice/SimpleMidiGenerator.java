/*
 * Builds short melodies as lists of note records and turns them into Standard MIDI File bytes.
 * Each generator walks a fixed pitch array, adding a record per note at a running tick and
 * advancing that tick by the note's length; any extra advance leaves a silent gap. generateSong
 * picks a generator by its name string, and generateMidi serializes the result. generateMidi
 * writes a header chunk, a tempo track and a note track, in that order, into one buffer. Each
 * track is built in its own buffer first so that its byte length can be written before its data.
 */
package com.weltario.kalinba.act.practice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SimpleMidiGenerator {

    private static final int DEFAULT_TEMPO = 120;
    /**
     * Tick resolution for every generator. writeHeader also writes it as the file's division, so
     * changing it keeps the note timings and the header in step.
     */
    private static final int TICKS_PER_QUARTER = 480;

    /**
     * MIDI note numbers, with 60 as middle C and 12 steps per octave. This is why the generators
     * add a multiple of 12 to move a phrase up whole octaves.
     */
    private static final int C2 = 36;
    private static final int D2 = 38;
    private static final int E2 = 40;
    private static final int F2 = 41;
    private static final int G2 = 43;
    private static final int A2 = 45;
    private static final int B2 = 47;
    private static final int C3 = 48;
    private static final int D3 = 50;
    private static final int E3 = 52;
    private static final int F3 = 53;
    private static final int G3 = 55;
    private static final int A3 = 57;
    private static final int B3 = 59;
    private static final int C4 = 60;
    private static final int D4 = 62;
    private static final int E4 = 64;
    private static final int F4 = 65;
    private static final int G4 = 67;
    private static final int A4 = 69;
    private static final int B4 = 71;
    private static final int C5 = 72;
    private static final int D5 = 74;
    private static final int E5 = 76;
    private static final int F5 = 77;
    private static final int G5 = 79;
    private static final int A5 = 81;
    private static final int B5 = 83;
    private static final int C6 = 84;
    private static final int D6 = 86;
    private static final int E6 = 88;
    private static final int F6 = 89;
    private static final int G6 = 91;
    private static final int A6 = 93;
    private static final int B6 = 95;

    /**
     * One note as a pitch, an absolute start position and a length, all in ticks. writeNoteTrack
     * turns the absolute start into a delta from the end of the previous record.
     */
    public static class NoteData {
        public int noteNumber;
        public long startTick;
        public int durationTicks;

        public NoteData(int noteNumber, long startTick, int durationTicks) {
            this.noteNumber = noteNumber;
            this.startTick = startTick;
            this.durationTicks = durationTicks;
        }
    }

    /**
     * Four passes of the base phrase, each one octave higher, then three more passes two octaves
     * up, then one pass in half notes an octave up. Each quarter-note pass takes 14 × 480 + 480 =
     * 7200 ticks, so the half-note pass starts at 7 × 7200 = 50400.
     */
    public static List<NoteData> generateTwinkleVariations() {
        List<NoteData> notes = new ArrayList<>();
        
        int[] base = {C4, C4, G4, G4, A4, A4, G4, F4, F4, E4, E4, D4, D4, C4};
        long tick = 0;
        
        for (int v = 0; v < 4; v++) {
            // The pass index times 12 gives shifts of 0, 12, 24 and 36 semitones. The highest
            // pitch here becomes 69 + 36 = 105.
            int shift = v * 12;
            for (int note : base) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            // Advancing the tick without adding a note leaves a one-beat rest between passes.
            tick += TICKS_PER_QUARTER;
        }
        
        for (int v = 0; v < 3; v++) {
            for (int note : base) {
                notes.add(new NoteData(note + 24, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER;
        }
        
        for (int note : base) {
            // Each note lasts two beats, and the tick advances by the same amount, so notes stay
            // back to back.
            notes.add(new NoteData(note + 12, tick, TICKS_PER_QUARTER * 2));
            tick += TICKS_PER_QUARTER * 2;
        }
        
        return notes;
    }

    /**
     * Four octave-shifted passes of a 25-note phrase, each followed by a two-beat rest. One pass
     * is 25 × 480 + 960 = 12960 ticks, and the top pitch is 79 + 36 = 115.
     */
    public static List<NoteData> generateHappyBirthdayVariations() {
        List<NoteData> notes = new ArrayList<>();
        
        int[] base = {G4, G4, A4, G4, C5, B4, G4, G4, A4, G4, D5, C5, G4, G4, G5, E5, C5, B4, A4, F5, F5, E5, C5, D5, C5};
        long tick = 0;
        
        for (int v = 0; v < 4; v++) {
            int shift = v * 12;
            for (int note : base) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER * 2;
        }
        
        return notes;
    }

    /**
     * Five passes, each two 13-note lines that end on a held two-beat note. One pass spans 2 × (13
     * × 480 + 960) = 14400 ticks, and the fifth pass is shifted by 48 semitones.
     */
    public static List<NoteData> generateMaryLambVariations() {
        List<NoteData> notes = new ArrayList<>();
        
        int[] base1 = {E4, D4, C4, D4, E4, E4, E4, D4, D4, D4, E4, G4, G4};
        int[] base2 = {E4, D4, C4, D4, E4, E4, E4, E4, D4, D4, E4, D4, C4};
        long tick = 0;
        
        for (int v = 0; v < 5; v++) {
            int shift = v * 12;
            for (int note : base1) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            // The held closing note is added outside the array so that it can get its own two-beat
            // length.
            notes.add(new NoteData(G4 + shift, tick, TICKS_PER_QUARTER * 2));
            tick += TICKS_PER_QUARTER * 2;
            
            for (int note : base2) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            notes.add(new NoteData(C4 + shift, tick, TICKS_PER_QUARTER * 2));
            tick += TICKS_PER_QUARTER * 2;
        }
        
        return notes;
    }

    /**
     * Four passes of the four phrases joined with no rests, 32 notes (15360 ticks) per pass. The
     * first phrase then repeats four more times, descending from the highest octave back to the
     * original.
     */
    public static List<NoteData> generateTwoTigersFull() {
        List<NoteData> notes = new ArrayList<>();
        long tick = 0;
        
        int[] phrase1 = {C4, D4, E4, C4, C4, D4, E4, C4};
        int[] phrase2 = {E4, F4, G4, E4, F4, G4};
        int[] phrase3 = {G4, A4, G4, F4, E4, C4, G4, A4, G4, F4, E4, C4};
        int[] phrase4 = {C4, G3, C4, C4, G3, C4};
        
        for (int v = 0; v < 4; v++) {
            int shift = v * 12;
            for (int note : phrase1) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            for (int note : phrase2) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            for (int note : phrase3) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            for (int note : phrase4) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
        }
        
        // Counting down from 3 plays the shifts 36, 24, 12 and 0 in that order.
        for (int v = 3; v >= 0; v--) {
            int shift = v * 12;
            for (int note : phrase1) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
        }
        
        return notes;
    }

    /**
     * Three octave-shifted passes, each with a one-beat rest after the main line and a two-beat
     * rest after the second part. One pass is 16 × 480 + 480 + 18 × 480 + 960 = 17760 ticks. An
     * unshifted closing line follows, ending on a four-beat note.
     */
    public static List<NoteData> generateJasmineFull() {
        List<NoteData> notes = new ArrayList<>();
        long tick = 0;
        
        int[] mainMelody = {E4, E4, G4, A4, C5, A4, G4, E4, E4, G4, A4, C5, A4, G4, E4, D4};
        int[] secondPart = {D4, E4, G4, E4, D4, C4, D4, E4, G4, E4, E4, G4, A4, C5, A4, G4, E4, D4};
        
        for (int v = 0; v < 3; v++) {
            int shift = v * 12;
            for (int note : mainMelody) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER;
            for (int note : secondPart) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER * 2;
        }
        
        // These pitches are absolute and get no shift, since they come after the loop.
        int[] chorus = {E5, E5, G5, A5, C6, A5, G5, E5, D5, C5};
        for (int note : chorus) {
            notes.add(new NoteData(note, tick, TICKS_PER_QUARTER));
            tick += TICKS_PER_QUARTER;
        }
        notes.add(new NoteData(D5, tick, TICKS_PER_QUARTER * 4));
        
        return notes;
    }

    /**
     * Three passes of one long melody, one octave apart, with a two-beat rest after each. The
     * piece ends on a four-beat note.
     */
    public static List<NoteData> generateEdelweissFull() {
        List<NoteData> notes = new ArrayList<>();
        long tick = 0;
        
        int[] melody = {G4, E4, G4, A4, F4, D4, G4, E4, G4, C5, B4, A4, G4, G4, E4, G4, A4, F4, D4, G4, E4, G4, C5, B4, A4, G4, D5, D5, B4, G4, E4, G4, C5, A4, A4, F4, D4, B3, D4, G4, G4, E4, G4, A4, F4, D4, G4, E4, G4, C5, B4, A4, G4};
        
        for (int v = 0; v < 3; v++) {
            int shift = v * 12;
            for (int note : melody) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER * 2;
        }
        notes.add(new NoteData(G5, tick, TICKS_PER_QUARTER * 4));
        
        return notes;
    }

    /**
     * Three passes of two parts played back to back, with a two-beat rest after each pass and a
     * final four-beat note.
     */
    public static List<NoteData> generateJingleBellsFull() {
        List<NoteData> notes = new ArrayList<>();
        long tick = 0;
        
        int[] part1 = {E4, E4, E4, E4, E4, E4, E4, G4, C4, D4, E4, F4, F4, F4, F4, F4, E4, E4, E4, E4, D4, D4, E4, D4, G4};
        int[] part2 = {E4, E4, E4, E4, E4, E4, E4, G4, C4, D4, E4, F4, F4, F4, F4, F4, E4, E4, E4, G4, G4, F4, D4, C4};
        
        for (int v = 0; v < 3; v++) {
            int shift = v * 12;
            for (int note : part1) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            for (int note : part2) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER * 2;
        }
        notes.add(new NoteData(C5, tick, TICKS_PER_QUARTER * 4));
        
        return notes;
    }

    /**
     * Two passes at 0 and +12 semitones. Each pass has four parts: the first two end on held
     * notes, a one-beat rest comes before the fourth, and the fourth ends on a four-beat note. A
     * coda then plays the first part twice, two octaves up, each time ending on a held two-beat
     * note.
     */
    public static List<NoteData> generateOdeToJoyFull() {
        List<NoteData> notes = new ArrayList<>();
        long tick = 0;
        
        int[] part1 = {E4, E4, F4, G4, G4, F4, E4, D4, C4, C4, D4, E4, E4, D4, D4};
        int[] part2 = {E4, E4, F4, G4, G4, F4, E4, D4, C4, C4, D4, E4, D4, C4, C4};
        int[] part3 = {D4, D4, E4, C4, D4, E4, F4, E4, C4, D4, E4, F4, E4, D4, C4, D4};
        int[] part4 = {E4, E4, F4, G4, G4, F4, E4, D4, C4, C4, D4, E4, D4, C4, C4};
        
        for (int v = 0; v < 2; v++) {
            int shift = v * 12;
            for (int note : part1) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            // A held note closes the first part.
            notes.add(new NoteData(D4 + shift, tick, TICKS_PER_QUARTER * 2));
            tick += TICKS_PER_QUARTER * 2;
            
            for (int note : part2) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            notes.add(new NoteData(C4 + shift, tick, TICKS_PER_QUARTER * 4));
            tick += TICKS_PER_QUARTER * 4;
            
            for (int note : part3) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER;
            for (int note : part4) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            notes.add(new NoteData(C4 + shift, tick, TICKS_PER_QUARTER * 4));
            tick += TICKS_PER_QUARTER * 4;
        }
        
        for (int v = 0; v < 2; v++) {
            for (int note : part1) {
                notes.add(new NoteData(note + 24, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            // Matches the pitch the loop above uses to close part1, 62 + 24 = 86, so the coda ends
            // the phrase the same way.
            notes.add(new NoteData(D6, tick, TICKS_PER_QUARTER * 2));
            tick += TICKS_PER_QUARTER * 2;
        }
        
        return notes;
    }

    /**
     * Three octave-spaced passes of one melody, each followed by a two-beat rest, then a closing
     * four-beat note.
     */
    public static List<NoteData> generateSilentNightFull() {
        List<NoteData> notes = new ArrayList<>();
        long tick = 0;
        
        int[] melody = {G4, A4, G4, E4, G4, A4, G4, E4, D5, D5, B4, C5, C5, G4, A4, A4, C5, B4, A4, G4, A4, G4, E4, A4, A4, C5, B4, A4, G4, A4, G4, E4, D5, D5, F5, D5, B4, C5, E5, C5, G4, E4, G4, F4, D4, C4};
        
        for (int v = 0; v < 3; v++) {
            int shift = v * 12;
            for (int note : melody) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            tick += TICKS_PER_QUARTER * 2;
        }
        notes.add(new NoteData(C5, tick, TICKS_PER_QUARTER * 4));
        
        return notes;
    }

    /**
     * Three passes of a rising scale and a falling scale, each scale closed by a held two-beat
     * note and each pass shifted up 12 semitones. The passes are followed by one long unshifted
     * melody in quarter notes.
     */
    public static List<NoteData> generateDoReMiFull() {
        List<NoteData> notes = new ArrayList<>();
        long tick = 0;
        
        int[] ascending = {C4, D4, E4, F4, G4, A4, B4, C5};
        int[] descending = {C5, B4, A4, G4, F4, E4, D4, C4};
        
        for (int v = 0; v < 3; v++) {
            int shift = v * 12;
            for (int note : ascending) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            notes.add(new NoteData(C5 + shift, tick, TICKS_PER_QUARTER * 2));
            tick += TICKS_PER_QUARTER * 2;
            
            for (int note : descending) {
                notes.add(new NoteData(note + shift, tick, TICKS_PER_QUARTER));
                tick += TICKS_PER_QUARTER;
            }
            notes.add(new NoteData(C4 + shift, tick, TICKS_PER_QUARTER * 2));
            tick += TICKS_PER_QUARTER * 2;
        }
        
        // Played once at the written pitches, starting right after the last held note with no
        // rest.
        int[] melody = {C4, D4, E4, C4, E4, F4, G4, G4, G4, E4, E4, E4, C4, D4, E4, F4, G4, G4, G4, G4, E4, C4, E4, G4, C5, C5, C5, G4, G4, G4, E4, E4, F4, E4, G4, A4, G4, F4, E4, C4, D4, E4, F4, G4, G4, G4, G4, E4, C4, E4, G4, C5, C5, C5, G4, G4, G4, E4, E4, F4, E4, G4, A4, A4, G4, F4, D4, E4, F4, G4, A4, A4, A4, A4, F4, D4, F4, A4, B4, B4, B4, B4, G4, E4, G4, B4, C5, C5, C5, G4, G4, G4, E4, E4, F4, E4, G4, A4};
        for (int note : melody) {
            notes.add(new NoteData(note, tick, TICKS_PER_QUARTER));
            tick += TICKS_PER_QUARTER;
        }
        
        return notes;
    }

    /**
     * Throws NullPointerException for a null name. Any string that matches no case, including an
     * empty one, falls back to the first generator. Each call builds a new list.
     */
    public static List<NoteData> generateSong(String songName) {
        Objects.requireNonNull(songName);
        switch (songName) {
            case "小星星变奏曲":
                return generateTwinkleVariations();
            case "生日快乐变奏曲":
                return generateHappyBirthdayVariations();
            case "玛丽有只小羊羔变奏曲":
                return generateMaryLambVariations();
            case "两只老虎完整版":
                return generateTwoTigersFull();
            case "茉莉花完整版":
                return generateJasmineFull();
            case "雪绒花完整版":
                return generateEdelweissFull();
            case "铃儿响叮当完整版":
                return generateJingleBellsFull();
            case "欢乐颂完整版":
                return generateOdeToJoyFull();
            case "平安夜完整版":
                return generateSilentNightFull();
            case "哆来咪完整版":
                return generateDoReMiFull();
            default:
                return generateTwinkleVariations();
        }
    }

    /**
     * Tempo is in beats per minute, and the note list must already be in playing order. The
     * sections are written in a fixed order, header then tempo track then notes, because a MIDI
     * reader expects the header chunk first.
     */
    public static byte[] generateMidi(List<NoteData> notes, int tempo) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        // The tracks are appended in this order, which matches the track count of 2 that the
        // header declares.
        writeHeader(baos);
        writeTempoTrack(baos, tempo);
        writeNoteTrack(baos, notes);
        
        return baos.toByteArray();
    }

    /**
     * Writes the 14-byte header chunk: the tag, a body length of 6, a format field of 1 (tracks
     * played together), a track count of 2 and the ticks-per-quarter division. All numbers are big-endian.
     */
    private static void writeHeader(ByteArrayOutputStream baos) throws IOException {
        baos.write("MThd".getBytes());
        writeInt32(baos, 6);
        writeInt16(baos, 1);
        writeInt16(baos, 2);
        writeInt16(baos, TICKS_PER_QUARTER);
    }

    private static void writeTempoTrack(ByteArrayOutputStream baos, int tempo) throws IOException {
        baos.write("MTrk".getBytes());
        
        ByteArrayOutputStream trackData = new ByteArrayOutputStream();
        
        // Converts beats per minute to microseconds per quarter note. For example, 120 gives
        // 500000, written below as the three bytes 0x07 0xA1 0x20. A tempo of zero throws
        // ArithmeticException here.
        int microsecondsPerQuarter = 60000000 / tempo;
        
        // Delta time 0, then a set-tempo meta event whose data length is 3 bytes.
        trackData.write(0x00);
        trackData.write(0xFF);
        trackData.write(0x51);
        trackData.write(0x03);
        trackData.write((microsecondsPerQuarter >> 16) & 0xFF);
        trackData.write((microsecondsPerQuarter >> 8) & 0xFF);
        trackData.write(microsecondsPerQuarter & 0xFF);
        
        // An end-of-track meta event at delta 0, which every track chunk needs as its last event.
        trackData.write(0x00);
        trackData.write(0xFF);
        trackData.write(0x2F);
        trackData.write(0x00);
        
        // The length prefix counts only the event bytes, so it can be written only once the whole
        // track has been buffered.
        writeInt32(baos, trackData.size());
        baos.write(trackData.toByteArray());
    }

    /**
     * Each note becomes a note-on after a delta, then a note-off after its duration, on channel 1
     * with velocity 80. Deltas are measured from the previous note's end, so each note is expected
     * to start at or after the previous one ends; every generator here produces notes that way.
     */
    private static void writeNoteTrack(ByteArrayOutputStream baos, List<NoteData> notes) throws IOException {
        baos.write("MTrk".getBytes());
        
        ByteArrayOutputStream trackData = new ByteArrayOutputStream();
        
        long lastEnd = 0;
        
        for (NoteData note : notes) {
            // A gap between notes shows up as a positive delta. For example, after a pass ends at
            // tick 6720, a note starting at 7200 gets a delta of 480.
            writeVariableLength(trackData, note.startTick - lastEnd);
            trackData.write(0x90);
            // The pitch is written as a raw data byte, so it must stay below 128. The generators
            // here reach at most 115.
            trackData.write(note.noteNumber);
            trackData.write(0x50);
            
            // The note-off delta equals the duration, because nothing else is written between the
            // two events.
            writeVariableLength(trackData, note.durationTicks);
            trackData.write(0x80);
            trackData.write(note.noteNumber);
            trackData.write(0x00);
            
            lastEnd = note.startTick + note.durationTicks;
        }
        
        writeVariableLength(trackData, 0);
        trackData.write(0xFF);
        trackData.write(0x2F);
        trackData.write(0x00);
        
        writeInt32(baos, trackData.size());
        baos.write(trackData.toByteArray());
    }

    /**
     * Encodes a value as a MIDI variable-length quantity, using 7 bits per byte, most significant
     * group first, and setting the high bit on every byte except the last. The groups are gathered
     * from the low end and then written in reverse. For example, 480 becomes 0x60, then 3 | 0x80 =
     * 0x83, and is written as 0x83 0x60; 1920 is written as 0x8F 0x00.
     */
    private static void writeVariableLength(ByteArrayOutputStream baos, long value) throws IOException {
        // Values below 128 fit in one byte with the high bit clear.
        if (value < 0x80) {
            baos.write((int) value);
        } else {
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            // The lowest group is emitted first without the continuation bit, because after the
            // reversal it becomes the final byte.
            temp.write((int) (value & 0x7F));
            value >>= 7;
            
            while (value > 0) {
                temp.write((int) (value & 0x7F) | 0x80);
                value >>= 7;
            }
            
            byte[] bytes = temp.toByteArray();
            for (int i = bytes.length - 1; i >= 0; i--) {
                baos.write(bytes[i]);
            }
        }
    }

    /**
     * Big-endian, low 16 bits only; any higher bits are dropped.
     */
    private static void writeInt16(ByteArrayOutputStream baos, int value) throws IOException {
        baos.write((value >> 8) & 0xFF);
        baos.write(value & 0xFF);
    }

    /**
     * Big-endian 32-bit value, as the chunk lengths in the header and track prefixes require.
     */
    private static void writeInt32(ByteArrayOutputStream baos, int value) throws IOException {
        baos.write((value >> 24) & 0xFF);
        baos.write((value >> 16) & 0xFF);
        baos.write((value >> 8) & 0xFF);
        baos.write(value & 0xFF);
    }
}
