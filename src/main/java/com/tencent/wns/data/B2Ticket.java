package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.util.DataUtils;

/**
 * B2票据
 */
public final class B2Ticket implements Parcelable {

    /**
     * 票据密钥
     */
    public byte[] ticketKey;
    public byte[] tgtSig;
    public byte[] wtSig;
    public long uin;
    public int sessionType;

    public int loginFlag;

    /** Hash of the A2 ticket that the B2 was got with; stored with the ticket, not sent over IPC. */
    public int a2Hash;

    /** Version of the cipher that the stored ticket used. */
    public int version;

    public int getA2Hash() {
        return a2Hash;
    }

    public void setA2Hash(int a2Hash) {
        this.a2Hash = a2Hash;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    /**
     * Setter for tgtSig.
     *
     * @param tgtSig the tgtSig to set
     */
    public void setTgtSig(byte[] tgtSig) {
        this.tgtSig = tgtSig;
    }

    /**
     * Setter for sessionType.
     *
     * @param sessionType the sessionType to set
     */
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Used by CREATOR; all fields stay null or 0 until readFromParcel runs.
     */
    public B2Ticket() {
    }

    /**
     * 构造Ticket的消息体
     *
     * @param uin
     * @param ticketKey Ticket的Key
     * @param tgtSig
     * @param wtSig
     */
    public B2Ticket(long uin, byte[] ticketKey, byte[] tgtSig, byte[] wtSig) {
        // sessionType and loginFlag are not set here and stay 0.
        this.setUin(uin);
        this.setTicketKey(ticketKey);
        this.setTgtSig(tgtSig);
        this.setWtSig(wtSig);
    }

    /**
     * Order must match writeToParcel: the uin long, three byte arrays, sessionType, loginFlag. Any
     * change on one side must be made on the other, or every later field is misread.
     */
    public void readFromParcel(Parcel parcel) {
        this.setUin(parcel.readLong());
        this.setTicketKey(DataUtils.readBytes(parcel));
        this.setTgtSig(DataUtils.readBytes(parcel));
        this.setWtSig(DataUtils.readBytes(parcel));
        this.setSessionType(parcel.readInt());
        this.setLoginFlag(parcel.readInt());
    }

    /**
     * Builds an empty ticket and fills it from the parcel in writeToParcel order.
     */
    public static final Parcelable.Creator<B2Ticket> CREATOR = new Parcelable.Creator<B2Ticket>() {
        @Override
        public B2Ticket createFromParcel(Parcel parcel) {
            B2Ticket ticket = new B2Ticket();
            ticket.readFromParcel(parcel);
            return ticket;
        }

        @Override
        public B2Ticket[] newArray(int length) {
            return new B2Ticket[length];
        }
    };

    /*
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uin goes first as an 8-byte long, ahead of the three byte arrays and the two ints.
        dest.writeLong(this.getUin());
        DataUtils.writeBytes(dest, this.getTicketKey());
        DataUtils.writeBytes(dest, this.getTgtSig());
        DataUtils.writeBytes(dest, this.getWtSig());
        dest.writeInt(this.getSessionType());
        dest.writeInt(this.getLoginFlag());
    }

    /**
     * @param uin the uin to set
     */
    public void setUin(long uin) {
        this.uin = uin;
    }

    /**
     * Setter for ticketKey.
     *
     * @param ticketKey the ticketKey to set
     */
    public void setTicketKey(byte[] ticketKey) {
        this.ticketKey = ticketKey;
    }


    /**
     * Setter for wtSig.
     *
     * @param wtSig the wtSig to set
     */
    public void setWtSig(byte[] wtSig) {
        this.wtSig = wtSig;
    }

    /**
     * Getter for ticketKey.
     *
     * @return the ticketKey
     */
    public byte[] getTicketKey() {
        return ticketKey;
    }

    /**
     * Getter for tgtSig.
     *
     * @return the tgtSig
     */
    public byte[] getTgtSig() {
        return tgtSig;
    }

    /**
     * Getter for wtSig.
     *
     * @return the wtSig
     */
    public byte[] getWtSig() {
        return wtSig;
    }

    /**
     * Getter for uin.
     *
     * @return the uin
     */
    public long getUin() {
        return uin;
    }

    /**
     * Getter for sessionType.
     *
     * @return the sessionType
     */
    public int getSessionType() {
        return sessionType;
    }


    public int getLoginFlag() {
        return loginFlag;
    }


    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

}
