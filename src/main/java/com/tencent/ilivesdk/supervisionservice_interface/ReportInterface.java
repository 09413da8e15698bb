/*
 * Declares the report contract: filing a report on a user in a room or sub-room with a free-text
 * reason, and fetching the reason list for a report type. The report answers through
 * ReportCallback, whose failures come through CallbackBase.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import java.util.List;

/**
 * 举报服务
 */

public interface ReportInterface {
    /**
     * 举报
     */
    void report(long anchorUid, long roomId, long subRoomId, long uid, String reason,
                ReportCallback callback);

    /**
     * 获取举报理由
     */
    List<String> getReportReasons(ReportType type);

    interface ReportCallback extends CallbackBase {
        void onSuccess(long uid);
    }

    enum ReportType {
        TYPE_UNKNOWN(0),

        /**
         * 主播举报
         */
        TYPE_ANCHOR(1),

        /**
         * 用户举报
         */
        TYPE_VISITOR(2);

        public int value = 0;

        private ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes with no match, including 0, yield TYPE_UNKNOWN, while valueOf(1) gives
         * TYPE_ANCHOR.
         */
        public static ReportType valueOf(int value) {
            switch (value) {
                case 1:
                    return TYPE_ANCHOR;
                case 2:
                    return TYPE_VISITOR;
                default:
                    return TYPE_UNKNOWN;
            }
        }
    }
}
