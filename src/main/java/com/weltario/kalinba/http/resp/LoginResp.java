/*
 * Login response mapped by Gson, holding the session token and the customer's profile and activity
 * totals.
 */
package com.weltario.kalinba.http.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResp implements Serializable {
    @SerializedName("token")
    public String token;
    /**
     * The JSON key customerId is read into the field id, so the Java name and the key differ.
     */
    @SerializedName("customerId")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("phone")
    public String phone;
    @SerializedName("gender")
    public String gender;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    /**
     * Primitive booleans and ints fall back to false and 0 when their key is missing.
     */
    @SerializedName("verifyFlag")
    public boolean verifyFlag;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("lastLoginTime")
    public String lastLoginTime;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("noticeFlag")
    public boolean noticeFlag;
    @SerializedName("dailyGoal")
    public int dailyGoal;
    @SerializedName("todayLikeCount")
    public int todayLikeCount;
    @SerializedName("likeCount")
    public int likeCount;
    @SerializedName("currentRoadLevel")
    public int currentRoadLevel;
    @SerializedName("totalExerciseDays")
    public int totalExerciseDays;
    @SerializedName("totalSteps")
    public int totalSteps;
    /**
     * Distance and calorie totals arrive as strings, not numbers.
     */
    @SerializedName("totalKilometre")
    public String totalKilometre;
    @SerializedName("totalCalorie")
    public String totalCalorie;
}
