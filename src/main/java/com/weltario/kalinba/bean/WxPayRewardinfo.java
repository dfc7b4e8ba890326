/*
 * Maps a WeChat Pay request from JSON: app id, partner id, nonce, signature, timestamp, package
 * value and prepay id, all as strings.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WxPayRewardinfo implements Serializable {

    @SerializedName("appid")
    public String appid;

    @SerializedName("partnerId")
    public String partnerId;

    @SerializedName("nonceStr")
    public String nonceStr;

    @SerializedName("sign")
    public String sign;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * The JSON key is packageVal, since package cannot be a Java field name.
     */
    @SerializedName("packageVal")
    public String packageVal;

    @SerializedName("prepayId")
    public String prepayId;

}
