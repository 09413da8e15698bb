package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.util.DataUtils;

import java.util.Map;

/**
 * Parcelable holder for the byte arrays of one login ticket. The fields are public and also have
 * accessors. writeToParcel and readFromParcel must handle the same fields in the same order.
 */
public final class A2Ticket implements Parcelable {
    /** A2票据 */
    public byte[] a2;
    /** D2票据 */
    public byte[] d2;
    /** TGT票据密钥 */
    public byte[] tgtKey;
    /** 会话sid */
    public byte[] sid;
    /** 后台交换密钥stKey */
    public byte[] stKey;
    /** 登录时会话密钥 */
    public byte[] wtSessionKey;
    /** 登陆时使用的随机密钥 */
    public byte[] randomKey;
    /** D2的密钥 */
    public byte[] d2Key;
    /** ksid字段 */
    public byte[] ksid;
    public int flag;
    /** 与该票据关联的其它Ticket */
    public Map<String, byte[]> extraTickets = null;

    /** Keys that the account database keeps with the ticket; they are not sent over IPC. */
    public byte[] skey;
    public byte[] vkey;
    public byte[] openId;
    public byte[] openKey;
    public int version;

    public byte[] getSkey() {
        return skey;
    }

    public void setSkey(byte[] skey) {
        this.skey = skey;
    }

    public byte[] getVkey() {
        return vkey;
    }

    public void setVkey(byte[] vkey) {
        this.vkey = vkey;
    }

    public byte[] getOpenId() {
        return openId;
    }

    public void setOpenId(byte[] openId) {
        this.openId = openId;
    }

    public byte[] getOpenKey() {
        return openKey;
    }

