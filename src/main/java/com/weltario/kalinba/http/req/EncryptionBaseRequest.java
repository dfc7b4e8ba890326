/*
 * Request body that carries its whole payload as one string in the data field.
 */
package com.weltario.kalinba.http.req;

public class EncryptionBaseRequest {
    public String data;
}
