/*
 * Maps one follow relation between two users, holding the follower's id, name and avatar and the
 * followed user's id, name and avatar.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户关注\用户粉丝\用户昵称
 */

public class UserFocusRecord implements Serializable {


    @SerializedName("id")
    public Long id;// 主键

    @SerializedName("fromUserId")
    public Long fromUserId;// 关注用户Id

    @SerializedName("fromName")
    public String fromName;// 粉丝昵称

    @SerializedName("fromHeadImg")
    public String fromHeadImg;// 粉丝头像

    @SerializedName("toUserId")
    public Long toUserId;// 被关注用户Id

    @SerializedName("toName")
    public String toName;//被关注用户名称

    @SerializedName("toHeadImg")
    public String toHeadImg;// 被关注用户头像
}
