/*
 * Response saying whether device data was uploaded, with a date tag; toString renders both fields
 * on one line.
 */
package com.weltario.kalinba.http.resp;

import java.io.Serializable;

public class CallbackDeviceResp implements Serializable {
    public boolean isUpload;
    public String dateTag;

    @Override
    public String toString() {
        return "CallbackDeviceResp{" +
                "isUpload=" + isUpload +
                ", dateTag='" + dateTag + '\'' +
                '}';
    }
}
