/*
 * Response record of one callback entry with device identifiers and Integer status flags that stay
 * null when absent.
 */
package com.weltario.kalinba.http.resp;

import java.io.Serializable;

public class HuaweiListenerResp implements Serializable {
    public Long id;
    public String time;
    public String callBack;
    public String oaid;
    public String imei;
    public Integer isNextDay;
    public Integer isActive;
    public Integer isRegister;
    public Integer isPay;
}
