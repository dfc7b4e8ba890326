/*
 * Maps a user's membership record: a member tag with start and expiry times kept as strings.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 会员日期
 */

public class UserMemberInfo implements Serializable {
    /**
     * The JSON key is userId.
     */
    @SerializedName("userId")
    public int id;
    @SerializedName("memberTag")
    public String memberTag;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("expireTime")
    public String expireTime;

}
