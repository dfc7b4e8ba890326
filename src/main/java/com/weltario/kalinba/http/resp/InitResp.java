/*
 * Initialization response mapped by Gson; each @SerializedName value matches its field name, so
 * renaming a field still keeps the JSON key. It carries an AES key, a timestamp, an expiry, a
 * refresh key and a list of ConfigureItem entries.
 */
package com.weltario.kalinba.http.resp;

import com.google.gson.annotations.SerializedName;
import com.weltario.kalinba.bean.ConfigureItem;

import java.io.Serializable;
import java.util.ArrayList;

public class InitResp implements Serializable {
    @SerializedName("aesKey")
    public String aesKey;
    /**
     * Boxed Long so a missing JSON value leaves null rather than 0; the same holds for expiresIn.
     */
    @SerializedName("timestamp")
    public Long timestamp;
    @SerializedName("expiresIn")
    public Long expiresIn;
    @SerializedName("accessRefreshKey")
    public String accessRefreshKey;
    @SerializedName("configure")
    public ArrayList<ConfigureItem> configure;
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "InitResp{" +
                "aesKey='" + aesKey + '\'' +
                ", timestamp=" + timestamp +
                ", expiresIn=" + expiresIn +
                ", accessRefreshKey='" + accessRefreshKey + '\'' +
                ", configure=" + configure +
                '}';
    }
}