    public void setOpenKey(byte[] openKey) {
        this.openKey = openKey;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: nine byte arrays from a2 to
     * ksid, then flag, then the map. Moving or dropping one read shifts every later field, so each
     * would get the wrong bytes.
     */
    public void readFromParcel(Parcel parcel) {
        setA2(DataUtils.readBytes(parcel));
        setD2(DataUtils.readBytes(parcel));
        setTgtKey(DataUtils.readBytes(parcel));
        setSid(DataUtils.readBytes(parcel));
        setStKey(DataUtils.readBytes(parcel));
        setWtSessionKey(DataUtils.readBytes(parcel));
        setRandomKey(DataUtils.readBytes(parcel));
        setD2Key(DataUtils.readBytes(parcel));
        setKsid(DataUtils.readBytes(parcel));
        setFlag(parcel.readInt());
        // The loader passed is the one Map itself comes from. Keys and values must therefore stay
        // types Parcel reads on its own, such as String and byte[]. A null map written by writeMap
        // comes back as null here.
        setExtraTickets(parcel.readHashMap(Map.class.getClassLoader()));
    }

    /**
     * Starts from the no-arg constructor, so every field is null or 0 until readFromParcel fills
     * it.
     */
    public static final Parcelable.Creator<A2Ticket> CREATOR = new Parcelable.Creator<A2Ticket>() {
        @Override
        public A2Ticket createFromParcel(Parcel parcel) {
            A2Ticket ticket = new A2Ticket();
            ticket.readFromParcel(parcel);
            return ticket;
        }

        @Override
        public A2Ticket[] newArray(int length) {
            return new A2Ticket[length];
        }
    };

    /*
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /*
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format; keep it in step with readFromParcel.
        DataUtils.writeBytes(dest, getA2());
        DataUtils.writeBytes(dest, getD2());
        DataUtils.writeBytes(dest, getTgtKey());
        DataUtils.writeBytes(dest, getSid());
        DataUtils.writeBytes(dest, getStKey());
        DataUtils.writeBytes(dest, getWtSessionKey());
        DataUtils.writeBytes(dest, getRandomKey());
        DataUtils.writeBytes(dest, getD2Key());
        DataUtils.writeBytes(dest, getKsid());
        dest.writeInt(flag);
        // extraTickets may be null, and it is read back as null.
        dest.writeMap(extraTickets);
    }

    /**
     * Getter for sid.
     *
     * @return the sid
     */
    public byte[] getSid() {
        return sid;
    }

    /**
     * Setter for sid.
     *
     * @param sid the sid to set
     */
    public void setSid(byte[] sid) {
        this.sid = sid;
    }

    /**
     * Getter for stKey.
     *
     * @return the stKey
     */
    public byte[] getStKey() {
        return stKey;
    }

    /**
     * Setter for stKey.
     *
     * @param stKey the stKey to set
     */
    public void setStKey(byte[] stKey) {
        this.stKey = stKey;
    }

    /**
     * Getter for wtSessionKey.
     *
     * @return the wtSessionKey
     */
    public byte[] getWtSessionKey() {
        return wtSessionKey;
    }

    /**
     * Setter for wtSessionKey.
     *
     * @param wtSessionKey the wtSessionKey to set
     */
    public void setWtSessionKey(byte[] wtSessionKey) {
        this.wtSessionKey = wtSessionKey;
    }

    /**
     * Getter for d2.
     *
     * @return the d2
     */
    public byte[] getD2() {
        return d2;
    }

    /**
     * Setter for d2.
     *
     * @param d2 the d2 to set
     */
    public void setD2(byte[] d2) {
        this.d2 = d2;
    }

    /**
     * Getter for d2Key.
     *
     * @return the d2Key
     */
    public byte[] getD2Key() {
        return d2Key;
    }

    /**
     * Setter for d2Key.
     *
     * @param d2Key the d2Key to set
     */
    public void setD2Key(byte[] d2Key) {
        this.d2Key = d2Key;
    }

    /**
     * Getter for ksid.
     *
     * @return the ksid
     */
    public byte[] getKsid() {
        return ksid;
    }

    /**
     * Setter for ksid.
     *
     * @param ksid the ksid to set
     */
    public void setKsid(byte[] ksid) {
        this.ksid = ksid;
    }

    /**
     * Setter for tgtKey.
     *
     * @param tgtKey the tgtKey to set
     */
    public void setTgtKey(byte[] tgtKey) {
        this.tgtKey = tgtKey;
    }

    /**
     * Getter for tgtKey.
     *
     * @return the tgtKey
     */
    public byte[] getTgtKey() {
        return tgtKey;
    }

    /**
     * Getter for flag.
     *
     * @return the flag
     */
    public int getFlag() {
        return flag;
    }

    /**
     * Setter for flag.
     *
     * @param flag the flag to set
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Getter for randomKey.
     *
     * @return the randomKey
     */
    public byte[] getRandomKey() {
        return randomKey;
    }

    /**
     * Setter for randomKey.
     *
     * @param randomKey the randomKey to set
     */
    public void setRandomKey(byte[] randomKey) {
        this.randomKey = randomKey;
    }

    /**
     * Getter for a2.
     *
     * @return the a2
     */
    public byte[] getA2() {
        return a2;
    }

    /**
     * Setter for a2.
     *
     * @param a2 the a2 to set
     */
    public void setA2(byte[] a2) {
        this.a2 = a2;
    }

    /**
     * Getter for extraTickets.
     *
     * @return the extraTickets
     */
    public Map<String, byte[]> getExtraTickets() {
        return extraTickets;
    }

    /**
     * Setter for extraTickets.
     *
     * @param extraTickets the extraTickets to set
     */
    public void setExtraTickets(Map<String, byte[]> extraTickets) {
        this.extraTickets = extraTickets;
    }

    /**
     * 获取该票据中附加的Ticket
     *
     * @param typeStr Ticket的类型字符串
     * @return 如果没有，则为null
     */
    public byte[] getExtraTicket(String typeStr) {
        // Returns null both when no map is set and when typeStr has no entry.
        return (null != this.extraTickets) ? (this.extraTickets.get(typeStr)) : (null);
    }

}
