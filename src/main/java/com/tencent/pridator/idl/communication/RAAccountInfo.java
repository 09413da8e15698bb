/*
 * Serializable record of an account: uid and login type, tokens, push settings, profile fields and
 * a byte array mBizData, all held in public fields. An account's identity is its uid alone: the
 * static equals compares uids, and update refuses to merge an account whose uid differs. The copy
 * constructor and update copy the same set of fields, leave faceUrl, province, city and nation
 * untouched, and share the mBizData array rather than cloning it.
 */
package com.tencent.pridator.idl.communication;

import android.text.TextUtils;

import java.io.Serializable;

public class RAAccountInfo implements Serializable {
    /**
     * Explicit serialization id; keeping it fixed lets Java serialization read stored instances
     * after compatible edits to this class.
     */
    public static final long serialVersionUID = 5230549922091722631L;

    public String mUid;
    public RALoginType mType;
    public String mOpenId;
    public String mToken;
    public String mAccessToken;
    public String mWxCode;
    public boolean mAutoLogin;
    /**
     * Starts true, and neither value constructor changes it; only a copy, update or setmPushEnable
     * does.
     */
    public boolean mPushEnable = true;
    public int mPushFlag = 0;
    public int mFailedCount;
    public String mNickName;
    public int mGender;
    public String mExtra;
    public byte[] mBizData;
    /**
     * Neither value constructor sets it, so it is 0 until setmLoginTimestamp runs or a copy or
     * update brings a value in.
     */
    public long mLogintTimestamp;
    public String mNameAccount;
    /**
     * These four profile fields are set only by direct assignment; no constructor, update or
     * toString touches them.
     */
    public String faceUrl;
    public String province;
    public String city;
    public String nation;

    /**
     * Only uid and type are set; other fields keep their defaults (push enabled, flag 0, counts 0,
     * references null).
     */
    public RAAccountInfo(String uid, RALoginType loginType) {
        mUid = uid;
        mType = loginType;
    }

    /**
     * Sets each given field; timestamp, name account, push flag and the four profile fields keep
     * their defaults, and mPushEnable stays true.
     */
    public RAAccountInfo(String uid, RALoginType loginType, String openId, String token, String accessToken,
                         String wxCode,
            boolean autoLogin,  int failedCount, String nickName, int gender, String extra, byte[] bizData) {
        mUid = uid;
        mType = loginType;
        mOpenId = openId;
        mToken = token;
        mAccessToken = accessToken;
        mWxCode = wxCode;
        mAutoLogin = autoLogin;
        mFailedCount = failedCount;
        mNickName = nickName;
        mGender = gender;
        mExtra = extra;
        mBizData = bizData;
    }

    /**
     * Field-by-field copy; mBizData ends up as the same array as in other, so writing its bytes
     * shows in both. A null other throws NullPointerException.
     */
    public RAAccountInfo(RAAccountInfo other) {
        mUid = other.mUid;
        mType = other.mType;
        mOpenId = other.mOpenId;
        mToken = other.mToken;
        mAccessToken = other.mAccessToken;
        mWxCode = other.mWxCode;
        mAutoLogin = other.mAutoLogin;
        mFailedCount = other.mFailedCount;
        mNickName = other.mNickName;
        mGender = other.mGender;
        mExtra = other.mExtra;
        mBizData = other.mBizData;
        mLogintTimestamp = other.mLogintTimestamp;
        mNameAccount = other.mNameAccount;
        mPushEnable = other.mPushEnable;
        mPushFlag = other.mPushFlag;
    }


    /**
     * Both null, or either null, gives false; the same instance gives true; otherwise
     * TextUtils.equals compares uids, so two accounts whose uids are both null count as equal.
     * Example: two separate objects with uid "42" give true.
     */
    public static boolean equals(RAAccountInfo info1, RAAccountInfo info2) {
        if (info1 == null && info2 == null) {
            return false;
        } else if (info1 == null|| info2 == null) {
            return false;
        }else if (info1 == info2) {
            return true;
        }
        return TextUtils.equals(info1.mUid, info2.mUid);
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getOpenId() {
        return  mOpenId;
    }

    public RALoginType getType() {
        return mType;
    }

    public int getFailedCount() {
        return mFailedCount;
    }

    public boolean getAutoLogin() {
        return mAutoLogin;
    }

    public void setmLoginTimestamp(long loginTimestamp) {
        this.mLogintTimestamp = loginTimestamp;
    }

    public long getmLogintTimestamp() {
        return mLogintTimestamp;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public int getGender() {
        return mGender;
    }

    public byte[] getBizData() {
        return mBizData;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getmNameAccount() {
        return mNameAccount;
    }

    public void setmNameAccount(String mNameAccount) {
        this.mNameAccount = mNameAccount;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setmPushEnable(boolean mPushEnable) {
        this.mPushEnable = mPushEnable;
    }

    public boolean ismPushEnable() {
        return mPushEnable;
    }

    public void setmPushFlag(int pushFlag) {
        this.mPushFlag = pushFlag;
    }

    public int getmPushFlag() {
        return mPushFlag;
    }
    /**
     * Prints uid, type, open id, token, mWxCode, auto-login, failure count, nick name, gender and
     * extra; the remaining fields are left out.
     */
    @Override
    public String toString() {
        return "RAAccountInfo{" +
                "mUid=" + mUid +
                ",mType=" + mType +
                ",mOpenId=" + mOpenId +
                ",mToken=" + mToken +
                ",mWxCode=" + mWxCode +
                ",mAutoLogin=" + mAutoLogin +
                ",mFailedCount=" + mFailedCount +
                ",mNickName=" + mNickName +
                ",mGender=" + mGender +
                ",mExtra=" + mExtra +
                "}";
    }

    public String getWxCode() {
        return mWxCode;
    }

    //返回更新是否成功
    public boolean update(RAAccountInfo other) {
        // Updating from itself succeeds without copying. A null other throws NullPointerException
        // at getUid.
        if (other == this) {
            return true;
        }
        // Uids are compared with TextUtils.equals, so two null uids match; on a mismatch nothing
        // changes and false is returned.
        if (!TextUtils.equals(other.getUid(), this.getUid())) {
            return false;
        }
        // Every field but the uid is overwritten, nulls and zeros from other included; mBizData
        // becomes the same array as other's.
        this.mType = other.getType();
        this.mOpenId = other.mOpenId;
        this.mToken = other.mToken;
        this.mAccessToken = other.mAccessToken;
        this.mWxCode = other.mWxCode;
        this.mNameAccount = other.mNameAccount;
        this.mAutoLogin = other.mAutoLogin;
        this.mPushEnable = other.mPushEnable;
        this.mPushFlag = other.mPushFlag;
        this.mFailedCount = other.mFailedCount;
        this.mGender = other.mGender;
        this.mNickName = other.mNickName;
        this.mExtra = other.mExtra;
        this.mBizData = other.mBizData;
        this.mLogintTimestamp = other.mLogintTimestamp;
        return true;
    }
}
