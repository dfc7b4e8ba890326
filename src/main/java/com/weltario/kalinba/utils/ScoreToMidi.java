package com.weltario.kalinba.utils;

import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.bean.ScoreNote;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ScoreToMidi {
    
    /**
     * 将曲谱转换为MIDI文件字节数组
     * @param score 要转换的曲谱
     * @return MIDI文件字节数组
     * @throws IOException 如果写入失败
     */
    public static byte[] convertToMidiBytes(Score score) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        // MIDI文件参数
        int ticksPerQuarterNote = score.getTicksPerQuarter(); // 每四分音符的tick数
        int tempo = score.getTempo(); // BPM
        List<ScoreNote> notes = score.getNotes();

        // 写入MIDI文件头
        writeHeader(out, 2, ticksPerQuarterNote);
        
        // 写入轨道1：设置速度
        writeTempoTrack(out, tempo, ticksPerQuarterNote);
        
        // 写入轨道2：音符
        writeNoteTrack(out, notes, score.getTimeSignatureNumerator(), 
                    score.getTimeSignatureDenominator(), 
                    ticksPerQuarterNote);
        return out.toByteArray();
    }
    
    /**
     * 将曲谱转换为MIDI文件并保存
     * @param score 要转换的曲谱
     * @param filePath 保存路径
     * @throws IOException 如果文件写入失败
     */
    public static String saveToMidiFile(Score score, String filePath) throws IOException {
        File file = new File(filePath);
        if(!file.exists()){
            file.mkdirs();
        }
        String fileName = score.getName().replaceAll("","")+"";
        File midifile = new File(file.getAbsolutePath(),fileName);
        byte[] midiBytes = convertToMidiBytes(score);
        
        try (FileOutputStream fos = new FileOutputStream(midifile)) {
            fos.write(midiBytes);
        }
        return midifile.getAbsolutePath();
    }
    
    /**
     * 写入MIDI文件头
     */
    private static void writeHeader(ByteArrayOutputStream out, int trackCount, int ticksPerQuarterNote) throws IOException {
        // 文件头标识
        out.write("".getBytes());
        // 文件头长度
        writeInt32(out, 6);
        // 格式类型 (1: 速度轨道和音符轨道同时播放)
        writeInt16(out, 1);
        // 轨道数量
        writeInt16(out, trackCount);
        // 音符时长 (每四分音符的tick数)
        writeInt16(out, ticksPerQuarterNote);
    }
    
    /**
     * 写入速度轨道
     */
    private static void writeTempoTrack(ByteArrayOutputStream out, int tempo,
                                       int ticksPerQuarterNote) throws IOException {
        ByteArrayOutputStream trackData = new ByteArrayOutputStream();

        // 计算微秒每四分音符 (60000000 us = 1分钟)
        int microsecondsPerQuarterNote = 60000000 / tempo;

        // 设置速度事件 (元事件)
        trackData.write(0x00); // 变长差量时间
        trackData.write(0xFF); // 元事件标识
        trackData.write(0x51); // 设置速度类型
        trackData.write(0x03); // 数据长度
        // 微秒每四分音符 (3字节)
        trackData.write((microsecondsPerQuarterNote >> 16) & 0xFF);
        trackData.write((microsecondsPerQuarterNote >> 8) & 0xFF);
        trackData.write(microsecondsPerQuarterNote & 0xFF);

        // 轨道结束事件
        trackData.write(0x00); // 变长差量时间
        trackData.write(0xFF); // 元事件标识
        trackData.write(0x2F); // 轨道结束
        trackData.write(0x00); // 数据长度

        // 写入轨道数据
        out.write("".getBytes());
        writeInt32(out, trackData.size());
        out.write(trackData.toByteArray());
    }
    
    /**
     * 写入音符轨道
     */
    private static void writeNoteTrack(ByteArrayOutputStream out, List<ScoreNote> notes,
                                     int timeSignatureNumerator, int timeSignatureDenominator,
                                     int ticksPerQuarterNote) throws IOException {
        ByteArrayOutputStream trackData = new ByteArrayOutputStream();

        // 设置拍号
        // FF 58 04 分子 分母 每节拍的节拍器 每四分音符的32分音符
        trackData.write(0x00); // 变长差量时间
        trackData.write(0xFF); // 元事件标识
        trackData.write(0x58); // 拍号事件类型
        trackData.write(0x04); // 数据长度
        trackData.write(timeSignatureNumerator); // 分子 (4表示4拍)
        trackData.write((int)(Math.log(timeSignatureDenominator) / Math.log(2))); // 分母的以2为底的对数 (4=2^2)
        trackData.write(0x18); // 每节拍的节拍器 (24 MIDI clocks per quarter note)
        trackData.write(0x08); // 每四分音符的32分音符 (8)

        // 设置调号
        // FF 59 02 升降号数 大小调
        trackData.write(0x00); // 变长差量时间
        trackData.write(0xFF); // 元事件标识
        trackData.write(0x59); // 调号事件类型
        trackData.write(0x02); // 数据长度
        trackData.write(0x00); // 升降号数 (C大调)
        trackData.write(0x00); // 大调

        long lastNoteEnd = 0;
        // 写入音符数据
        for (ScoreNote note : notes) {
            // 计算音符开始时间的差量 (与上一个音符重叠时紧接其结束)
            long deltaTime = Math.max(0, note.getStartTick() - lastNoteEnd);
            // 写入音符开
            writeVariableLength(trackData, deltaTime);
            trackData.write(0x90); // 音符开
            trackData.write(note.getPitch()); // 音符编号
            trackData.write(note.getVelocity()); // 音量

            // 写入音符关
            writeVariableLength(trackData, note.getDurationTicks());
            trackData.write(0x80); // 音符关
            trackData.write(note.getPitch()); // 音符编号
            trackData.write(0x00); // 音量

            lastNoteEnd = Math.max(lastNoteEnd, note.getStartTick()) + note.getDurationTicks();
        }

        // 轨道结束事件
        // FF 2F 00 轨道结束标记
        trackData.write(0x00); // 变长差量时间
        trackData.write(0xFF); // 元事件标识
        trackData.write(0x2F); // 轨道结束
        trackData.write(0x00); // 数据长度

        // 写入轨道数据
        out.write("".getBytes());
        writeInt32(out, trackData.size());
        out.write(trackData.toByteArray());
    }
    
    /**
     * 写入变长量
     */
    private static void writeVariableLength(ByteArrayOutputStream out, long value) throws IOException {
        if (value < 128) {
            out.write((int) value);
        } else {
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            temp.write((int)(value & 0x7F));
            value >>= 7;
            while (value > 0) {
                temp.write((int)((value & 0x7F) | 0x80));
                value >>= 7;
            }
            // 反转字节
            byte[] bytes = temp.toByteArray();
            for (int i = bytes.length - 1; i >= 0; i--) {
                out.write(bytes[i]);
            }
        }
    }
    
    /**
     * 写入16位整数（大端序）
     */
    private static void writeInt16(ByteArrayOutputStream out, int value) throws IOException {
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }
    
    /**
     * 写入32位整数（大端序）
     */
    private static void writeInt32(ByteArrayOutputStream out, int value) throws IOException {
        out.write((value >> 24) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }
}
