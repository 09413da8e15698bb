/*
 * Sends one short event report built from a MessageData. doReport fills a parameter map with
 * device details (model, manufacturer, screen size, OS release), host version, guid and package
 * name. It adds the message's category, payload, label and parameter string, then passes the map
 * with a fixed endpoint to the inherited report method inside a ReportRetryCallback.
 */
package com.tencent.mtt.log.internal.upload;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.mtt.log.access.MessageData;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.ByteEncoder;
import com.tencent.mtt.log.util.PluginHolder;
import com.tencent.mtt.log.util.SystemInfo;

import java.util.HashMap;

public class ShortMessageReportTask extends MessageReportTask {
    public final MessageData messageData;

    public ShortMessageReportTask(MessageData messageData) {
        this.messageData = (MessageData) PluginHolder.checkNotNull(messageData);
    }

    @Override
    public void doReport() {
        String user = "";
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("cmd", "insert_event_info");
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            hashMap.put("buildmodel", SystemInfo.getBuildModel());
            hashMap.put("buildmanufacurer", SystemInfo.getManufacturer());
            // Width and height are joined with an asterisk, giving a value such as "1080*1920".
            hashMap.put("resolution", SystemInfo.getScreenWidth(AppContext.getContext()) + "*" + SystemInfo.getScreenHeight(AppContext.getContext()));
            hashMap.put("androidname", Build.VERSION.RELEASE);
            hashMap.put("version", HostInfoManager.INSTANCE.getVersion());
            hashMap.put("guid", HostInfoManager.INSTANCE.getGuidWithUserId());
            hashMap.put("source", HostInfoManager.INSTANCE.getPackageName());
            // A non-empty category is encoded from its default-charset bytes with ByteEncoder; an
            // empty category or a null encoding result leaves user as the empty string.
            String encode = !TextUtils.isEmpty(this.messageData.category) ? ByteEncoder.encode(this.messageData.category.getBytes()) : user;
            if (encode != null) {
                user = encode;
            }
            hashMap.put("user", user);
            hashMap.put("location", this.messageData.payload);
            hashMap.put("type", this.messageData.label);
            hashMap.put("message", this.messageData.toParamString());
        } catch (Throwable th) {
            Logger.logThrowable("LOGSDK_ShortMessageReportTask", "doSomething error", th);
        }
        report(new ReportRetryCallback("https://logs.example/eventupload", hashMap));
    }
}
