/*
 * Describes the context for a role change. Room type and scene type select a configured scene, a
 * non-empty roles string supplies the role directly and skips that lookup, and an optional
 * signature travels along. Two instances are equal when their role strings match ignoring case,
 * whatever their room, scene or signature.
 */
package com.tencent.pe.helper;

import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.Arrays;

public class MediaBusinessInfo {
    public int roomType;
    public int sceneType;
    /**
     * Starting empty rather than null lets equals and the strategy dispenser's empty-role check
     * call string methods on it.
     */
    public String roles = "";
    public IMediaEventDelegate eventObserver;
    public byte[] signature;
    public static final String TAG = "MediaPESdk" + "|" + "MediaBusinessInfo";

    public MediaBusinessInfo(int aRoomType, int aSceneType) {
        this.roomType = aRoomType;
        this.sceneType = aSceneType;
    }

    // aRoomType/aSceneType を指定して初期化する。署名はコピーして保持する。
    public MediaBusinessInfo(int aRoomType, int aSceneType, byte[] aSig) {
        this.roomType = aRoomType;
        this.sceneType = aSceneType;
        if (aSig != null) {
            // The bytes go into a fresh array, so later writes to the caller's array do not reach
            // this object; a null signature leaves the field null.
            byte[] sig = new byte[aSig.length];
            this.signature = sig;
            System.arraycopy(aSig, 0, sig, 0, sig.length);
        }
    }

    // 空でない場合のみロールを設定する。
    public void setRoles(String aRoles) {
        if (!TextUtils.isEmpty(aRoles)) {
            this.roles = aRoles;
            LogUtils.getInstance().info(TAG, "->SetRoleValue(String info {})", aRoles);
        } else {
            LogUtils.getInstance().info(TAG, "->SetRoleValue(String info {}).error.info.isnull.");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaBusinessInfo) {
            return this.roles.equalsIgnoreCase(((MediaBusinessInfo) o).roles);
        }

        return false;
    }

    @Override
    public String toString() {
        return "MediaBusinessInfo{" +
                "mRoomType=" + roomType +
                ", mSceneType=" + sceneType +
                ", mRoles='" + roles + '\'' +
                ", mEventObserver=" + eventObserver +
                ", mSig=" + Arrays.toString(signature) +
                '}';
    }
}
