package com.tencent.falco.base.libapi.login;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * login takes a LoginRequest, which fromPreferences can rebuild from the default
 * SharedPreferences.
 */
public interface LoginServiceInterface extends ServiceBaseInterface {

    /**
     * 初始化登录服务
     *
     * @param adapter adapter
     */
    void init(LoginServiceAdapter adapter);

    /**
     * 登录
     *
     * @param loginParam    loginParam
     * @param loginCallback loginCallback
     */
    void login(LoginRequest loginParam, LoginCallback loginCallback);

    /**
     * 登出
     *
     * @param callback callback
     */
    void logout(LogoutCallback callback);

    /**
     * 获取当前登录信息
     *
     * @return 登录信息
     */
    LoginInfo getLoginInfo();
}
