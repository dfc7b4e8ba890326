/*
 * Holds one audio recording's file name, path, date and size as strings, with a mutable play flag.
 */
package com.weltario.kalinba.bean;

import java.io.Serializable;

/**
 * 语音记录
 */

public class AudioRecord implements Serializable {
    public String fileName;
    public String path;
    public String date;
    public String size;
    public boolean isPlay;

    /**
     * Sets all five fields at once; there is no no-argument constructor.
     */
    public AudioRecord(String fileName, String path, String date, String size, boolean isPlay){
        this.fileName = fileName;
        this.path = path;
        this.date = date;
        this.size = size;
        this.isPlay = isPlay;

    }
}
