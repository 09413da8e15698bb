package com.tencent.ttcaige.module.share;

import org.json.JSONException;

/**
 * Runs on the UI thread and reports result 0 when the copy succeeded. A failed copy replies
 * without "result", as saveToAlbum's other failures do.
 */
public class SaveImageCallback implements Runnable {
    public final SaveImageThread thread;
    public SaveImageCallback(SaveImageThread thread) {
        this.thread = thread;
    }
    @Override
    public void run() {
        try {
            if (thread.copied) {
                thread.response.putOpt("result", 0);
            }
            thread.result.success(thread.response);
        } catch (JSONException e) {
            thread.result.success(thread.response);
        }
    }
}
