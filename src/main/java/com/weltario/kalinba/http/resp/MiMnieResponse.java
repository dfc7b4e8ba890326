/*
 * Generic response wrapper where, unlike BaseResponse, success is signalled by code 0 rather than
 * 200.
 */
package com.weltario.kalinba.http.resp;

import java.io.Serializable;

public class MiMnieResponse<T> implements Serializable {

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
