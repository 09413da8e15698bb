/*
 * Consecutive login error codes; ThirdLoginLogic reports LOGIN_ERROR_CODE_5 when WeChat is missing
 * and LOGIN_ERROR_CODE_6 for other failures.
 */
package com.tencent.ttcaige.login;

public class LoginConstants {

    public static final int LOGIN_ERROR_CODE_1 = 200000;
    public static final int LOGIN_ERROR_CODE_2 = 200001;
    public static final int LOGIN_ERROR_CODE_3 = 200002;
    public static final int LOGIN_ERROR_CODE_4 = 200003;
    public static final int LOGIN_ERROR_CODE_5 = 200004;
    public static final int LOGIN_ERROR_CODE_6 = 200005;


}
