/*
 * Temporary credential response mapped by Gson: key id, key secret, security token, expiration and
 * status code, all as strings.
 */
package com.weltario.kalinba.http.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OSSTokenResp implements Serializable {
    @SerializedName("accessKeyId")
    public String accessKeyId;
    @SerializedName("accessKeySecret")
    public String accessKeySecret;
    @SerializedName("securityToken")
    public String securityToken;
    @SerializedName("expiration")
    public String expiration;
    @SerializedName("statusCode")
    public String statusCode;
}
