/*
 * Holds one item with an id, title and image URL, plus a VIP flag.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QingPu implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("imgUrl")
    public String imgUrl;

    /**
     * Has no annotation, so Gson reads it under its own field name, key isVip.
     */
    public boolean isVip;

    public QingPu(int id, String title, String imgUrl,boolean isVip) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.isVip = isVip;
    }
}
