/*
 * Flat request body of public fields for reporting an activation or other event; primitive fields
 * default to 0 when unset, while timestamp stays null.
 */
package com.weltario.kalinba.http.req;

public class OppoActiveDataRequest {
    public Long timestamp;
    public int type;
    public String ouId;
    public String clientIp;
    public int dataType;
    public String imei;
    public String mac;
    public String requestId;
    public String pkg;
    public int channel;
    public long adId;
    public int customType;
    public long payAmount;
    public int ascribeType;
    public int appType;



}
