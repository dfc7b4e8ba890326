/*
 * Maps one JSON ad entry: its position key, caller-chosen id, name, link, image and numeric type,
 * also buildable directly through the constructor.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerAdInfo implements Serializable {


    /**
     * A boxed Long, so it stays null when the key is absent, unlike adType which falls back to 0.
     */
    @SerializedName("id")
    public Long id;// 主键

    @SerializedName("adPosition")
    public String adPosition;// 广告位标识

    @SerializedName("adId")
    public String adId;// 用户自定义的id

    @SerializedName("adName")
    public String adName;// 广告名称

    @SerializedName("adPath")
    public String adPath;// 广告链接

    @SerializedName("adImg")
    public String adImg;// 广告图

    @SerializedName("adType")
    public int adType;// 广告类型

    /**
     * Takes every field in declaration order, so argument order must match the field list when
     * adding a field.
     */
    public CustomerAdInfo(Long id, String adPosition, String adId, String adName, String adPath, String adImg, int adType ) {
        this.id = id;
        this.adPosition = adPosition;
        this.adId = adId;
        this.adName = adName;
        this.adPath = adPath;
        this.adImg = adImg;
        this.adType = adType;
    }

}
