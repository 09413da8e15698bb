/*
 * Holds one user's card profile: nick, gender, city, follow state, fan and follow counts, hot and
 * hero values and logo URL.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class MiniCardRspModel {
    public long uin;
    public String userNick;
    public int userGender;
    public String residentCity;
    public long explicitUid;
    public int isFollowed;
    public int totalFans;
    public int totalFollows;
    public long hotValue;
    public int heroValue;
    public String logoUrl;

    @Override
    public String toString() {
        // Every field appears on one line, with isFollowed placed right after userGender.
        return   "uin:" + uin + " userNick:" + userNick + " userGender:" + userGender + " isFollowed:" + isFollowed + " residentCity:" + residentCity
                + " explicitUid:" + explicitUid + " totalFans:" + totalFans + " totalFollows:" + totalFollows + " hotValue:" + hotValue + " HeroValue:" + heroValue + " logoUrl:" + logoUrl;
    }
}
