/*
 * Holds a user's uid, avatar URL and nickname, plus MAX_LENGTH of 80.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

public class ConsumerUserInfo {
    public static final int MAX_LENGTH = 80;

    public long uid;
    public String avatarUrl;
    public String nickName;
}
