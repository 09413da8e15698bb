package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.data.Convert;

/**
 * <h1>客户端信息</h1>
 * 当前客户端的信息
 * <br>
 */
public final class Client implements Parcelable {

    /**
     * 客户端分类
     */
    public int clientType = 0;
    /**
     * 设备名
     */
    public String deviceName = "N/A";
    /**
     * 手机操作系统版本(Android版本)
     */
    public String osVersion = "N/A";
    /**
     * 手机imei
     */
    public String imei = "N/A";
    /**
     * 与其他client相对的优先级
     */
    public int priority = 0;
    /**
     * client id
     */
    public int clientId = 0;

    /** The app's build (QUA) and version code, reported with uploaded logs; not parceled. */
    public String qua = "";
    public int versionCode = 0;

    public String getQUA() {
        return qua;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    /**
     * 业务类型
     */
    public Const.BusinessType businessType = Const.BusinessType.SIMPLE;

    /**
     * 构造客户端信息
     */
    public Client() {

    }

    /**
     * 构造客户端信息
     *
     * @param info 客户端信息描述(可通过toString()转换得到)
     */
    public Client(String info) {
        // Expects the ';'-separated form produced by toString. See parseString for what the string
        // must hold.
        parseString(info);
    }

    /**
     * 构造客户端信息
     *
     * @param clientId    客户端Id
     * @param clientType  客户端分类
     * @param deviceName  设备名
     * @param osVersion   操作系统版本(Android版本)
     * @param imei        手机imei
     * @param priority    与其他client相对的优先级
     * @param businessType BusinessType 业务类型
     */
    public Client(int clientId, int clientType, String deviceName, String osVersion, String imei, int priority, Const.BusinessType businessType) {
        this.clientId = clientId;
        this.clientType = clientType;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
        this.imei = imei;
        this.priority = priority;
        this.businessType = businessType;
    }

    /**
     * @param clientId   客户端Id
     * @param clientType 客户端分类
     * @param deviceName 设备名
     * @param osVersion  操作系统版本(Android版本)
     * @param imei       手机imei
     * @param priority   与其他client相对的优先级
     */
    public Client(int clientId, int clientType, String deviceName, String osVersion, String imei, int priority) {
        this(clientId, clientType, deviceName, osVersion, imei, priority, Const.BusinessType.SIMPLE);
    }

    /**
     * Setter for clientType.
     *
     * @param clientType the clientType to set
     */
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * Setter for imei.
     *
     * @param imei the imei to set
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Setter for deviceName.
     *
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 解析客户化信息
     * (可通过<code>toString</code>将Client转化为String格式，再通过parseString转化回来)
     *
     * @param clientString 客户端信息的字串描述
     */
    public void parseString(String clientString) {
        // clientString must not be null and must hold at least six fields, or indexing below throws. Field
        // values must not contain ';', as that shifts every later field. For example,
        // "7;1;dev;10;abc;0;1;" splits into seven entries, because split drops the trailing empty
        // field.
        String[] fields = clientString.split(";");
        this.setClientId(Convert.strToInt(fields[0], 0));
        this.setClientType(Convert.strToInt(fields[1], 0));
        this.setDeviceName(fields[2]);
        this.setOsVersion(fields[3]);
        this.setImei(fields[4]);
        this.setPriority(Convert.strToInt(fields[5], 0));
        // Strings with only six fields fall back to SIMPLE.
        if (fields.length > 6) {
            // A seventh field that is not a number gives -1. That, or any out-of-range ordinal,
            // makes fromOrdinal return null, so businessType becomes null.
            Const.BusinessType type = Const.BusinessType.fromOrdinal(Convert.strToInt(fields[6], -1));
            this.setBusinessType(type);
        } else
            this.setBusinessType(Const.BusinessType.SIMPLE);
    }

    /**
     * Order must match writeToParcel: clientId, clientType, deviceName, osVersion, imei, then the
     * businessType ordinal.
     */
    public void readFromParcel(Parcel parcel) {
        this.setClientId(parcel.readInt());
        this.setClientType(parcel.readInt());
        this.setDeviceName(parcel.readString());
        this.setOsVersion(parcel.readString());
        this.setImei(parcel.readString());
        this.setBusinessType(Const.BusinessType.fromParcel(parcel));
    }

    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel parcel) {
            Client client = new Client();
            client.readFromParcel(parcel);
            return client;
        }

        @Override
        public Client[] newArray(int length) {
            return new Client[length];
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
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(this.getClientId());
        dest.writeInt(this.getClientType());
        dest.writeString(this.getDeviceName());
        dest.writeString(this.getOsVersion());
        dest.writeString(this.getImei());
        // businessType must be non-null here, since the write is called on it.
        this.getBusinessType().writeToParcel(dest);
    }

    /**
     * Getter for clientType.
     *
     * @return the clientType
     */
    public int getClientType() {
        return clientType;
    }

    /**
     * Getter for deviceName.
     *
     * @return the deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Getter for osVersion.
     *
     * @return the osVersion
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Getter for imei.
     *
     * @return the imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * Getter for priority.
     *
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Setter for priority.
     *
     * @param priority the priority to set
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Setter for osVersion.
     *
     * @param osVersion new osVersion value
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        // Produces the format parseString reads:
        // clientId;clientType;deviceName;osVersion;imei;priority;businessTypeOrdinal; followed by
        // a trailing separator.
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.clientId).append(";");
        strbuf.append(this.clientType).append(";");
        strbuf.append(this.deviceName).append(";");
        strbuf.append(this.osVersion).append(";");
        strbuf.append(this.imei).append(";");
        strbuf.append(this.priority).append(";");
        strbuf.append(this.businessType.ordinal()).append(";");
        return strbuf.toString();
    }

    @Override
    public int hashCode() {
        // Only clientId matters, which keeps this consistent with equals.
        return this.clientId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Exact class match, so a Client is never equal to an object of another class.
        if (this.getClass() != obj.getClass())
            return false;

        Client other = (Client) obj;

        // Two clients with the same clientId are equal even if every other field differs.
        return this.clientId == other.clientId;
    }

    /**
     * Setter for clientId.
     *
     * @param clientId the clientId to set
     */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * Getter for clientId.
     *
     * @return the clientId
     */
    public int getClientId() {
        return clientId;
    }

    /**
     * Getter for businessType.
     *
     * @return the businessType
     */
    public Const.BusinessType getBusinessType() {
        return businessType;
    }

    /**
     * Setter for businessType.
     *
     * @param businessType the businessType to set
     */
    public void setBusinessType(Const.BusinessType businessType) {
        this.businessType = businessType;
    }

}
