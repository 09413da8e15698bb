/*
 * Describes a customised server entry as a type string, an access address, an optional business
 * buffer and an operator. The entry can cross process boundaries through Parcel and can be
 * compared field by field. writeToParcel and readFromParcel share one field order, and CREATOR
 * builds an empty instance and fills it through readFromParcel. The static equals applies loose
 * matching rules: empty and null addresses match, operators match by identity or by code, and
 * buffers match when either side is null.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.base.util.DataUtils;
import com.tencent.wns.config.Operator;

import java.io.Serializable;

public final class CustomizeServer implements Parcelable, Serializable {
    /**
     * Defaults to "wns.debug.ip"; equals compares it with TextUtils.equals, so a null type matches
     * only another null.
     */
    public String type = "wns.debug.ip";
    public String accAddress = "";
    public byte[] bizBuf = null;
    public Operator operator = Operator.Unknown;

    /**
     * Compares the type exactly, then the address, operator and buffer; s1 == s2 short-circuits
     * identical references, including two nulls. Example: equal types, addresses null and "", both
     * Operator.WIFI, and buffers null and {1} give true.
     */
    public static boolean equals(CustomizeServer s1, CustomizeServer s2) {
        if (s1 == s2) {
            return true;
        }

        if (!TextUtils.equals(s1.getType(), s2.getType())) {
            return false;
        } else {
            if ((TextUtils.isEmpty(s1.getAccAddress()) && TextUtils.isEmpty(s2.getAccAddress()))
                    || TextUtils.equals(s1.getAccAddress(), s2.getAccAddress())) {
                ;
            } else {
                return false;
            }

            // Operators count as different only when neither the references nor their operatorCode
            // values agree.
            if (s1.getOperator() != s2.getOperator()
                    && s1.getOperator().operatorCode() != s2.getOperator()
                    .operatorCode()) {
                return false;
            }

            if (!equalsByteArray(s1.getBizBuf(), s2.getBizBuf())) {
                return false;
            }

            return true;
        }
    }

    public static boolean equalsByteArray(byte[] o1, byte[] o2) {
        if (o1 == o2) {
            return true;
        }
        // a missing buffer on either side counts as a match
        if (o1 == null || o2 == null) {
            return true;
        }
        if (o1.length != o2.length) {
            return false;
        }
        for (int i = 0; i < o1.length; i++) {
            if (o1[i] != o2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps a parcelled code back to its Operator by checking CMCC, Unicom, CMCT and WIFI in turn;
     * any other code becomes Unknown. The byte from readByte is boxed, so readFromParcel resolves
     * to this overload rather than the public one.
     */
    private void setOperator(Byte operator) {
        if (operator == Operator.CMCC.operatorCode()) {
            setOperator(Operator.CMCC);
            return;
        }
        if (operator == Operator.Unicom.operatorCode()) {
            setOperator(Operator.Unicom);
            return;
        }
        if (operator == Operator.CMCT.operatorCode()) {
            setOperator(Operator.CMCT);
            return;
        }
        if (operator == Operator.WIFI.operatorCode()) {
            setOperator(Operator.WIFI);
            return;
        } else {
            setOperator(Operator.Unknown);
            return;
        }
    }

    public String getAccAddress() {
        return accAddress;
    }

    public byte[] getBizBuf() {
        return bizBuf;
    }

    public Operator getOperator() {
        return operator;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads in the order writeToParcel writes: type, address, buffer through DataUtils, then the
     * operator code. Reordering either side misaligns every later field.
     */
    public void readFromParcel(Parcel parcel) {
        setType(parcel.readString());
        setAccAddress(parcel.readString());
        setBizBuf(DataUtils.readBytes(parcel));
        setOperator(parcel.readByte());
    }

    public void setAccAddress(String accAddress) {
        this.accAddress = accAddress;
    }

    public void setBizBuf(byte[] bizBuf) {
        this.bizBuf = bizBuf;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[type = ").append(getType()).append(", ");
        builder.append("accAddress = ").append(getAccAddress()).append(", ");
        // A null buffer is reported as length 0.
        builder.append("bizBuf.len = ").append(getBizBuf() == null ? 0 : getBizBuf().length);
        builder.append("operator = ").append(getOperator().operatorCode());
        builder.append("]");
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(getType());
        parcel.writeString(getAccAddress());
        DataUtils.writeBytes(parcel, bizBuf);
        parcel.writeByte(getOperator().operatorCode());
    }

    public static final Creator<CustomizeServer> CREATOR = new Creator<CustomizeServer>() {
        public CustomizeServer createFromParcel(Parcel in) {
            CustomizeServer info = new CustomizeServer();
            info.readFromParcel(in);
            return info;
        }

        public CustomizeServer[] newArray(int size) {
            return new CustomizeServer[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public static final String saveFileName = "CustomizeServer";
}
