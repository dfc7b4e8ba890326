/*
 * Maps one row of a merit ranking: the user's avatar, nickname, id, location and member tag, the
 * total and today's merit, the like count and whether this user already liked the row.
 */
package com.weltario.kalinba.bean.gongde;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功德排行项
 */

public class GongDeRankingItem implements Serializable {

    @SerializedName("headImg")
    public String headImg;
    @SerializedName("nickName")
    public String nickName;
    /**
     * Boxed Longs, so totals and counts are null when their keys are missing.
     */
    @SerializedName("totalGongde")
    public Long totalGongde;
    @SerializedName("todayGongde")
    public Long todayGongde;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("userId")
    public Long userId;
    @SerializedName("likeCount")
    public Long likeCount;
    @SerializedName("memberTag")
    public String memberTag; // 会员标识
    /**
     * An int rather than a boolean, so read it by comparing against a number.
     */
    @SerializedName("isLike")
    public int isLike; // 是否已点赞
}
