/*
 * Holds one user's mini-card data and derives display decisions from it. isSelf compares the
 * clicked and viewing uids, and isShowFollowBtn, getActionBtnType and getActionText all build on
 * it. The other getters turn raw codes into labels or dialog settings. The uid-based methods need
 * clickedUid and myUid set, and getActionBtnType also needs anchorUid.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import android.text.TextUtils;

import com.tencent.ilive.uicomponent.UIViewModel;

import java.io.Serializable;

public class MiniCardUIModel implements UIViewModel, Serializable {
    public MiniCardUidInfo clickedUid;
    public MiniCardUidInfo myUid;
    public MiniCardUidInfo anchorUid;
    public boolean isFollowed;
    public String userNick;
    public long explicitUid;
    public String logoUrl;
    public String residentCity;
    public boolean isDistribute;
    public int userGender, totalFans, totalFollows;
    public long hotValue;
    public int clientType;
    public int heroValue;
    public MiniCardClickFrom clickFrom;

    public boolean isSelf() {
        // Compares only the numeric uid and ignores businessUid, so two entries with equal uid
        // count as the same user.
        return clickedUid.uid == myUid.uid;
    }

    public boolean isShowFollowBtn() {
        return !isDistribute && !isSelf();
    }

    public boolean isShowId() {
        // The id is shown only for a non-zero explicitUid with clientType 0; explicitUid 1234 with
        // clientType 1 hides it.
        return explicitUid != 0 && clientType == 0;
    }

    public enum ActionBtnType {
        EMPTY, MANAGE, REPORT
    }

    public boolean isClickManageBtn() {
        return getActionBtnType() == ActionBtnType.MANAGE;
    }

    /**
     * Order matters: the self check wins first, so the anchor opening their own card gets EMPTY. A
     * viewer whose uid equals the anchor's gets MANAGE on other cards, and everyone else gets
     * REPORT.
     */
    public ActionBtnType getActionBtnType() {
        if (isSelf()) {
            return ActionBtnType.EMPTY;
        }
        if (myUid.uid == anchorUid.uid) {
            return ActionBtnType.MANAGE;
        }
        return ActionBtnType.REPORT;
    }

    public String getActionText() {
        ActionBtnType actionBtnType = getActionBtnType();
        if (actionBtnType == ActionBtnType.EMPTY) {
            return "";
        } else if (actionBtnType == ActionBtnType.MANAGE) {
            return "管理";
        } else {
            return "举报";
        }
    }

    public String getGender() {
        // Only codes 1 and 2 map to labels; any other value, 0 included, yields an empty string.
        if (userGender == 1) {
            return "男";
        } else if (userGender == 2) {
            return "女";
        } else {
            return "";
        }
    }

    public float getDimAmount() {
        if (clickFrom == MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM) {
            return 0.5f;
        } else {
            return 0;
        }
    }

    public CharSequence getResidentCity() {
        return " · " + (TextUtils.isEmpty(residentCity) ? "外星球" : residentCity);
    }
}
