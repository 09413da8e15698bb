/*
 * Collects the options for entering a multi-user AV room in public fields with defaults, then
 * turns them into an AVRoomMulti.EnterParam. Each setter writes one field (setAuth writes two) and
 * returns this, so calls chain. build2 copies every field into an AVRoomMulti.EnterParam.Builder
 * and calls build. Fields can also be written directly, and build2 reads whatever values they hold
 * when it runs, so all settings must be applied before calling it.
 */
package com.tencent.data;

import com.tencent.av.sdk.AVRoomMulti;

public class EnterParamWrapper {
    /**
     * Has no setter: the constructor fills it, and build2 passes it to the Builder constructor
     * instead of through a chained call.
     */
    public int     sdkAppId;
    /**
     * These stay -1 and null until setAuth runs, and build2 forwards them to auth exactly as they
     * are.
     */
    public long authAppId       = -1L;
    public byte[] authBuffer    = null;
    public String avControlRole = "";

    public int     audioCategory = 0;

    /**
     * autoCreateRoom, isEnableHwDec, isEnableHwEnc and autoCloseCamera default to true; the other
     * four boolean flags default to false.
     */
    public boolean autoCreateRoom          = true;
    /**
     * 0 is the same number as Constants.RECV_MODE_NONE.
     */
    public int videoRecvMode               = 0;
    public int screenRecvMode              = 0;

    public boolean isEnableMultiRequestIplist = false;
    public boolean isEnableMic                = false;
    public boolean isEnableSpeaker            = false;
    public boolean isEnableHdAudio            = false;
    public boolean isEnableHwDec              = true;
    public boolean isEnableHwEnc              = true;
    public boolean autoCloseCamera            = true;

    /**
     * Defaults to 1; bussInfo starts as a non-null empty string.
     */
    public int authEncryptionType     = 1;
    public String bussInfo            = "";

    public EnterParamWrapper(int appId) {
        this.sdkAppId = appId;
    }

    /**
     * Builds a new EnterParam on each call from the field values at that moment, so the wrapper
     * can be changed and built again.
     */
    public AVRoomMulti.EnterParam build2() {
        return new AVRoomMulti.EnterParam.Builder(sdkAppId)
                .auth(authAppId, authBuffer)
                .avControlRole(avControlRole)
                .audioCategory(audioCategory)
                .autoCreateRoom(autoCreateRoom)
                .videoRecvMode(videoRecvMode)
                .screenRecvMode(screenRecvMode)
                .isEnableMultiRequestIplist(isEnableMultiRequestIplist)
                .isEnableMic(isEnableMic)
                .isEnableSpeaker(isEnableSpeaker)
                .isEnableHdAudio(isEnableHdAudio)
                .isEnableHwEnc(isEnableHwEnc)
                .isEnableHwDec(isEnableHwDec)
                .autoCloseCamera(autoCloseCamera)
                .authEncryptionType(authEncryptionType)
                .bussInfo(bussInfo)
                .build();
    }

    /**
     * Returning this lets calls chain, e.g. new
     * EnterParamWrapper(appId).setEnableMic(true).setEnableSpeaker(true).build2().
     */
    public EnterParamWrapper setAutoCreateRoom(boolean autoCreateRoom) {
        this.autoCreateRoom = autoCreateRoom;
        return this;
    }

    public EnterParamWrapper setScreenRecvMode(int screenRecvMode) {
        this.screenRecvMode = screenRecvMode;
        return this;
    }

    public EnterParamWrapper setVideoRecvMode(int videoRecvMode) {
        this.videoRecvMode = videoRecvMode;
        return this;
    }

    public EnterParamWrapper setEnableHwEnc(boolean isEnableHwEnc) {
        this.isEnableHwEnc = isEnableHwEnc;
        return this;
    }

    public EnterParamWrapper setEnableMic(boolean isEnableMic) {
        this.isEnableMic = isEnableMic;
        return this;
    }

    public EnterParamWrapper setEnableMultiRequestIplist(boolean isEnableMultiRequestIplist) {
        this.isEnableMultiRequestIplist = isEnableMultiRequestIplist;
        return this;
    }

    public EnterParamWrapper setEnableSpeaker(boolean isEnableSpeaker) {
        this.isEnableSpeaker = isEnableSpeaker;
        return this;
    }

    public EnterParamWrapper setAuthEncryptionType(int authEncryptionType) {
        this.authEncryptionType = authEncryptionType;
        return this;
    }

    public EnterParamWrapper setEnableHdAudio(boolean isEnableHdAudio) {
        this.isEnableHdAudio = isEnableHdAudio;
        return this;
    }

    public EnterParamWrapper setEnableHwDec(boolean isEnableHwDec) {
        this.isEnableHwDec = isEnableHwDec;
        return this;
    }

    public EnterParamWrapper setBussInfo(String bussInfo) {
        this.bussInfo = bussInfo;
        return this;
    }

    /**
     * Sets both auth fields in one call, so the app id and its buffer are given as a pair.
     */
    public EnterParamWrapper setAuth(long appId, byte[] buffer) {
        authAppId = appId;
        authBuffer = buffer;
        return this;
    }


    public EnterParamWrapper setAvControlRole(String avControlRole) {
        this.avControlRole = avControlRole;
        return this;
    }

    public EnterParamWrapper setAudioCategory(int audioCategory) {
        this.audioCategory = audioCategory;
        return this;
    }

    public EnterParamWrapper setAutoCloseCamera(boolean autoCloseCamera) {
        this.autoCloseCamera = autoCloseCamera;
        return this;
    }
}
