/*
 * Selects log entries to treat as expired: .qlog files dated by the last underscore segment of
 * their name, UploadFiles directories stamped with epoch milliseconds, and any file ending in
 * log.dat.zip. A name whose date cannot be parsed is also accepted, so unreadable entries are
 * matched rather than kept. Everything else is rejected.
 */
package com.tencent.mtt.log.internal.inspector;

import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.DateUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ExpiredLogFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        Date logDate = new Date();
        boolean valid = false;
        boolean expired = true;

        // A file ending in log.dat.zip is accepted at once, with no date check.
        if (file.isFile()
                && fileName.endsWith("log.dat.zip")) {
            Logger.error("LOGSDK_LogFileManager", "orphan zip file found: " + fileName);
            return expired;
        }
        if (file.isFile() && fileName.endsWith(".qlog")) {
            String purifyName = fileName.replace(".qlog", "");
            String[] splits = purifyName.split("_");
            // Only the text after the last underscore is parsed; a name with no underscore is
            // parsed whole.
            String dateStr = splits[splits.length - 1];
            try {
                logDate = DateUtil.parseCompatibly(dateStr);
                valid = true;
            } catch (Throwable e) {
                Logger.logThrowable("LOGSDK_LogFileManager",
                        "peekLogsExpired, fileName: " + purifyName + ", timeStr: " + dateStr + ", exception: ", e);
                return expired;
            }
        } else if (file.isDirectory() && fileName.startsWith("UploadFiles")) {
            String[] splits = fileName.split("_");
            String timeStr = splits[splits.length - 1];
            try {
                // The suffix is read as milliseconds since the epoch; a non-numeric suffix throws
                // and the directory is accepted as expired.
                long time = Long.parseLong(timeStr);
                logDate.setTime(time);
                valid = true;
            } catch (Throwable e) {
                Logger.logThrowable("LOGSDK_LogFileManager",
                        "peekLogsExpired, fileName: " + fileName + ", timeStr: " + timeStr + ", exception: ", e);
                return expired;
            }
        }
        if (valid) {
            GregorianCalendar calendar = new GregorianCalendar();
            // The cutoff is now minus five days, and only a date strictly before it is expired, so
            // a date exactly at the cutoff is kept.
            calendar.add(GregorianCalendar.DAY_OF_YEAR, -5);
            Date stragegeDate = calendar.getTime();
            boolean expired1 = logDate.before(stragegeDate);
            if (expired1) {
                return true;
            }
        }
        return false;
    }
}
