/*
 * Holds one goal text for the day's goal list, with a selection flag used only on the client.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 今日目标列表
 */

public class TodayTargetItem implements Serializable {

    /**
     * Transient, so Gson and Java serialization both skip it; a freshly parsed item always starts
     * unselected.
     */
    public transient boolean isSelect = false;

    //目标
    @SerializedName("target")
    public String target;
}
