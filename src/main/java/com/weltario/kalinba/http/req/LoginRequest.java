/*
 * Login request body holding a code, phone number and password as public fields.
 */
package com.weltario.kalinba.http.req;

public class LoginRequest {
    public String code;
    public String phone;
    public String password;
}
