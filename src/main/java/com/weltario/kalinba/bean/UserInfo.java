/*
 * Maps a user profile from JSON: identity and contact data, body and location data, the login
 * token, totals for steps, distance, calories and exercise days, follow and like counts, and
 * notice flags.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * The JSON key is customerId, not id; renaming the field keeps that mapping as long as the
     * annotation stays.
     */
    @SerializedName("customerId")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("gender")
    public String gender;
    @SerializedName("city")
    public String city;
    /**
     * Weight and age are boxed Integers, so they are null when the key is absent and must be
     * checked before unboxing.
     */
    @SerializedName("weight")
    public Integer weight;  //体重（公斤）
    @SerializedName("phone")
    public String phone;
    @SerializedName("age")
    public Integer age;
    @SerializedName("des")
    public String des;  //个人说明
    @SerializedName("province")
    public String province;
    @SerializedName("token")
    public String token;
    @SerializedName("lastLoginTime")
    public String lastLoginTime;  //上次登录时间
    @SerializedName("dailyGoal")
    public int dailyGoal; //日目标(公里)
    @SerializedName("totalSteps")
    public int totalSteps;//总步数
    /**
     * Total kilometres and calories are strings, while totalSteps is an int, so only steps can be
     * summed directly.
     */
    @SerializedName("totalKilometre")
    public String totalKilometre;  //总公里
    @SerializedName("totalCalorie")
    public String totalCalorie;  //总卡路里
    @SerializedName("totalExerciseDays")
    public int totalExerciseDays;  //运动总天数
    @SerializedName("currentRoadLevel")
    public int currentRoadLevel; //取得的里程碑等级
    @SerializedName("verifyFlag")
    public boolean verifyFlag; //是否认证
    /**
     * The JSON key is focus; the field is named isFocus.
     */
    @SerializedName("focus")
    public boolean isFocus; //本人是否关注该用户
    @SerializedName("likeCount")
    public int likeCount; //点赞数量


    /**
     * Starts at 0 so a response without this key still gives a count instead of null.
     */
    @SerializedName("fansCount")
    public Long fansCount = 0L;  //粉丝数
    @SerializedName("focusCount")
    public Long focusCount = 0L;  //关注数
    @SerializedName("noticeFlag")
    public boolean noticeFlag; //提醒
    @SerializedName("noticeStampsFlag")
    public boolean noticeStampsFlag; //时间提醒
    @SerializedName("todayLikeCount")
    public int todayLikeCount; //今天赞数量
}
