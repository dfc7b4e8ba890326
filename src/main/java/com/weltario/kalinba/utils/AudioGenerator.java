/*
 * Turns a Score into mono 16-bit PCM at 44100 Hz, then either plays it through an AudioTrack or
 * writes it as a WAV file. generateAudioData is the shared step: for each note it looks up a
 * frequency in the name and frequency tables built by the constructor, synthesizes a sine tone,
 * converts it to little-endian bytes and appends silence sized from the note's delay. playAudio
 * and saveToWAV both call it and return early on an empty result; saveToWAV also prepends a header
 * from createWAVHeader.
 */
package com.weltario.kalinba.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.bean.ScoreNote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * 音频生成工具类
 * 用于根据乐谱生成音频数据
 */
public class AudioGenerator {
    
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    
    private Context context;
    private String[] noteNames;
    private float[] noteFrequencies;
    
    public AudioGenerator(Context context) {
        this.context = context;
        initNoteFrequencies();
    }
    
    /**
     * Each sample becomes two bytes, low byte first, which is the 16-bit PCM layout for both WAV
     * and AudioTrack; e.g. 0x3FFF is written as FF 3F.
     */
    private byte[] convertToPCM16(short[] samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : samples) {
            buffer.putShort(sample);
        }
        return buffer.array();
    }
    
    /**
     * Builds the 44-byte PCM header; dataLength must be the PCM byte count. The RIFF size is
     * dataLength + 36 because it counts everything after its own 8 bytes. With one channel at 16
     * bits, byte rate is 44100 * 1 * 16 / 8 = 88200 and block align is 2.
     */
    private byte[] createWAVHeader(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44);
        header.order(ByteOrder.LITTLE_ENDIAN);
        
        // RIFF头
        header.put("RIFF".getBytes());
        header.putInt(dataLength + 36);
        header.put("WAVE".getBytes());
        header.put("fmt ".getBytes());
        // 16 is the size of the fmt chunk body, and the format tag 1 that follows marks
        // uncompressed PCM.
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) CHANNELS);
        header.putInt(SAMPLE_RATE);
        header.putInt(SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8);
        header.putShort((short) (CHANNELS * BITS_PER_SAMPLE / 8));
        header.putShort((short) BITS_PER_SAMPLE);
        header.put("data".getBytes());
        header.putInt(dataLength);
        
        return header.array();
    }
    
    private short[] generateTone(float frequency, double duration) {
        // Truncates to whole samples: 0.5 s gives 22050 samples, which is 44100 bytes after
        // convertToPCM16.
        int numSamples = (int) (duration * SAMPLE_RATE);
        short[] samples = new short[numSamples];
        
        // 简单的正弦波生成
        double angle = 2.0 * Math.PI * frequency / SAMPLE_RATE;
        double phase = 0.0;
        
        for (int i = 0; i < numSamples; i++) {
            // Amplitude is half of full scale, about 16383; the wrap below keeps the phase within
            // one cycle instead of letting it grow.
            samples[i] = (short) (Math.sin(phase) * Short.MAX_VALUE * 0.5);
            phase += angle;
            if (phase > 2.0 * Math.PI) {
                phase -= 2.0 * Math.PI;
            }
        }
        
        return samples;
    }
    
    /**
     * Exact string match over the parallel arrays; any unlisted name, a different case such as
     * "a4", or null falls through to 440 Hz.
     */
    private float getFrequency(String note) {
        for (int i = 0; i < noteNames.length; i++) {
            if (noteNames[i].equals(note)) {
                return noteFrequencies[i];
            }
        }
        return 440.0f; // 默认频率
    }
    
    /**
     * getFrequency pairs the two arrays by index, so they must keep the same order and length;
     * both hold 21 entries.
     */
    private void initNoteFrequencies() {
        noteNames = new String[] {
            "D6", "B5", "G5", "E5", "C5", "A4", "F4", "D4", "B3", // 第一行
            "G3", "F3", "A3", "C4", "E4", "G4", "B4", "D5", "F5", "A5", "C6", "E6" // 第二行
        };
        noteFrequencies = new float[] {
            1174.66f, 987.77f, 783.99f, 659.25f, 523.25f, 440.00f, 349.23f, 293.66f, 246.94f, // 第一行
            195.99f, 174.61f, 220.00f, 261.63f, 329.63f, 391.99f, 493.88f, 587.33f, 698.46f, 880.00f, 1046.50f, 1318.51f // 第二行
        };
    }
    
    /**
     * Returns an empty array for no notes. Buffer capacity is the bytes of all tones and gaps, so
     * they all fit, since ByteBuffer.put throws BufferOverflowException past capacity.
     */
    public byte[] generateAudioData(Score score) {
        List<ScoreNote> notes = score.getNotes();
        if (notes == null || notes.isEmpty()) {
            return new byte[0];
        }
        
        // 预分配缓冲区：每个音符0.5秒的音加上它后面的间隔
        int capacity = 0;
        for (int i = 0; i < notes.size(); i++) {
            capacity += (int) (0.5 * SAMPLE_RATE) * 2
                    + (i < notes.size() - 1 ? (int) (notes.get(i).getDelay() / 1000.0 * SAMPLE_RATE) * 2 : 0);
        }
        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        
        // 生成每个音符的正弦波
        for (int i = 0; i < notes.size(); i++) {
            ScoreNote note = notes.get(i);
            float frequency = getFrequency(note.getNote());
            // Every note lasts a fixed 0.5 s; spacing between notes comes only from the silence
            // gaps.
            short[] tone = generateTone(frequency, 0.5);
            buffer.put(convertToPCM16(tone));
            
            // 如果不是最后一个音符，添加延迟
            if (i < notes.size() - 1) {
                // The delay is divided by 1000 to get seconds; e.g. 300 gives 13230 samples, 26460
                // zero bytes. The last note gets no gap.
                byte[] silence = generateSilence(note.getDelay() / 1000.0);
                buffer.put(silence);
            }
        }
        
        // position() is the byte count written, so result is sized exactly; flip moves the read
        // pointer back to zero before the copy.
        byte[] result = new byte[buffer.position()];
        buffer.flip();
        buffer.get(result);
        return result;
    }
    
    /**
     * Blocks the calling thread, polling every 100 ms while the static-mode track reports PLAYING
     * and its playback head has not reached the last frame, then releases it; an interrupt is
     * printed and polling continues.
     */
    public void playAudio(Score score) {
        byte[] audioData = generateAudioData(score);
        if (audioData.length == 0) {
            return;
        }
        
        AudioTrack audioTrack = new AudioTrack(
            AudioManager.STREAM_MUSIC,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            audioData.length,
            AudioTrack.MODE_STATIC
        );
        
        audioTrack.write(audioData, 0, audioData.length);
        audioTrack.play();
        
        // 等待播放完成
        while (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                && audioTrack.getPlaybackHeadPosition() < audioData.length / 2) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        audioTrack.release();
    }
    
    public String saveToWAV(Score score) {
        byte[] audioData = generateAudioData(score);
        if (audioData.length == 0) {
            return null;
        }
        
        File outputDir = new File(context.getExternalFilesDir(null), "Kalinba");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        
        // Characters other than ASCII letters, digits and CJK U+4E00–U+9FA5 become underscores,
        // e.g. "My Song!" becomes "My_Song_.wav"; names that sanitize alike overwrite one file.
        String filename = score.getName().replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "_") + ".wav";
        File outputFile = new File(outputDir, filename);
        
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            byte[] header = createWAVHeader(audioData.length);
            fos.write(header);
            fos.write(audioData);
            return outputFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Null is returned both here and for an empty score.
            return null;
        }
    }
    
    private byte[] generateSilence(double duration) {
        int numSamples = (int) (duration * SAMPLE_RATE);
        // Zero bytes are 16-bit silence; two bytes per sample keep the gap aligned, e.g. 0.1 s
        // gives 8820 bytes.
        return new byte[numSamples * 2]; // 16-bit samples
    }
}
