package com.tencent.ilive.pagefactory;

/**
 * 直播页面类型，PageFactory 按它找到页面的 Activity
 */
public enum LiveActivityType {
    LiveRoom
}
