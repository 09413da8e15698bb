/*
 * EventBus message from playGift holding the gift parsed from playGiftEffect's arguments.
 */
package com.tencent.ttcaige.module.liveroom.gift;

import com.tencent.ttcaige.module.liveroom.jsonmodel.gift.GiftRecvInfo;

public class SelfGiftSendEvent {
  public GiftRecvInfo giftInfo;
}
