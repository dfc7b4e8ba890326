/*
 * Builds a single-track Standard MIDI File for a fixed melody and writes it to a path.
 * createTwinkleStarMidiData writes the MThd header and then the MTrk chunk into an in-memory
 * stream; writeTwinkleStarTrack buffers all track events first so it can prefix the chunk with its
 * exact byte length. Multi-byte fields rely on DataOutputStream's big-endian order, and event
 * delta times use writeVariableLength. main calls generateTwinkleStarMidi with a path relative to
 * the working directory.
 */
package com.weltario.kalinba.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * MIDI文件生成工具类
 * 用于生成MIDI文件
 */
public class MidiGenerator {
    
    /**
     * 创建小星星旋律的MIDI文件数据
     */
    private static byte[] createTwinkleStarMidiData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        try {
            // 1. MThd 文件头
            writeMidiHeader(dos, 0, 1, 96); // 0:单音轨, 1:1个音轨, 96:四分音符分辨率
            
            // 2. MTrk 音轨数据
            writeTwinkleStarTrack(dos);
            
        } catch (IOException e) {
            // An IOException is only printed; whatever bytes were written before it are still
            // returned.
            e.printStackTrace();
        }
        
        return baos.toByteArray();
    }
    
    /**
     * 生成小星星MIDI文件
     * @param outputPath 输出文件路径
     * @throws IOException 写入文件异常
     */
    public static void generateTwinkleStarMidi(String outputPath) throws IOException {
        byte[] midiData = createTwinkleStarMidiData();
        // try-with-resources closes the stream even when write throws, and the exception still
        // reaches the caller.
        try (FileOutputStream fos = new FileOutputStream(outputPath)) {
            fos.write(midiData);
        }
    }
    
    public static void main(String[] args) {
        try {
            generateTwinkleStarMidi("app/src/main/assets/twinkle_star.mid");
            System.out.println("MIDI file generated successfully!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 写入MIDI文件头
     * @param dos DataOutputStream
     * @param type MIDI文件类型 (0:单音轨, 1:多音轨, 2:系列)
     * @param tracks 音轨数量
     * @param division 分辨率 (PPQ:每四分音符的脉冲数)
     * @throws IOException 写入文件异常
     */
    private static void writeMidiHeader(DataOutputStream dos, int type, int tracks, int division) throws IOException {
        // MThd 标记
        dos.writeBytes("MThd");
        
        // 头块长度 (总是6字节)
        dos.writeInt(bigEndian(6));
        
        // MIDI文件类型
        dos.writeShort(bigEndianShort(type));
        
        // 音轨数量
        dos.writeShort(bigEndianShort(tracks));
        
        // 分辨率
        dos.writeShort(bigEndianShort(division));
    }
    
    /**
     * 写入小星星旋律轨道
     * @param dos DataOutputStream
     * @throws IOException 写入文件异常
     */
    private static void writeTwinkleStarTrack(DataOutputStream dos) throws IOException {
        // 收集轨道数据
        ByteArrayOutputStream trackDataBaos = new ByteArrayOutputStream();
        DataOutputStream trackDos = new DataOutputStream(trackDataBaos);
        
        // 设置速度 (120 BPM = 500000 微秒每四分音符)
        trackDos.writeByte(0); // 增量时间
        // FF 51 03 is the tempo meta event with a 3-byte payload; at 96 ticks per quarter, 500000
        // µs makes one tick about 5208 µs.
        trackDos.writeByte(0xFF); // 元事件
        trackDos.writeByte(0x51); // 速度事件
        trackDos.writeByte(0x03); // 长度
        // 写入3字节的微秒每四分音符值
        trackDos.writeByte((byte) 0x07); // 500000 = 0x07A120
        trackDos.writeByte((byte) 0xA1);
        trackDos.writeByte((byte) 0x20);
        
        // 小星星旋律 (C大调)
        int[] notes = {
            60, 60, 67, 67, 69, 69, 67, 67, 67, 67,
            65, 65, 64, 64, 62, 62, 60, 60, 60, 60,
            67, 67, 65, 65, 64, 64, 62, 62, 62, 62,
            67, 67, 65, 65, 64, 64, 62, 62, 62, 62,
            60, 60, 67, 67, 69, 69, 67, 67, 67, 67,
            65, 65, 64, 64, 62, 62, 60, 60, 60, 60
        };
        
        // 音符持续时间 (96为四分音符，192为半音符)
        int[] durations = {
            96, 96, 96, 96, 96, 96, 96, 96, 192, 0,
            96, 96, 96, 96, 96, 96, 96, 96, 192, 0,
            96, 96, 96, 96, 96, 96, 96, 96, 192, 0,
            96, 96, 96, 96, 96, 96, 96, 96, 192, 0,
            96, 96, 96, 96, 96, 96, 96, 96, 192, 0,
            96, 96, 96, 96, 96, 96, 96, 96, 192, 0
        };
        
        // 写入音符数据
        for (int i = 0; i < notes.length; i++) {
            // notes and durations are parallel arrays of 60 entries each; MIDI key 60 is middle C
            // and 67 is the G above it.
            int note = notes[i];
            int duration = durations[i];
            
            // Both branches emit the same single 0x00 byte, so each note-on starts on the tick
            // where the previous note-off landed; time advances only through the delta before each
            // note-off.
            if (i == 0) {
                // 第一个音符的增量时间为0
                trackDos.writeByte(0);
            } else {
                // 后续音符的增量时间为0
                writeVariableLength(trackDos, 0);
            }
            
            // 音符开（note on）
            trackDos.writeByte(0x90);
            // Status 0x90 is note-on for channel 0, followed by the key and velocity 0x60, which
            // is 96.
            trackDos.writeByte(note);
            trackDos.writeByte(0x60); // 力度
            
            // 96 ticks is a quarter note, one byte 0x60; 192 encodes as 0x81 0x40. A duration of 0
            // puts that note's off event on the same tick as its on.
            writeVariableLength(trackDos, duration);
            
            // 音符关（note off）
            trackDos.writeByte(0x80);
            // 0x80 is note-off for channel 0, with release velocity 0.
            trackDos.writeByte(note);
            trackDos.writeByte(0x00);
        }
        
        // 音轨结束
        trackDos.writeByte(0);
        // Delta 0 then FF 2F 00, the end-of-track meta event that closes every MTrk chunk.
        trackDos.writeByte(0xFF);
        trackDos.writeByte(0x2F);
        trackDos.writeByte(0x00);
        
        // 写入音轨头
        byte[] trackData = trackDataBaos.toByteArray();
        dos.writeBytes("MTrk");
        // The length counts only the event bytes, not the 8 bytes of tag and length.
        dos.writeInt(bigEndian(trackData.length));
        
        // 写入音轨数据
        dos.write(trackData);
    }
    
    /**
     * 写入变长数量
     * @param dos DataOutputStream
     * @param value 数量值
     * @throws IOException 写入文件异常
     */
    private static void writeVariableLength(DataOutputStream dos, int value) throws IOException {
        // Packs 7-bit groups into tmp with the most significant group in the lowest byte and 0x80
        // set on all but the last; e.g. 192 gives tmp 0x4081, emitted as 0x81 then 0x40. Values up
        // to 0x0FFFFFFF fit the four-byte array.
        int tmp = value & 0x7F;
        while ((value >>= 7) > 0) {
            tmp <<= 8;
            tmp |= 0x80 | (value & 0x7F);
        }
        
        // 从低字节开始取出变长字节（高位组在前）
        byte[] bytes = new byte[4]; // 最多4字节
        int i = 0;
        while (true) {
            bytes[i++] = (byte) (tmp & 0xFF);
            if ((tmp & 0x80) == 0) {
                break;
            }
            tmp >>= 8;
        }
        
        // 按顺序写入
        for (int j = 0; j < i; j++) {
            dos.writeByte(bytes[j]);
        }
    }
    
    /**
     * DataOutputStream 已按大端序写入，原样返回
     * @param value 整数值
     * @return 原值
     */
    private static int bigEndian(int value) {
        return value;
    }
    
    /**
     * 取低16位中的字节组合（仅适用于小于256的值）
     * @param value 短整数值
     * @return 结果值
     */
    private static int bigEndianShort(int value) {
        // For the header values passed here, 0, 1 and 96, the high byte is zero, so the result
        // equals the input, e.g. 96 | 0 = 96.
        return value & 0xFF | value >> 8 & 0xFF;
    }
}
