/*
 * Plain holder of a gift's numeric id, name and two icon strings.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.gift;

public class GiftBasicInfo {
    public int giftId;
    public String giftName;
    public String smallIcon;
    public String bigIcon;
}
