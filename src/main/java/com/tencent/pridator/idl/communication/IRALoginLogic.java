/*
 * Login contract: login takes an RALoginConfig and a listener for that call, while the add and
 * remove methods manage further listeners and state observers; getters expose the current open id,
 * login type, state and account.
 */
package com.tencent.pridator.idl.communication;

public interface IRALoginLogic {

    /**
     * 开始登录
     * @param loginConfig
     * @param loginListener
     */
    void login(RALoginConfig loginConfig, IRALoginListener loginListener);

    void logout(IRALogoutListener logoutListener);

    //查看是否需要重复登陆
    boolean isValidToken(String uid);

    void addLoginListener(IRALoginListener loginListener);

    void removeLoginListener(IRALoginListener loginListener);

    void addStateObserver(IRALoginStateObserver observer);

    void removeStateObserver(IRALoginStateObserver observer);

    void clear();

    String getOpenId();

    RALoginType getLoginType();

    RALoginState getLoginState();

    RAAccountInfo getAccountInfo();

}
