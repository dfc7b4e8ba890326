package com.weltario.kalinba.bean;

import java.io.Serializable;

public class ScoreNote implements Serializable {
    private String note;      // 音符名称，例如 "C4"
    private long delay;       // 延迟时间（毫秒）
    private int pitch;        // MIDI音高 (0-127)，60 = 中央C
    private int durationTicks; // 持续时间(MIDI ticks)
    private int velocity;     // 力度 (0-127)，0 = 无声，127 = 最响
    private long startTick;   // 在全谱中的起始时间位置(MIDI ticks)

    public ScoreNote() {
        this.note = "";
        this.delay = 500;
        this.pitch = 60;  // 默认中央C
        this.durationTicks = 480; // 默认为一个四分音符的持续时间
        this.velocity = 80;       // 默认较响力度
        this.startTick = 0;
    }

    // 转换MIDI音高数字到音符名称
    private static String midiToNoteName(int midiNumber) {
        String[] noteNames = {"", "", "", "", "", "", "", "", "", "", "", ""};
        int octave = (midiNumber / 12) - 1; // MIDI octave calculation
        int noteIndex = midiNumber % 12;
        return noteNames[noteIndex] + octave;
    }
    
    // 转换音符名称到MIDI音高数字
    private static int noteNameToMidi(String noteName) {
        if (noteName == null || noteName.isEmpty()) {
            return 60; // 默认为中央C
        }
        
        noteName = noteName.toUpperCase().trim();
        
        // 分离八度数字
        String note = noteName;
        
        int pos = noteName.indexOf('(');
        if (pos > 0) {
            note = noteName.substring(0, pos).trim();
        }
        
        int octaveNum = 4; // 默认八度
        int baseMidi = 0;
        int accidental = 0; // 升号 # 为 +1，降号 b (已转为大写 B) 为 -1
        
        // 提取八度数字
        if (note.length() >= 2) {
            char noteLetter = note.charAt(0);
            String octave = note.substring(1);
            if (octave.startsWith("#") || octave.startsWith("B")) {
                accidental = octave.startsWith("#") ? 1 : -1;
                octave = octave.substring(1);
            }
            
            try {
                octaveNum = Integer.parseInt(octave);
            } catch (NumberFormatException e) {
                // 解析错误，沿用默认八度
            }
            
            switch (noteLetter) {
                case 'C': baseMidi = 0; break;
                case 'D': baseMidi = 2; break;
                case 'E': baseMidi = 4; break;
                case 'F': baseMidi = 5; break;
                case 'G': baseMidi = 7; break;
                case 'A': baseMidi = 9; break;
                case 'B': baseMidi = 11; break;
            }
        }
        
        return baseMidi + accidental + ((octaveNum + 1) * 12);
    }
    
    // 设置音符名称并更新MIDI音高
    public void setNote(String note) {
        this.note = note;
        this.pitch = noteNameToMidi(note);
    }
    
    // 设置MIDI音高并更新音符名称
    public void setPitch(int pitch) {
        this.pitch = pitch;
        this.note = midiToNoteName(pitch);
    }

    // 只带音符名称和延时的构造函数
    public ScoreNote(String note, long delay) {
        this.note = note;
        this.delay = delay;
        this.pitch = noteNameToMidi(note);
        this.durationTicks = (int)(delay * 0.48); // 根据delay计算一个合适的持续时间
        this.velocity = 80;
        this.startTick = 0;
    }
    
    // 完整参数的构造函数
    public ScoreNote(String note, long delay, int pitch, int durationTicks, int velocity) {
        this.note = note;
        this.delay = delay;
        this.pitch = pitch;
        this.durationTicks = durationTicks;
        this.velocity = velocity;
        this.startTick = 0;
    }

    // Getters
    public long getDelay() {
        return delay;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public String getNote() {
        return note;
    }

    public int getPitch() {
        return pitch;
    }

    public long getStartTick() {
        return startTick;
    }

    public int getVelocity() {
        return velocity;
    }

    // Setters
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDurationTicks(int durationTicks) {
        this.durationTicks = durationTicks;
    }

    public void setStartTick(long startTick) {
        this.startTick = startTick;
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }
}
