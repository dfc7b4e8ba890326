/*
 * The whole stream is loaded into memory and read through a one-element int array used as a cursor
 * by the small reader helpers, each checking the remaining length first. Every MTrk chunk goes to
 * readTrack, which fills one tempo map and one list of tick-based notes shared by all tracks, so a
 * tempo change in any track times every note. Ticks become milliseconds only after all tracks are
 * read, and the notes are sorted last.
 */
package com.weltario.kalinba.act.practice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads a standard MIDI file (format 0 or 1) into the notes that the practice, demo and notation
 * views play and draw: each note-on with its matching note-off becomes a MidiNote with its name
 * ("C4", "F#5"), its start and its length in milliseconds, following the file's tempo changes.
 */
public class MidiParser {

    private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private static final int DEFAULT_TEMPO = 500000; // microseconds per quarter note (120 BPM)

    /**
     * Times are milliseconds from the start of the file; a note that is never released has
     * duration 0.
     */
    public static class MidiNote {
        public String noteName;
        public long startTime;
        public long duration;

        public MidiNote(String noteName, long startTime, long duration) {
            this.noteName = noteName;
            this.startTime = startTime;
            this.duration = duration;
        }
    }

    /**
     * Returns the notes ordered by start time. Throws IOException when the data is not a MIDI file
     * or ends inside a chunk.
     */
    public static List<MidiNote> parseMidi(InputStream in) throws IOException {
        byte[] data = readAll(in);
        int[] pos = {0};
        if (!"MThd".equals(tag(data, pos))) {
            throw new IOException("not a MIDI file");
        }
        int headerLength = int32(data, pos);
        int headerStart = pos[0];
        int16(data, pos); // format
        int trackCount = int16(data, pos);
        int division = int16(data, pos);
        if ((division & 0x8000) != 0) {
            throw new IOException("SMPTE time division is not supported");
        }
        // Jumping by the declared header length rather than the 6 bytes read lets a header with
        // extra fields still be followed by the first chunk.
        pos[0] = headerStart + headerLength;

        TreeMap<Long, Integer> tempos = new TreeMap<>();
        // A tempo event at tick 0 replaces this entry, so a file that sets its own starting tempo
        // never uses 120 BPM.
        tempos.put(0L, DEFAULT_TEMPO);
        // Each array is shared with readTrack's open-note table, so setting its end tick there
        // updates the entry already in this list.
        List<long[]> tickNotes = new ArrayList<>(); // {startTick, endTick, pitch}
        // Every chunk, MTrk or not, counts toward trackCount, and the loop also stops when the
        // data runs out before that count.
        for (int t = 0; t < trackCount && pos[0] < data.length; t++) {
            String chunk = tag(data, pos);
            int length = int32(data, pos);
            int end = pos[0] + length;
            if (end > data.length) {
                throw new IOException("MIDI chunk runs past the end of the data");
            }
            if ("MTrk".equals(chunk)) {
                try {
                    readTrack(data, pos[0], end, tempos, tickNotes);
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new IOException("MIDI track ends inside an event", e);
                }
            }
            pos[0] = end;
        }

        List<MidiNote> notes = new ArrayList<>();
        for (long[] n : tickNotes) {
            long start = toMillis(n[0], tempos, division);
            long stop = toMillis(n[1], tempos, division);
            int pitch = (int) n[2];
            // Octave numbering puts note 60 at C4: 60 % 12 = 0 gives C and 60 / 12 - 1 = 4; note
            // 78 gives F#5.
            notes.add(new MidiNote(NAMES[pitch % 12] + (pitch / 12 - 1), start, stop - start));
        }
        Collections.sort(notes, (a, b) -> Long.compare(a.startTime, b.startTime));
        return notes;
    }

