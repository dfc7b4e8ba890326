/*
 * Generic response wrapper whose payload may arrive in data or in rows, both typed T; success
 * means code 200.
 */
package com.weltario.kalinba.http.resp;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    //{"code":200,"data":"success","msg":"ok","rows":null}
    public T data;
    public int code;
    public String msg;
    public T rows;

    public boolean isSuccess() {
        return code == 200;
    }
}
