/*
 * Holds a PluginConfig together with its creation time and fields for a retry count, an Android
 * Message and an upload callback; isExpired checks the command's age against the config's
 * expireHours.
 */
package com.tencent.mtt.log.internal.upload;

import android.os.Message;

import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.PluginHolder;

import java.util.Date;
import java.util.GregorianCalendar;

public class QueuedCommand {
    public final PluginConfig config;

    public int retryCount = 0;
    public Date createTime = new Date();
    public Message message;
    public UploadCallback callback;

    public QueuedCommand(PluginConfig config) {
        this.config = (PluginConfig) PluginHolder.checkNotNull(config);
    }

    public boolean isExpired() {
        GregorianCalendar temp = new GregorianCalendar();
        temp.setTime(createTime);

        // For example, a command created at 10:00 with expireHours 24 counts as expired from just
        // after 10:00 the next day.
        temp.add(GregorianCalendar.HOUR_OF_DAY, config.expireHours);
        boolean expired = temp.getTime().before(new Date());
        if (expired) {
            Logger.info("LOGSDK_QueuedCommand", "command expired: searchTag: " + config.searchTag);
        }
        return expired;
    }
}
