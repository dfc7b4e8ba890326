/*
 * Holds one list entry with an int id and four text fields: title, objective, scenario and tag.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息列表
 */

public class UserInfoList implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("objective")
    public String objective;
    @SerializedName("scenario")
    public String scenario;
    @SerializedName("tag")
    public String tag;

    /**
     * Sets all five fields together; with no no-argument constructor, every instance built in code
     * supplies each value.
     */
    public UserInfoList(int id, String title, String objective, String scenario, String tag) {
        this.id = id;
        this.title = title;
        this.objective = objective;
        this.scenario = scenario;
        this.tag = tag;
    }
}
