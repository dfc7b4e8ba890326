/*
 * One event record inside VivoActiveDataRequest.dataList: who triggered it, its type and time, and
 * extra parameters; cvTime is a nullable Long.
 */
package com.weltario.kalinba.http.req;

public class VivoActiveDataDetail {
    public String userId;
    public String userIdType;
    public String requestId;
    public String cvType;
    public Long cvTime;
    public String dlrSrc;
    public String cvParam;
    public String cvCustom;
    public String creativeId;
}
