/*
 * Carries out one control-role change at a time on top of StateChangeWare, which supplies the
 * requesting state and the requestSuccess and requestFailed transitions. startRequest sends the
 * requested MediaBusinessInfo's roles to the current AV room and arms a 5000 ms timeout.
 * changeRoleCallback cancels that timeout, passes the SDK result to the role's observer and marks
 * the request succeeded or failed. If the timeout fires first, the observer gets -3 and the
 * request fails.
 */
package com.tencent.pe.impl.opensdk;

import android.os.Looper;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.helper.MediaBusinessInfo;
import com.tencent.pe.utils.StateChangeWare;
import com.tencent.thread.ThreadCenter;

public class StateMachineChangeRole extends StateChangeWare {
    public static final String TAG = "MediaPESdk|StateMachineChangeRole";
    /**
     * Milliseconds a role change may wait for changeRoleCallback before timeoutTask fails it.
     */
    public static final int TIMEOUT_MS = 5000;


    public Runnable timeoutTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {

            LogUtils.getInstance().verbose(StateMachineChangeRole.TAG, "changeAVControlRole StateMachineChangeRole timeout ");
            // Reports -3 to the requesting role's observer, if one is set, then marks the request
            // failed.
            Object state = StateMachineChangeRole.this.getRequestingState();
            if (state instanceof MediaBusinessInfo) {
                IMediaEventDelegate observer = ((MediaBusinessInfo) state).eventObserver;
                if (observer != null) {
                    observer.onEventProcess(-3, null);

                }
            }
            StateMachineChangeRole.this.requestFailed();
        }
    };

    @Override // com.tencent.pe.utils.StateChangeWare
    public void startRequest() {
        LogUtils.getInstance().info(TAG, "changeAVControlRole doRequest");
        LogUtils.getInstance().info(TAG, "Thread_Test", "changeAVControlRole  Thread Name" + Thread.currentThread().getId() + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        AVContext context = AVContextModel.getInstance().getAVContext();
        Object state = getRequestingState();
        // With no context or room yet, the observer gets -1 and the request fails without
        // contacting the SDK.
        if (context == null || context.getRoom() == null) {
            LogUtils.getInstance().verbose(TAG, "changeAVControlRole StateMachineString doRequest avContext not start!!");
            if ((state instanceof MediaBusinessInfo)) {
                IMediaEventDelegate observer = ((MediaBusinessInfo) state).eventObserver;
                if (observer != null) {
                    observer.onEventProcess(-1, null);
                }
            }
            requestFailed();
        } else if (state instanceof MediaBusinessInfo) {
            // The timeout is posted before the SDK call, so a callback that arrives immediately
            // still finds it to remove.
            ThreadCenter.postDelayed(this.timeoutTask, TIMEOUT_MS);
            LogUtils.getInstance().info(TAG, "changeAVControlRole set timeout=5000");
            MediaBusinessInfo aRole = (MediaBusinessInfo) state;
            // With a signature, the roles go through the role-info builder with auth(-1L,
            // signature). Otherwise only the roles are passed.
            if (aRole.signature != null) {
                AVRoomMulti.AVChangeRoleInfo.Builder info = new AVRoomMulti.AVChangeRoleInfo.Builder(aRole.roles);
                context.getRoom().changeAVControlRoleWithRoleInfo(info.auth(-1L, aRole.signature).build(), this.changeRoleCallback);
            } else {
                context.getRoom().changeAVControlRole(aRole.roles, this.changeRoleCallback);
            }
            LogUtils.getInstance().info(TAG, "->changeAVControlRole()->doRequest() end.");
        } else {
            // A requested state of any other type fails without notifying any observer.
            LogUtils.getInstance().verbose(TAG, "changeAVControlRole StateMachineChangeRole obj is not MediaBusinessInfo");
            requestFailed();
        }
    }

    public AVCallback changeRoleCallback = new AVCallback() {
        @Override // com.tencent.av.sdk.AVCallback
        public void onComplete(int result, String errInfo) {
            LogUtils.getInstance().info(StateMachineChangeRole.TAG, "changeAVControlRole remove  timeout=5000");
            // The pending timeout is cancelled before anything else, so a completed request is not
            // also reported as -3 by timeoutTask.
            ThreadCenter.removeCallbacks(StateMachineChangeRole.this.timeoutTask);
            LogUtils.getInstance().verbose(StateMachineChangeRole.TAG, "changeAVControlRole onComplete result={}, errInfo={}", Integer.valueOf(result), errInfo);
            Object state = StateMachineChangeRole.this.getRequestingState();
            if (state instanceof MediaBusinessInfo) {
                IMediaEventDelegate observer = ((MediaBusinessInfo) state).eventObserver;
                if (observer != null) {
                    // The observer gets the raw SDK result. 0 then counts as success and any other
                    // value as failure.
                    observer.onEventProcess(result, null);
                }
            }
            if (result == 0) {
                StateMachineChangeRole.this.requestSuccess();
            } else {
                StateMachineChangeRole.this.requestFailed();
            }
        }
    };
}
