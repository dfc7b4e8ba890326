package com.weltario.kalinba.http.req;

/**
 * Plain request body of public fields describing an action, its callback, time, app and device
 * identity.
 */
public class HuaweiRequest {
    public String actionType;
    public String callBack;
    public Long actionTime;
    public String appId;
    public String deviceId;
    public String deviceIdType;
}
