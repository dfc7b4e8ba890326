/*
 * Describes one membership option: a title, a description and a price held as a boxed Double.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 会员权益/会员参数
 */

public class MemberConfignfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("des")
    public String des;

    /**
     * Boxed, so null when the JSON key is missing rather than 0.
     */
    @SerializedName("money")
    public Double money;

    public MemberConfignfo(String title, String des, Double money) {
        this.title = title;
        this.des = des;
        this.money = money;
    }

}
