/*
 * Plain JUnit tests of MidiParser.parseMidi. A melody written by MidiGenerator into a temporary
 * folder is parsed back and checked note by note in milliseconds, and input that is not a complete
 * MIDI file must raise IOException.
 */
package com.weltario.kalinba.act.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.weltario.kalinba.utils.MidiGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MidiParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theGeneratedMelodyParsesBackToItsNotesInMilliseconds() throws Exception {
        // TemporaryFolder gives each test a fresh directory and removes it afterwards.
        File file = new File(folder.getRoot(), "twinkle.mid");
        MidiGenerator.generateTwinkleStarMidi(file.getAbsolutePath());
        List<MidiParser.MidiNote> notes;
        try (InputStream in = new FileInputStream(file)) {
            notes = MidiParser.parseMidi(in);
        }
        assertEquals(60, notes.size());
        // 96 ticks a quarter note at 500000 us a quarter note: a quarter lasts 500 ms.
        assertNote(notes.get(0), "C4", 0, 500);
        // At 500 ms per 96-tick quarter, a start of 1000 ms is two quarters, 192 ticks; note 8
        // lasts two quarters, 1000 ms.
        assertNote(notes.get(2), "G4", 1000, 500);
        assertNote(notes.get(4), "A4", 2000, 500);
        assertNote(notes.get(8), "G4", 4000, 1000);
        assertNote(notes.get(10), "F4", 5000, 500);
    }

    @Test
    public void dataThatIsNoMidiFileOrEndsEarlyIsRefused() {
        byte[][] bad = {
                "not a midi file".getBytes(),
                {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, 9, 0, (byte) 0x90, 60},
        };
        // Each entry must throw IOException; a normal return reaches fail, and any other exception
        // leaves the method and also fails the test.
        for (byte[] data : bad) {
            try {
                MidiParser.parseMidi(new ByteArrayInputStream(data));
                fail("accepted " + new String(data));
            } catch (IOException expected) {
            }
        }
    }

    private static void assertNote(MidiParser.MidiNote note, String name, long start, long duration) {
        assertEquals(name, note.noteName);
        assertEquals(start, note.startTime);
        assertEquals(duration, note.duration);
    }
}
