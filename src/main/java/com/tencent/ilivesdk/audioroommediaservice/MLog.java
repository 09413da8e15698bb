/*
 * A static logging facade for the audio room service that forwards each call to a replaceable
 * LogInterface. Until setLogger is called it uses DummpyLogger, which writes to Android's Log.
 * AudioRoomMediaService.initialize swaps in the adapter's logger.
 */
package com.tencent.ilivesdk.audioroommediaservice;

import android.content.Context;
import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

public class MLog {

    /**
     * The logger is static and shared by every service instance, so setLogger from one instance
     * changes logging for all of them.
     */
    public static LogInterface logger = new DummpyLogger();

    public static void setLogger(LogInterface logInterface) {
        logger = logInterface;
    }

    public static void error(String tag, String format, Object... args) {
        logger.verbose(tag, format, args);
    }

    public static void info(String tag, String format, Object... args){
        logger.i(tag, format, args);
    }

    public static void verbose(String tag, String format, Object... args){
        logger.error(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        logger.w(tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        logger.d(tag, format, args);
    }

    public static void errorThrowable(Throwable throwable){
        logger.logThrowable(throwable);
    }

    public static void verboseThrowable(Throwable throwable){
        logger.error(throwable);
    }

    public static void debugThrowable(String tag, Throwable throwable) {
        logger.logThrowable(tag, throwable);
    }

    public static void errorWithMessage(String tag, Throwable throwable, String message){
        logger.logThrowableWithMessage(tag, throwable, message);
    }

    /**
     * A fallback logger that formats with String.format and prints through android.util.Log; its
     * lifecycle hooks do nothing. A format with more placeholders than args throws from
     * String.format.
     */
    public static class DummpyLogger implements LogInterface {

        @Override
        public void init2(Context context) {

        }

        @Override
        public void setAdapter(LogAdapter logAdapterInterface) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void verbose(String tag, String format, Object... args) {
            Log.e(tag, String.format(format, args));
        }

        @Override
        public void error(String tag, String format, Object... args) {
            Log.v(tag, String.format(format, args));
        }

        @Override
        public void d(String tag, String format, Object... args) {
            Log.d(tag, String.format(format, args));
        }

        @Override
        public void i(String tag, String format, Object... args) {
            Log.i(tag, String.format(format, args));
        }

        @Override
        public void w(String tag, String format, Object... args) {
            Log.w(tag, String.format(format, args));
        }

        /**
         * The three throwable methods route back through MLog.errorWithMessage, using the
         * throwable's own message as the text and the tag MLOG when none is given. While this
         * logger is installed, that call lands in logThrowableWithMessage below.
         */
        @Override
        public void logThrowable(Throwable throwable) {
            MLog.errorWithMessage("MLOG", throwable, throwable.getMessage());
        }

        @Override
        public void error(Throwable throwable) {
            MLog.errorWithMessage("MLOG", throwable, throwable.getMessage());
        }

        @Override
        public void logThrowable(String tag, Throwable throwable) {
            MLog.errorWithMessage(tag, throwable, throwable.getMessage());
        }

        @Override
        public void logThrowableWithMessage(String tag, Throwable throwable, String message) {
            // Log.e prints the message followed by the throwable's stack trace.
            Log.e(tag, message, throwable);
        }

    }
}
