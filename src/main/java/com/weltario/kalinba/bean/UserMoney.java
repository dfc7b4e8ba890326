/*
 * Maps a user's coin balances, split into total, withdrawable, frozen and per-source amounts, plus
 * identity and Alipay payout details.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户赛币
 */

public class UserMoney implements Serializable {

    /**
     * Amounts are boxed Doubles, so a missing key leaves null, and sums of these binary floating
     * values may not be exact.
     */
    @SerializedName("totalMoney")
    public Double totalMoney; // 总额度

    @SerializedName("canWithdrawalMoney")
    public Double canWithdrawalMoney; // 总可提现额度

    @SerializedName("sportCanWithdrawalMoney")
    public Double sportCanWithdrawalMoney; // 算作运动后生成的可提现额度

    @SerializedName("frozenMoney")
    public Double frozenMoney; // 冻结额度

    @SerializedName("askStampsMoney")
    public Double askStampsMoney; // 问邮票等额度

    @SerializedName("vedioMoney")
    public Double vedioMoney; // 视频等额度

    @SerializedName("sportMoney")
    public Double sportMoney; // 运动完成后等额度

    @SerializedName("coinMoney")
    public Double coinMoney; // 红包等额度

    /**
     * These four strings start empty, so they stay "" instead of null when the JSON omits them.
     */
    @SerializedName("idcardName")
    public String idcardName=""; // 姓名

    @SerializedName("idcardNumber")
    public String idcardNumber=""; // 身份证

    @SerializedName("zfbName")
    public String zfbName=""; // 支付宝账户名

    @SerializedName("zfbAccount")
    public String zfbAccount=""; // 支付宝账号
}
