/*
 * Response whose data field is a plain string whatever T is, sent with sign and aesKey strings;
 * isSuccess checks for code 200.
 */
package com.weltario.kalinba.http.resp;

import java.io.Serializable;

public class EncryptionBaseResponse<T>  implements Serializable {

    /**
     * code : 200
     * msg : 成功
     * data : null
     * sign : null
     */

    public int code;
    public String msg;
    public String data;
    public String sign;
    public String aesKey;

    public boolean isSuccess() {
        return code == 200;
    }
}
