package com.tencent.melonteam.util.app;

/**
 * 每个进程一个的初始化入口，由 BaseApplication.createAppInterface 按进程选出，在 onCreate 中调用 init。
 */
public abstract class BaseAppInterface {

    public void init() {
    }
}
