package com.weltario.kalinba.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Score implements Serializable {
    private String id;
    private String name;
    private List<ScoreNote> notes;
    private long createTime;
    private long updateTime;
    
    // MIDI音符事件属性
    private int tempo;         // 速度 (BPM)
    private int timeSignatureNumerator;   // 拍号分子
    private int timeSignatureDenominator; // 拍号分母
    private int ticksPerQuarter;          // 每个四分音符的MIDI时间刻度

    public Score() {
        this.id = null;
        this.name = "";
        this.notes = new ArrayList<>();
        this.createTime = System.currentTimeMillis();
        this.updateTime = System.currentTimeMillis();
        
        // 初始化MIDI属性默认值
        this.tempo = 120;
        this.timeSignatureNumerator = 4;
        this.timeSignatureDenominator = 4;
        this.ticksPerQuarter = 480;
    }
    
    // 更新所有音符的tick值和持续时间
    private void updateNoteTicks() {
        double ticksPerMs = (double) ticksPerQuarter * tempo / 60000.0;
        long currentTick = 0;
        
        for (ScoreNote note : notes) {
            // 设置开始时间
            note.setStartTick(currentTick);
            
            // 设置持续时间（如果note未指定）
            if (note.getDurationTicks() <= 0) {
                int durationTicks = (int)(note.getDelay() * ticksPerMs * 0.8); // 留20%间隔
                note.setDurationTicks(durationTicks);
            }
            
            // 计算下一个音符的开始时间
            currentTick += (long)(note.getDelay() * ticksPerMs);
        }
    }
    
    // 添加音符并更新ticks
    public void addNote(ScoreNote note) {
        notes.add(note);
        this.updateTime = System.currentTimeMillis();
        updateNoteTicks();
    }
    
    // 删除音符并更新ticks
    public void removeNote(int index) {
        if (index >= 0 && index < notes.size()) {
            notes.remove(index);
            this.updateTime = System.currentTimeMillis();
            updateNoteTicks();
        }
    }
    
    // 设置音符列表并更新ticks
    public void setNotes(List<ScoreNote> notes) {
        this.notes = notes;
        this.updateTime = System.currentTimeMillis();
        updateNoteTicks();
    }
    
    // MIDI属性设置方法
    public void setTempo(int tempo) {
        this.tempo = tempo;
        this.updateTime = System.currentTimeMillis();
        updateNoteTicks();
    }
    
    public void setTicksPerQuarter(int ticksPerQuarter) {
        this.ticksPerQuarter = ticksPerQuarter;
        this.updateTime = System.currentTimeMillis();
        updateNoteTicks();
    }
    
    public void setTimeSignatureDenominator(int timeSignatureDenominator) {
        this.timeSignatureDenominator = timeSignatureDenominator;
        this.updateTime = System.currentTimeMillis();
    }
    
    public void setTimeSignatureNumerator(int timeSignatureNumerator) {
        this.timeSignatureNumerator = timeSignatureNumerator;
        this.updateTime = System.currentTimeMillis();
    }
    
    // 添加使用音符名称和延时的音符
    public void addNote(String note, long delay) {
        notes.add(new ScoreNote(note, delay));
        this.updateTime = System.currentTimeMillis();
        updateNoteTicks();
    }

    public Score(String name) {
        this.id = String.valueOf(System.currentTimeMillis());
        this.name = name;
        this.notes = new ArrayList<>();
        this.createTime = System.currentTimeMillis();
        this.updateTime = System.currentTimeMillis();
        
        // 初始化MIDI属性默认值
        this.tempo = 120;
        this.timeSignatureNumerator = 4;
        this.timeSignatureDenominator = 4;
        this.ticksPerQuarter = 480;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNoteCount() {
        return notes != null ? notes.size() : 0;
    }

    public List<ScoreNote> getNotes() {
        return notes;
    }
    
    // MIDI属性获取方法
    public int getTempo() {
        return tempo;
    }
    
    public int getTicksPerQuarter() {
        return ticksPerQuarter;
    }
    
    public int getTimeSignatureDenominator() {
        return timeSignatureDenominator;
    }
    
    public int getTimeSignatureNumerator() {
        return timeSignatureNumerator;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
