/*
 * Request body with the same three fields as LoginRequest: code, phone and password.
 */
package com.weltario.kalinba.http.req;

public class TestRequest {
    public String code;
    //手机号
    public String phone;
    //密码
    public String password;
}
