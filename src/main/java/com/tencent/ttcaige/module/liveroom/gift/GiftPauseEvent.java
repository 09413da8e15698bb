/*
 * EventBus message for pauseGiftEffect (true) and resumeGiftEffect (false).
 */
package com.tencent.ttcaige.module.liveroom.gift;

public class GiftPauseEvent {
  public boolean paused;
}
