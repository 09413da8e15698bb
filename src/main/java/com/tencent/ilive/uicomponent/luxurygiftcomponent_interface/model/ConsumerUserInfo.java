/*
 * Holds a sender's uid, nickname and avatar URL, plus a size constant.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

public class ConsumerUserInfo {
    public static final int DEFAULT_SIZE = 80;
    public long uid;
    public String nickname;
    public String avatarUrl;
}
