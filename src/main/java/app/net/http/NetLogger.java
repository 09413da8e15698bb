package app.net.http;

import android.util.Log;

/**
 * Marks the requester's steps in the system log.
 */
public class NetLogger {
    private static final String TAG = "HttpRequester";

    public static void debug() {
        Log.d(TAG, "step");
    }

    public static void info() {
        Log.i(TAG, "step");
    }

    public static void error() {
        Log.e(TAG, "try failed");
    }
}
