/*
 * Splits result strings of the form rspCode=<n>&rspMsg=<text>, as built by the upload task, into a
 * code and a message.
 */
package com.tencent.mtt.log.internal.task;

import android.text.TextUtils;

public class ResponseParser {
    /**
     * 获取服务器返回的提交代码
     */
    public static int parseRspCode(String rspMsg) {
        int rspCode = 0;

        if (TextUtils.isEmpty(rspMsg)) {
            return rspCode;
        }

        try {
            int start = rspMsg.indexOf("rspCode=");
            int end = rspMsg.indexOf("&rspMsg=");
            // For rspCode=200&rspMsg=ok, start 0 and end 11 give rspCode=200, and dropping its
            // 8-character prefix leaves 200; a missing marker or a non-number throws, and the
            // result stays 0.
            rspCode = Integer.parseInt(rspMsg.substring(start, end).substring(8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rspCode;
    }

    /**
     * 获取服务器的提交文字信息
     */
    public static String parseRspMsg(String rspMsg) {
        if (TextUtils.isEmpty(rspMsg))
            return "";

        String extracted = "";
        try {
            int start = rspMsg.indexOf("&rspMsg=");
            String msg = rspMsg.substring(start);
            // Drops the 8-character &rspMsg= prefix; if the marker is absent, indexOf gives -1,
            // substring throws and the empty string is returned.
            extracted = msg.substring(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extracted;
    }
}
