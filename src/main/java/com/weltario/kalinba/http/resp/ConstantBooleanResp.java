/*
 * Serializable holder for one nullable Boolean value, with a fixed serialVersionUID of 1.
 */
package com.weltario.kalinba.http.resp;

import java.io.Serializable;

public class ConstantBooleanResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public Boolean aBoolean;
}
