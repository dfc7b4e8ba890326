/*
 * Reduced user record mapped by Gson from customerId, nickname and avatarUrl.
 */
package com.weltario.kalinba.http.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestResp implements Serializable {
    /**
     * The JSON key customerId lands in the field id.
     */
    @SerializedName("customerId")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatarUrl")
    public String avatarUrl;

    /**
     * Prints all three fields on one line.
     */
    @Override
    public String toString() {
        return "TestResp{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
