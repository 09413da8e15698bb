/*
 * Carries the request code, result code and result Intent of an activity result as one event
 * object with public fields.
 */
package com.tencent.ttcaige.module.event;

import android.content.Intent;

public class OnActivityResultEvent {
    public OnActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int requestCode;
    public int resultCode;
    public Intent data;
}
