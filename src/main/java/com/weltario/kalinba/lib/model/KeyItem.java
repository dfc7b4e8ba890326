package com.weltario.kalinba.lib.model;

import com.weltario.kalinba.lib.note.NoteName;

/**
 * One tine of the kalimba: its note name (the tip), the jianpu number shown on it (pitch), and
 * status, which octave dots KeyGroup shows on it; sound names its sample file.
 */
public class KeyItem {
    private final NoteName tip;
    private final int pitch;
    private final int status;
    private final String sound;

    public KeyItem(String tip, int pitch, int status) {
        this(tip, pitch, status, null);
    }

    public KeyItem(String tip, int pitch, int status, String sound) {
        this.tip = new NoteName(tip);
        this.pitch = pitch;
        this.status = status;
        this.sound = sound;
    }

    public NoteName getTip() {
        return tip;
    }

    public int getPitch() {
        return pitch;
    }

    public int getStatus() {
        return status;
    }
}
