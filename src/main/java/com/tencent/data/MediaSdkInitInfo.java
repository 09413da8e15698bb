package com.tencent.data;

/**
 * What the media SDK is initialised with: the environment (1 test, 0 formal), the SDK app id
 * and account type of the AV service, the signed-in user and the beauty level.
 */
public class MediaSdkInitInfo {
    public int mode;
    public int env;
    public int sdkAppId;
    public int accountType;
    /** The resource path of the runtime; the SDK app id names it. */
    public int resource;
    public long selfUin;
    /** The runtime's beauty-level slot; the voice room's PERoomManager reads its account type from it. */
    public int beautyLevel;

    public MediaSdkInitInfo(int mode, int sdkAppId, int accountType, long selfUin) {
        this.mode = mode;
        this.env = mode;
        this.sdkAppId = sdkAppId;
        this.resource = sdkAppId;
        this.accountType = accountType;
        this.beautyLevel = accountType;
        this.selfUin = selfUin;
    }
}
