/*
 * Event carrying the clicked user's uid, nickname, user type and the click source, copied from a
 * UidInfo. Only uid, nickName and userType go through a Parcel, so clickFrom is null in an
 * instance rebuilt by CREATOR. toUidInfo hands back a UidInfo holding just uid and nickName.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ilive.base.BizModuleEvent;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;

public class ClickUserHeadEvent implements BizModuleEvent.Event {

    public long uid;
    public String nickName;
    public int userType;
    public MiniCardClickFrom clickFrom;

    public MiniCardClickFrom getClickFrom() {
        return clickFrom;
    }

    public ClickUserHeadEvent(UidInfo uidInfo, MiniCardClickFrom from) {
        uid = uidInfo.uid;
        nickName = uidInfo.nickName;
        userType = uidInfo.userType;
        clickFrom = from;
    }

    public UidInfo toUidInfo() {
        UidInfo uidInfo = new UidInfo();
        uidInfo.uid = uid;
        uidInfo.nickName = nickName;
        return uidInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The private Parcel constructor reads these three values in this same order, so both sides
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeInt(userType);
    }


    public static final Parcelable.Creator<ClickUserHeadEvent> CREATOR = new Parcelable.Creator<ClickUserHeadEvent>() {
        @Override
        public ClickUserHeadEvent createFromParcel(Parcel in) {
            return new ClickUserHeadEvent(in);
        }

        @Override
        public ClickUserHeadEvent[] newArray(int size) {
            return new ClickUserHeadEvent[size];
        }
    };

    private ClickUserHeadEvent(Parcel in) {
        uid = in.readLong();
        nickName = in.readString();
        userType = in.readInt();
    }
}
