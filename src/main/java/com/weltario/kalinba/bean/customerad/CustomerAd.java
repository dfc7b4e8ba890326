/*
 * Maps one ad from JSON: its image, main and spare paths, Android package name, slot, sort order,
 * jump type, availability, view and claim counts, title and note.
 */
package com.weltario.kalinba.bean.customerad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告
 */
public class CustomerAd implements Serializable        {
	/**
	 * Fixed so Java serialization of stored or passed instances still matches after fields change.
	 */
	public static final long serialVersionUID = 1L;

    @SerializedName("id")
    public Long id;// 主键

    @SerializedName("adPathSpare")
    public String adPathSpare;// 备用广告路径

    @SerializedName("adImg")
    public String adImg; // 广告位图片url地址

    @SerializedName("adPath")
    public String adPath;// 广告路径

    @SerializedName("apppackage")
    public String apppackage;// 安卓包名

    /**
     * The JSON key is all lowercase, adposition.
     */
    @SerializedName("adposition")
    public int adposition;//广告位

    @SerializedName("sort")
    public int sort; // 排序

    @SerializedName("type")
    public int type; // 跳转类型

    /**
     * Availability arrives as a Long, not a boolean, and is null when absent.
     */
    @SerializedName("available")
    public Long available;// 可用状态

    @SerializedName("looknumber")
    public Long looknumber; // 被查看数

    @SerializedName("clicknumber")
    public Long clicknumber;// 被领取数

    @SerializedName("title")
    public String title; // 广告标题

    @SerializedName("des")
    public String des; // 备注
}
