/*
 * Carries a single total money amount, null until set.
 */
package com.weltario.kalinba.bean;

import java.io.Serializable;

/**
 * 赛币总额信息
 */
public class RewardTotalMoneyInfo implements Serializable {

    public Double money;
}
