/*
 * Builds the periodic heartbeat: it sends the stored ticket, the last push time for this uin and
 * the connection info, and adds a config request to the WUP extras. On a reply it hands any body
 * to BusinessPush, decodes an optional config response from the extras, and may start a session
 * reconnect. fillExtra and getBusiData both read fields set in the constructor. requestSuccess
 * delivers a config response with code 548 before the final code-0 callback, which has a null
 * response. On failure it reports first and tells the listener after; for 526 the report carries
 * WupTool's pending log, and AccessCollector collects and uploads.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.CYTARO.mobile_get_config_req;
import com.tencent.wns.jce.CYTARO.mobile_get_config_rsp;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.data.Convert;
import com.tencent.base.util.Utils;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.push.BusinessPush;
import com.tencent.wns.data.push.PushFilter;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.SdkConnMgrInfo;
import com.tencent.wns.jce.LANRITIX.WnsCmdHeartBeat;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;

/**
 * 创建 HeartBeat Request。
 */
public class HeartBeatReqeust extends Request {
    public static final String TAG = "HeartBeatReqeust";
    /**
     * Value of the reconnect key in the reply extras that makes requestSuccess call
     * SessionManager.reconnect for the real uin.
     */
    public static final int RECONNECT_FLAG = 1;

    /**
     * Read from TicketDB for this uin when the request is constructed; getBusiData sends it both
     * as raw bytes and as a string from Convert.bytesToString.
     */
    public byte[] ticket = null;

    /**
     * 制定ipv4/ipv6优先策略
     */
    public byte ipPrinciple = 4;

    public byte apnType = Operator.Unknown.operatorCode();

    /**
     * 是否处于后台
     */
    public byte isBackground = 0;

    /**
     * Sent as byte 1 or 0 in WnsCmdHeartBeat and shown by toString.
     */
    public boolean isShamHeartBeat = false;

    /**
     * Chooses which SDK config bit fillExtra tests, and is also sent both in the heartbeat body
     * and in the config request.
     */
    public byte configType = 0;

    public HeartBeatReqeust(long uin, byte ipPrinciple, byte apnType, byte isBackground, boolean isShamHeart, byte configType) {
        super(uin);
        // A uin of 999 switches to the anony heartbeat command; any other uin uses wns.heartbeat.
        setCommand(uin == 999 ? "wns.anony.heartbeat" : "wns.heartbeat");
        ticket = TicketDB.getTicket(uin);
        this.ipPrinciple = ipPrinciple;
        this.apnType = apnType;
        this.isBackground = isBackground;
        this.isShamHeartBeat = isShamHeart;
        this.configType = configType;
    }

    @Override
    public void fillExtra(UniAttribute uni) {
        int sdkConfig = ConfigManager.getInstance().getSdkConfigFlags();
        String sdkConfigInfo = null;
        // 类型 1~5 对应的配置位未就绪时才带上配置信息
        switch (this.configType) {
            // Types 1 to 5 test the flags 1, 2, 4, 8 and 16 of getSdkConfigFlags in that order.
            // For example, configType 3 tests 4: if that flag is set, sdkConfigInfo stays null and
            // the request goes out without info.
            case 1: {
                boolean ready = Utils.Bit.has(sdkConfig, 1);
                if(!ready) {
                    sdkConfigInfo = ConfigManager.getInstance().getSdkConfigInfo();
                }
                break;
            }
            case 2: {
                boolean ready = Utils.Bit.has(sdkConfig, 2);
                if(!ready) {
                    sdkConfigInfo = ConfigManager.getInstance().getSdkConfigInfo();
                }
                break;
            }
            case 3: {
                boolean ready = Utils.Bit.has(sdkConfig, 4);
                if(!ready) {
                    sdkConfigInfo = ConfigManager.getInstance().getSdkConfigInfo();
                }
                break;
            }
            case 4: {
                boolean ready = Utils.Bit.has(sdkConfig, 8);
                if(!ready) {
                    sdkConfigInfo = ConfigManager.getInstance().getSdkConfigInfo();
                }
                break;
            }
            case 5: {
                boolean ready = Utils.Bit.has(sdkConfig, 16);
                if(!ready) {
                    sdkConfigInfo = ConfigManager.getInstance().getSdkConfigInfo();
                }
                break;
            }
            // Type 0, or any value outside 1 to 5, attaches the config info without testing any
            // flag.
            default:
                sdkConfigInfo = ConfigManager.getInstance().getSdkConfigInfo();
        }
        // The config request is put into the extras on every heartbeat, even when sdkConfigInfo is
        // null.
        mobile_get_config_req confReq = new mobile_get_config_req(Request.getAppId(), configType, sdkConfigInfo);
        uni.put("conf_info_req", confReq);
    }