    private static void readTrack(byte[] data, int p, int end, TreeMap<Long, Integer> tempos, List<long[]> notes)
            throws IOException {
        long tick = 0;
        int status = 0;
        long[][] open = new long[128][];
        int[] pos = {p};
        while (pos[0] < end) {
            tick += varLength(data, pos);
            int b = data[pos[0]] & 0xFF;
            // A byte below 0x80 is running status: the previous status is reused and the byte is
            // left in place as the first data byte.
            if (b >= 0x80) {
                status = b;
                pos[0]++;
            } else if (status == 0) {
                throw new IOException("MIDI event without status");
            }
            if (status == 0xFF) {
                int type = data[pos[0]++] & 0xFF;
                int length = (int) varLength(data, pos);
                // Tempo meta event: three bytes of microseconds per quarter note, stored at this
                // track's tick in the shared map.
                if (type == 0x51 && length == 3) {
                    tempos.put(tick, ((data[pos[0]] & 0xFF) << 16) | ((data[pos[0] + 1] & 0xFF) << 8) | (data[pos[0] + 2] & 0xFF));
                }
                pos[0] += length;
                if (type == 0x2F) {
                    break;
                }
                continue;
            }
            if (status == 0xF0 || status == 0xF7) {
                pos[0] += (int) varLength(data, pos);
                continue;
            }
            int kind = status & 0xF0;
            int data1 = data[pos[0]++] & 0x7F;
            if (kind == 0xC0 || kind == 0xD0) {
                continue;
            }
            int data2 = data[pos[0]++] & 0x7F;
            // Note-on with velocity 0 falls through to the note-off branch below.
            if (kind == 0x90 && data2 > 0) {
                // A second note-on for a pitch still sounding ends the first one at this tick
                // before the new one opens.
                if (open[data1] != null) {
                    open[data1][1] = tick;
                }
                open[data1] = new long[]{tick, tick, data1};
                notes.add(open[data1]);
            } else if ((kind == 0x80 || kind == 0x90) && open[data1] != null) {
                open[data1][1] = tick;
                open[data1] = null;
            }
        }
    }

    /**
     * Adds each tempo segment before the tick as ticks times tempo over division. With division
     * 480 and a change from 500000 to 250000 at tick 480, tick 960 gives 500000 + 250000
     * microseconds, so 750 ms.
     */
    private static long toMillis(long tick, TreeMap<Long, Integer> tempos, int division) {
        double micros = 0;
        long lastTick = 0;
        int tempo = DEFAULT_TEMPO;
        for (java.util.Map.Entry<Long, Integer> change : tempos.entrySet()) {
            if (change.getKey() >= tick) {
                break;
            }
            micros += (double) (change.getKey() - lastTick) * tempo / division;
            lastTick = change.getKey();
            tempo = change.getValue();
        }
        micros += (double) (tick - lastTick) * tempo / division;
        return Math.round(micros / 1000);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void need(byte[] data, int pos, int count) throws IOException {
        if (pos + count > data.length) {
            throw new IOException("MIDI data ends early");
        }
    }

    private static String tag(byte[] data, int[] pos) throws IOException {
        need(data, pos[0], 4);
        String tag = new String(data, pos[0], 4, java.nio.charset.StandardCharsets.US_ASCII);
        pos[0] += 4;
        return tag;
    }

    private static int int32(byte[] data, int[] pos) throws IOException {
        need(data, pos[0], 4);
        int value = ((data[pos[0]] & 0xFF) << 24) | ((data[pos[0] + 1] & 0xFF) << 16)
                | ((data[pos[0] + 2] & 0xFF) << 8) | (data[pos[0] + 3] & 0xFF);
        pos[0] += 4;
        return value;
    }

    private static int int16(byte[] data, int[] pos) throws IOException {
        need(data, pos[0], 2);
        int value = ((data[pos[0]] & 0xFF) << 8) | (data[pos[0] + 1] & 0xFF);
        pos[0] += 2;
        return value;
    }

    /**
     * Seven bits per byte, most significant first, continuing while the top bit is set: bytes 0x81
     * 0x00 give 128.
     */
    private static long varLength(byte[] data, int[] pos) throws IOException {
        long value = 0;
        int b;
        do {
            need(data, pos[0], 1);
            b = data[pos[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }
}
