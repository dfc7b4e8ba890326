/*
 * Holds a user's merit: the total, today's gain, the user id and the date tag of the last gain.
 */
package com.weltario.kalinba.bean.gongde;

import java.io.Serializable;

/**
 * 用户功德
 */

public class UserGongDeInfo implements Serializable {
    /**
     * Fixed so serialized instances stay readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 功德总数
     */
    public Long totalGongde;

    /**
     * 上次功德日期标签
     */
    public String lastGongDeDatetag;

    /**
     * 用户id
     */
    public Long userId;

    /**
     * 今日增加功德
     */
    public Long todayGongde;

}
