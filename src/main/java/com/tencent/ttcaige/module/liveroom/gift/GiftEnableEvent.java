/*
 * EventBus message posted for enableGiftEffect, carrying the on/off flag.
 */
package com.tencent.ttcaige.module.liveroom.gift;

/**
 * 控制礼物特效播放的总开关
 */
public class GiftEnableEvent {
  public boolean enabled;
}
