/*
 * Loads per-type report reason lists once at construction and sends user reports with a chosen
 * reason. The constructor creates reasonsByType before calling fetchReportReasons, so the
 * asynchronous reply always has a map to fill. getReportReasons reads that map and returns null
 * until the reply has arrived, or for any type the reply did not cover. report sends the reporter,
 * reportee, room and text over the channel and turns the reply into onSuccess or reportError.
 */
package com.tencent.ilivesdk.supervisionservice;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.protobuf.iliveReport.nano.ReportReq;
import com.tencent.protobuf.iliveReport.nano.ReportRsp;
import com.tencent.superuser.nano.Menu;
import com.tencent.superuser.nano.iLiveSuperUserReq;
import com.tencent.superuser.nano.iLiveSuperUserRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportImpl extends SupervisionBase implements ReportInterface {


    public static final String TAG = "ReportImpl";
    /**
     * Appended as the last entry of every reason list built from the server reply.
     */
    public static final String EXTRA_REASON = "TA\u662f\u672a\u6210\u5e74";
    public Map<ReportType, List<String>> reasonsByType;

    public ReportImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
        reasonsByType = new HashMap<>();
        fetchReportReasons();
    }

    public void fetchReportReasons() {

        iLiveSuperUserReq req = new iLiveSuperUserReq();
        // Asks for both anchor and visitor menus in one request by OR-ing their values into a
        // single mask.
        req.sourceMask = ReportType.TYPE_ANCHOR.getValue() | ReportType.TYPE_VISITOR.getValue();

        adapter.getChannel().sendRequest(26214, 1, MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] resp) {
                if (reasonsByType == null) {
                    return;
                }

                iLiveSuperUserRsp rsp;
                try {
                    rsp = iLiveSuperUserRsp.parseFrom(resp);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    // A parse failure is only logged at debug level and leaves the map as it was.
                    logDebug( "fetchReportReason-> onRecv-> parse exception: " + e.toString());
                    return;
                }

                if (rsp.menu == null || rsp.menu.length <= 0) {
                    return;
                }

                for (Menu menu : rsp.menu) {
                    // Each menu's source picks the list it fills. Unknown sources and menus with
                    // no reasons are skipped, and a later menu with the same source replaces the
                    // earlier list. Example: an anchor menu with two reasons stores three entries,
                    // the last being EXTRA_REASON.
                    ReportType reportType = ReportType.valueOf(menu.source);

                    logInfo( "fetchReportReason-> onRecv-> reportType=" + reportType);
                    if (reportType == ReportType.TYPE_UNKNOWN) {
                        continue;
                    }

                    if (menu.menu == null || menu.menu.length <= 0) {
                        continue;
                    }

                    List<String> reasons = new ArrayList<>();
                    for (byte[] reasonBytes : menu.menu) {
                        String reason = new String(reasonBytes, StandardCharsets.UTF_8);
                        reasons.add(reason);

                        logInfo( "fetchReportReason-> onRecv-> reportType=" + reportType
                                + ", reason=" + reason);
                    }

                    reasons.add(EXTRA_REASON);

                    reasonsByType.put(reportType, reasons);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                // This background load has no caller callback, so null is passed.
                reportError("fetchReportReason-> onError", isTimeout, errCode, errMsg, null);
            }
        });
    }

    @Override
    public List<String> getReportReasons(ReportType reportType) {
        // Returns the stored list itself, so it is null for a type not yet filled.
        return reasonsByType.get(reportType);
    }

    @Override
    public void report(final long anchorUin, final long roomId, final long subRoomId,
                                final long reporteeUin, final String reason, final ReportCallback callback) {
        if (validateRequest("report-> reason=" + reason, callback, anchorUin, roomId, subRoomId, reporteeUin)) {
            return;
        }

        // An empty or null reason ends the call after validation, with no request sent and no
        // callback invoked.
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        ReportReq req = new ReportReq();
        // The reporter is always the logged-in user. client is sent as the fixed value 6, and the
        // reason text is sent as given.
        req.reporterUin = adapter.getLoginService().getLoginInfo().userId;
        req.reporteeUin = reporteeUin;
        req.roomId = roomId;
        req.subRoomId = subRoomId;
        req.client = 6;
        req.text = reason;

        adapter.getChannel().sendRequest(1374, 1, MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] resp) {
                if (null == callback) {
                    return;
                }

                try {
                    ReportRsp rsp = ReportRsp.parseFrom(resp);
                    logInfo("report-> onRecv-> retcode=" + rsp.retCode + ", errMsg="
                            + rsp.errMsg);

                    if (0 != rsp.retCode) {
                        reportError("report-> onRecv", false, rsp.retCode, rsp.errMsg, callback);
                        return;
                    }

                    // Success hands back the reportee's id.
                    callback.onSuccess(reporteeUin);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    reportError("report-> onRecv-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                reportError("report-> onError", isTimeout, errCode, errMsg, callback);
            }
        });
    }
}
