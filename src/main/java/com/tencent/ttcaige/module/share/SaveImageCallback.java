package com.tencent.ttcaige.module.share;

import org.json.JSONException;

/**
 * Runs on the UI thread and always reports result 0, even when the copy failed.
 */
public class SaveImageCallback implements Runnable {
    public final SaveImageThread thread;
    public SaveImageCallback(SaveImageThread thread) {
        this.thread = thread;
    }
    @Override
    public void run() {
        try {
            thread.response.putOpt("result", 0);
            thread.result.success(thread.response);
        } catch (JSONException e) {
            thread.result.success(thread.response);
        }
    }
}
