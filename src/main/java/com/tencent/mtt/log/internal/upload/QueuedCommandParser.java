/*
 * Converts queued upload commands to and from the single string kept in settings. serialize writes
 * each command as five semicolon-separated fields (config text, type, retry count, creation time
 * in seconds format, pack time) followed by a pipe. parse reads one such record back, so the
 * stored string must be split on pipes before each piece is parsed.
 */
package com.tencent.mtt.log.internal.upload;

import android.text.TextUtils;

import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.config.PluginConfigParser;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.DateUtil;

import java.util.Date;
import java.util.List;

public class QueuedCommandParser {

    public static QueuedCommand parse(String record) {
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        // A record that still ends with its pipe separator has its pipe characters removed before
        // the split.
        if (record.endsWith("|")) {
            record = record.replace("|", "");
        }
        String[] split = record.split(";");
        QueuedCommand queuedCommand = null;
        // A record without exactly five fields yields null; a parse failure in any field also
        // yields null, because queuedCommand is assigned only after every field has been read.
        if (split.length == 5) {
            try {
                PluginConfig config = PluginConfigParser.parse(split[0]);
                int type = Integer.parseInt(split[1]);
                int retryTimes = Integer.parseInt(split[2]);
                long packTime = Long.parseLong(split[4]);
                Date createTime = DateUtil.parseSecond(split[3]);
                // The serialized type, retry count and pack time go back onto the config; the
                // retry count is also copied to retryCount.
                config.packTime = packTime;
                config.type = type;
                config.retryTimes = retryTimes;
                queuedCommand = new QueuedCommand(config);
                queuedCommand.retryCount = retryTimes;
                queuedCommand.createTime = createTime;
            } catch (Throwable th) {
                Logger.logThrowable("LOGSDK_QueuedCommandParser", "parseQueuedCommand failed: ", th);
            }
        }
        return queuedCommand;
    }

    public static String serialize(List<QueuedCommand> list) {
        StringBuilder sb = new StringBuilder();
        for (QueuedCommand queuedCommand : list) {
            sb.append(queuedCommand.config.toString());
            sb.append(";");
            sb.append(queuedCommand.config.type);
            sb.append(";");
            sb.append(queuedCommand.config.retryTimes);
            sb.append(";");
            sb.append(DateUtil.formatSecond(queuedCommand.createTime));
            sb.append(";");
            sb.append(queuedCommand.config.packTime);
            sb.append("|");
        }
        return sb.toString();
    }
}
