/*
 * Maps one like entry: the like's id, the liking customer and the target id, all ints.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodayLikeItem implements Serializable {
    @SerializedName("likeId")
    public int likeId;
    @SerializedName("customerId")
    public int customerId;
    @SerializedName("targetId")
    public int targetId;


}