    @Override
    public byte[] getBusiData() {
        WnsLog.i(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo())
                + "getBusiData UID = " + Convert.bytesToString(ticket) + ",anonyId=" + anonyId);

        // The push time is looked up under the real uin plus BusinessPush.pushKeySuffix and is
        // cast to int for the request.
        long pushtime = com.tencent.wns.data.push.PushFilter.getInstance().getPushTime(
                getRealUin() + BusinessPush.pushKeySuffix);

        WnsCmdHeartBeat wnsCmdHeartBeat = new WnsCmdHeartBeat(ticket,
                (int) pushtime, new SdkConnMgrInfo(ipPrinciple, apnType, isBackground),
                Convert.bytesToString(ticket), (byte) (isShamHeartBeat ? 1 : 0), configType);
        byte[] busiData = WupTool.encodeWup(wnsCmdHeartBeat);
        return busiData;
    }

    @Override
    public void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo())
                + "HeartBeatReqeust Failed errCode = " + errCode);

        if (errCode == 526) {
            report("wns.internal.heartbeat", errCode, WupTool.takePendingLog());
            com.tencent.wns.access.AccessCollector.getInstance().collect();
            com.tencent.wns.access.AccessCollector.getInstance().upload();
        } else {
            report("wns.internal.heartbeat", errCode, "protocol = " + getProtocol());
        }
        if (listener != null) {
            listener.onDataError(getUin(), errCode, errMsg);
        }
    }

    @Override
    public void requestSuccess(QmfDownstream downStream) {
        if (downStream == null) {
            return;
        }
        byte[] data = downStream.BusiBuff;

        // A non-empty body is handled as push data through handlePush3, but only when a listener
        // is set.
        if (data != null && data.length > 0 && listener != null) {
            WnsLog.i(TAG, "heartbeat rsp has push");
            com.tencent.wns.data.push.BusinessPush.getInstance().handlePush3(downStream);
        }

        byte[] extraData = downStream.Extra;
        if (extraData != null && extraData.length > 0) {
            UniAttribute uniAttribute = new UniAttribute();
            uniAttribute.decode(downStream.Extra);
            boolean isPacketExists = uniAttribute.containsKey("conf_info_rsp_len");
            mobile_get_config_rsp confResp = null;
            // If conf_info_rsp_len is present, conf_info_rsp is raw WUP bytes: a nonzero length
            // means they are zip-compressed and are decompressed first, and zero means they are
            // decoded directly. Without the length key the response object is read from the extras
            // as is. If no zip codec is available, confResp stays null.
            if (isPacketExists) {
                Integer rspLen = (Integer)uniAttribute.get("conf_info_rsp_len");
                byte []rspbody = (byte[]) uniAttribute.get("conf_info_rsp");
                if(rspLen != 0) {
                    ICompression zip = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP);
                    confResp = zip != null ? WupTool.decodeWup(mobile_get_config_rsp.class, zip.decompress(rspbody)) : null;
                } else {
                    confResp =  WupTool.decodeWup(mobile_get_config_rsp.class, rspbody);
                }
            } else {
                confResp = (mobile_get_config_rsp)uniAttribute.get("conf_info_rsp");
            }
            if (confResp != null) {
                if (listener != null) {
                    listener.onDataReceived(getUin(), 548, confResp, false);
                }
            }

            // With no reconnect key the flag stays 0, so no reconnect happens.
            int reconnectFlag = 0;
            if (uniAttribute.containsKey("reconnect")) {
                reconnectFlag = (Integer)uniAttribute.get("reconnect");
            }
            WnsLog.w(TAG, "get extra reconnect_flag = " + reconnectFlag);
             if(RECONNECT_FLAG == reconnectFlag) {
                 SessionManager.getInstance().reconnect(getRealUin());
             }
        }

        // The report and the final code-0 callback run for every non-null reply, whether or not it
        // had extras.
        report("wns.internal.heartbeat", downStream, "protocol = " + getProtocol());
        if (listener != null) {
            listener.onDataReceived(getUin(), 0, null, false);
        }
    }

    @Override
    public String toString() {
        // Only the sequence number, command, sham flag and anonyId appear; the ticket and config
        // fields are left out.
        String s = " seqNO = " + getSeqNo() + " command = " + getCommand()
                + " isShamHeartBeat = " + isShamHeartBeat
                + " anonyId=" + anonyId;
        return s;
    }
}
