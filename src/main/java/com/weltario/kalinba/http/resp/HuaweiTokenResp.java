/*
 * Serializable response holding a single token string field.
 */
package com.weltario.kalinba.http.resp;

import java.io.Serializable;

public class HuaweiTokenResp implements Serializable {
     public String token;
}
