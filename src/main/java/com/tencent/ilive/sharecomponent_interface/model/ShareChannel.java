/*
 * Enumerates share destinations, each carrying a numeric code, and the codes skip numbers (1, 2,
 * 4, 5, 8). valueOf(int) maps a code back to its constant, and any other number, such as 0 or 3,
 * gives UNKNOWN.
 */
package com.tencent.ilive.sharecomponent_interface.model;

public enum ShareChannel {
    //未知渠道
    UNKNOWN(0),
    //微信
    WX(1),
    //朋友圈
    WX_FRIENDS(2),
    //qq
    QQ(4),
    //新浪微博
    SINA(5),
    //qq空间
    QZONE(8);

    public int value = 0;

    private ShareChannel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ShareChannel valueOf(int n) {
        switch (n) {
            case 1:
                return WX;
            case 2:
                return WX_FRIENDS;
            case 4:
                return QQ;
            case 5:
                return SINA;
            case 8:
                return QZONE;
        }
        return UNKNOWN;
    }
}
