/*
 * Maps one JSON configuration entry: a setting's id, name and mark, a flag for each of Android,
 * iOS and a mini app, and a version code per platform.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置项
 */

public class ConfigureItem implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("settingName")
    public String settingName;
    @SerializedName("settingMark")
    public String settingMark;
    @SerializedName("android")
    public boolean android;
    @SerializedName("ios")
    public boolean ios;
    @SerializedName("minApp")
    public boolean minApp;
    /**
     * This field and miniAppVersionCode read two separate JSON keys, so each is null unless its
     * own key is present.
     */
    @SerializedName("miniapp_version_code")
    public String miniapp_version_code;
    @SerializedName("miniAppVersionCode")
    public String miniAppVersionCode;
    /**
     * The only version code kept as an int; a missing key leaves 0.
     */
    @SerializedName("androidVersionCode")
    public int androidVersionCode;
    @SerializedName("iosVersionCode")
    public String iosVersionCode;
}
