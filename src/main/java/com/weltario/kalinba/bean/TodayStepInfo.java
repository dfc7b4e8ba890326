/*
 * Maps one user's step ranking for a day: the date string, the customer id, step count, calories
 * and kilometres, the rank and how many steps were already consumed.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户今日步数排名信息
 */

public class TodayStepInfo implements Serializable {
    @SerializedName("dateStr")
    public String dateStr;  // 日期

    @SerializedName("customerId")
    public int customerId;  // 用户id

    @SerializedName("stepNumber")
    public int stepNumber;  // 步数

    /**
     * Calories and kilometres arrive as strings, so parse them before any arithmetic.
     */
    @SerializedName("calorie")
    public String calorie;  // 卡路里

    @SerializedName("kilometre")
    public String kilometre;  // 公里

    @SerializedName("rankNum")
    public int rankNum;  // 排名

    @SerializedName("consumeStepNumber")
    public int consumeStepNumber;  // 已消耗的步数
}
