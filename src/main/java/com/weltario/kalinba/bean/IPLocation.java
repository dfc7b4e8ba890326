/*
 * Maps an IP-location JSON response: an int status with its info text and info code, the province
 * and city, the adcode and the rectangle as an unparsed string.
 */
package com.weltario.kalinba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IPLocation implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("info")
    public String info;
    @SerializedName("city")
    public String city;
    @SerializedName("province")
    public String province;
    @SerializedName("infocode")
    public String infocode;
    @SerializedName("adcode")
    public String adcode;
    @SerializedName("rectangle")
    public String rectangle;
}
