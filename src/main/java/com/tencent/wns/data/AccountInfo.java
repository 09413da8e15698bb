package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户资料：账号名、uin/uid、登录方式与个人信息，可在进程间传递
 */
public class AccountInfo implements Parcelable {
    public String nameAccount = "";
    public String uin = "0";
    public UserId userId = null;
    public int loginType = 0;
    public int localLoginType = 0;
    public long loginTime = 0;
    public long timestamp = 0;
    public int age = 0;
    public int gender = -1;
    public int faceId = 0;
    public String face = "";
    public String nickName = "";
    public byte[] sig = null;
    public byte[] skey = null;
    public boolean register = false;
    public boolean closed = false;
    public boolean enabled = true;
    public String city = "";
    public String country = "";
    public String province = "";
    public String logo = "";
    public String openId = "";

    public AccountInfo() {
    }

    public AccountInfo(String nameAccount, String uin, int loginType, long loginTime, int age, int gender, int faceId,
            String nickName, byte[] sig, byte[] skey) {
        this.nameAccount = nameAccount;
        this.uin = uin;
        this.loginType = loginType;
        this.loginTime = loginTime;
        this.age = age;
        this.gender = gender;
        this.faceId = faceId;
        this.nickName = nickName;
        this.sig = sig;
        this.skey = skey;
    }

    public String getNameAccount() {
        return nameAccount;
    }

    public void setNameAccount(String nameAccount) {
        this.nameAccount = nameAccount;
    }

    public String getUin() {
        return uin;
    }


    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLocalLoginType() {
        return localLoginType;
    }

    public void setLocalLoginType(int localLoginType) {
        this.localLoginType = localLoginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public byte[] getSig() {
        return sig;
    }

    public void setSig(byte[] sig) {
        this.sig = sig;
    }

    public byte[] getSkey() {
        return skey;
    }

    public void setSkey(byte[] skey) {
        this.skey = skey;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUin(long uin) {
        this.uin = String.valueOf(uin);
    }

    /** uin的数值，非数字时为0 */
    public long getUinNumber() {
        try {
            return Long.parseLong(uin);
        } catch (Exception e) {
            return 0L;
        }
    }

    /** 登录时只知道uid时使用 */
    public void setUserId(String uid) {
        this.userId = new UserId(uid, getUinNumber());
    }

    public String getUid() {
        return userId == null ? null : userId.uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameAccount);
        dest.writeString(uin);
        dest.writeParcelable(userId, flags);
        dest.writeInt(loginType);
        dest.writeInt(localLoginType);
        dest.writeLong(loginTime);
        dest.writeLong(timestamp);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeInt(faceId);
        dest.writeString(face);
        dest.writeString(nickName);
        com.tencent.base.util.DataUtils.writeBytes(dest, sig);
        com.tencent.base.util.DataUtils.writeBytes(dest, skey);
        dest.writeInt(register ? 1 : 0);
        dest.writeInt(closed ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(logo);
        dest.writeString(openId);
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            AccountInfo o = new AccountInfo();
            o.nameAccount = in.readString();
            o.uin = in.readString();
            o.userId = in.readParcelable(UserId.class.getClassLoader());
            o.loginType = in.readInt();
            o.localLoginType = in.readInt();
            o.loginTime = in.readLong();
            o.timestamp = in.readLong();
            o.age = in.readInt();
            o.gender = in.readInt();
            o.faceId = in.readInt();
            o.face = in.readString();
            o.nickName = in.readString();
            o.sig = com.tencent.base.util.DataUtils.readBytes(in);
            o.skey = com.tencent.base.util.DataUtils.readBytes(in);
            o.register = in.readInt() != 0;
            o.closed = in.readInt() != 0;
            o.enabled = in.readInt() != 0;
            o.city = in.readString();
            o.country = in.readString();
            o.province = in.readString();
            o.logo = in.readString();
            o.openId = in.readString();
            return o;
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
