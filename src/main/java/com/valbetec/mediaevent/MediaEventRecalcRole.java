/*
 * Carries no data; only its class matters, because MediaEventManager routes events by class.
 */
package com.valbetec.mediaevent;

/**
 * 重新计算角色配置变更事件回调类
 */
public class MediaEventRecalcRole {
    public MediaEventRecalcRole() {
    }
}
