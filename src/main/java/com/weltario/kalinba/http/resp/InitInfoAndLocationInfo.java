/*
 * Pairs an InitResp with an IPLocation so both can be passed around as one serializable object.
 */
package com.weltario.kalinba.http.resp;

import com.weltario.kalinba.bean.IPLocation;

import java.io.Serializable;

public class InitInfoAndLocationInfo implements Serializable {
    public InitResp initResp;
    public IPLocation ipLocation;
}
