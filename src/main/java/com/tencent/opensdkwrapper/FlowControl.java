/*
 * Serializes control-role changes for the current room through process-wide static state.
 * setFlowControl takes an AVRoleInfoWrapper and keeps at most one request in flight in
 * requestingRoleInfo and at most one waiting in nextRequestRoleInfo. It sends the in-flight
 * request to the SDK room through changeAVControlRole2. Each send arms a 3-second timer on the
 * main looper that re-sends the same request, and the SDK completion (callbackFor, then
 * changeRoleCallback) disarms it, updates currentRole, then starts the waiting request or posts a
 * MediaSetFlowControlEvent. initFlowControlConfig resets this state and pushes per-role parameters
 * to the engine, and initRolesOnSeat fills the seat-to-role table read by getRoleOnSeat.
 */
package com.tencent.opensdkwrapper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valbetec.mediaevent.MediaEventManager;
import com.valbetec.mediaevent.MediaSetFlowControlEvent;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.CommonParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowControl {
    public static final String TAG = "MediaPESdk|FlowControl";

    /**
     * Keyed by role name; getCurrentCameraConfig reads the entry for currentRole, and
     * initFlowControlConfig empties it.
     */
    public static final Map<String, JSONObject> roleConfigs = new HashMap<>();
    /**
     * Role names indexed by seat number, appended by initRolesOnSeat and read by getRoleOnSeat.
     */
    public static final List<String> rolesOnSeat = new ArrayList<>();
    /**
     * Role the room is taken to hold; it changes only on a successful completion, setDefaultRole
     * or a reset, and a request for this role is dropped as already done.
     */
    public static String currentRole = "audience";
    /**
     * The request that has been sent or is about to be sent; while it is non-null, new requests
     * are queued instead of sent. Callbacks compare against it by reference.
     */
    public static AVRoleInfoWrapper requestingRoleInfo;
    /**
     * Single waiting slot: a newer request overwrites an older one, so only the latest role asked
     * for during an in-flight change is applied.
     */
    public static AVRoleInfoWrapper nextRequestRoleInfo;

    /**
     * Runs the timeout retry and the delayed role change on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared completion logic, reached through callbackFor only while the completed request is
     * still the pending one.
     */
    public static AVCallback changeRoleCallback = new AVCallback() {
        @Override
        public void onComplete(int retCode, String errInfo) {
            // Disarms the 3-second retry so a finished request is not sent again.
            getMainHandler().removeCallbacks(getTimeoutRetryTask());
            if (getRequestingRoleInfo() == null) {
                LogUtils.getInstance().verbose(TAG, "onComplete, requestingRoleInfo == null !!!!!!!");
                return;
            }
            final String requestRoleName = getRequestingRoleInfo().role;

            LogUtils.getInstance().info(TAG,
                    "onComplete requestingRoleInfo.role={}, retCode={}, errInfo={}, currentRole={}",
                    getRequestingRoleInfo().role, retCode, errInfo, getCurrentRole());

            // 0 and 1001 both count as a successful role change; 1 triggers a retry
            if (retCode == 0 || retCode == 1001) {
                setCurrentRole(requestRoleName);
            } else if (retCode == 1) {
                // requestingRoleInfo stays set and is sent again; no event is posted and any
                // queued request keeps waiting.
                retry();
                return;
            }
            // Every other code also lands here: the request is dropped and currentRole is left
            // unchanged, so the event carries the failing retCode together with the role that was
            // not reached.
            setRequestingRoleInfo(null);

            // A queued request takes over instead of this result being reported. Example: current
            // audience, anchor in flight, voicelianmai queued; anchor completes with 0,
            // currentRole becomes anchor, no event is posted for anchor, and setFlowControl starts
            // the 2500 ms path for voicelianmai.
            if (getNextRequestRoleInfo() != null) {
                LogUtils.getInstance().info(TAG, "onComplete, request nextRequestRoleInfo.role={}", getNextRequestRoleInfo().role);

                final AVRoleInfoWrapper roleInfo = getNextRequestRoleInfo();
                // Cleared before the call so setFlowControl finds the slot empty; it still drops
                // the request if it equals the role just reached.
                setNextRequestRoleInfo(null);
                setFlowControl(roleInfo);
            } else {
                LogUtils.getInstance().info(TAG, "onComplete post MediaSetFlowControlEvent, retCode={}, requestRoleName={}", retCode, requestRoleName);
                MediaEventManager.getInstance().postEvent(new MediaSetFlowControlEvent(retCode, requestRoleName));
            }
        }
    };

    /**
     * Fires 3 seconds after a send with no completion and re-sends the pending request; each send
     * re-arms it, so sending repeats until a callback arrives or the state is reset.
     */
    public static Runnable timeoutRetryTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.getInstance().verbose(TAG, "changeAVControlRoleWithRoleInfo timeout !!!!!! retry !!!");
            retry();
        }
    };

    /**
     * Returns 1101 without a context or room, 1004 when args is not an AVRoleInfoWrapper, and 0
     * otherwise, including when the request is only queued or dropped, so 0 does not mean the role
     * changed.
     */
    public static final int setFlowControl(Object args) {
        if (args instanceof AVRoleInfoWrapper) {
            final AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
            if (avContext == null || avContext.getRoom() == null) {
                LogUtils.getInstance().verbose(TAG, "setFlowControl avContext not start!!");
                return 1101;
            }
            if (requestingRoleInfo != null) {
                // Asking again for the in-flight role cancels any queued different role, leaving
                // the in-flight one as the final target.
                if (requestingRoleInfo.role.equals(((AVRoleInfoWrapper) args).role)) {
                    LogUtils.getInstance().info(TAG, "setFlowControl toRole == requestingRoleInfo.role: {}", requestingRoleInfo.role);
                    nextRequestRoleInfo = null;
                    return 0;
                }

                AVRoleInfoWrapper newRoleInfo = (AVRoleInfoWrapper) args;
                nextRequestRoleInfo = newRoleInfo;
                LogUtils.getInstance().info(TAG, "setFlowControl requestingRoleInfo != null, cache request:{}", nextRequestRoleInfo.role);
                return 0;
            }

            // Set before the no-op check and before sending, so calls made during the 2500 ms wait
            // are queued behind it.
            requestingRoleInfo = (AVRoleInfoWrapper)args;
            if (currentRole.equals(requestingRoleInfo.role)) {
                LogUtils.getInstance().info(TAG, "setFlowControl currentRole == requestingRoleInfo.role: {}", currentRole);
                // Nothing to send, so the slot is released and no event is posted.
                requestingRoleInfo = null;
                return 0;
            }
            LogUtils.getInstance().info(TAG, "setFlowControl AVRoomMulti.changeAVControlRoleWithRoleInfo to:{}", requestingRoleInfo.role);
            LogUtils.getInstance().info(TAG, "setFlowControl requestingRoleInfo.authBuffer == {}", requestingRoleInfo);

            // Only this role is sent after a 2500 ms wait; every other role is sent at once. The
            // timeout timer is not armed until the send happens.
            if (requestingRoleInfo.role.equals("voicelianmai")) {
                final AVRoleInfoWrapper delayedRoleInfo = requestingRoleInfo;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reference check: if the slot was reset or replaced during the wait, for
                        // example by initFlowControlConfig, the stale request is not sent.
                        if (requestingRoleInfo != delayedRoleInfo) {
                            LogUtils.getInstance().verbose(TAG, "setFlowControl delayed request no longer pending");
                            return;
                        }
                        LogUtils.getInstance().info(TAG, "setFlowControl delay 2500ms to changeRole");
                        changeRole();
                    }
                }, 2500);
            } else {
                changeAVControlRole2();
            }
            return 0;
        } else {
            LogUtils.getInstance().verbose(TAG, "setFlowControl invalid argument, need AVRoleInfoWrapper type");
            return 1004;
        }
    }

    public static void changeRole() {
        changeAVControlRole2();
    }

    /**
     * Requires requestingRoleInfo to be non-null, since it is dereferenced unchecked. Without a
     * context or room it returns without sending or arming the timer.
     */
    public static void changeAVControlRole2() {
        final AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null ||
                avContext.getRoom() == null) {
            LogUtils.getInstance().verbose(TAG, "setFlowControl avContext not start!!");
            return;
        }

        // With no auth buffer the plain role-name call is used; otherwise role, authId and buffer
        // go through AVChangeRoleInfo. The timer is armed before the call, so even a completion
        // delivered during the call finds the timer to remove.
        if (requestingRoleInfo.authBuffer == null) {
            postTimeoutRetryTask();
            avContext.getRoom().changeAVControlRole(requestingRoleInfo.role, callbackFor(requestingRoleInfo));
        } else {
            postTimeoutRetryTask();
            avContext.getRoom().changeAVControlRoleWithRoleInfo(requestingRoleInfo.toChangeRoleInfo(), callbackFor(requestingRoleInfo));
        }
    }

    /**
     * Ties each SDK callback to the request object it was sent for. A retry re-sends the same
     * object, so callbacks from every attempt of one request pass, while those for a request that
     * was cleared or replaced are ignored.
     */
    private static AVCallback callbackFor(final AVRoleInfoWrapper sentRoleInfo) {
        return new AVCallback() {
            @Override
            public void onComplete(int retCode, String errInfo) {
                if (requestingRoleInfo != sentRoleInfo) {
                    LogUtils.getInstance().verbose(TAG, "onComplete for a request that is no longer pending, ignored");
                    return;
                }
                changeRoleCallback.onComplete(retCode, errInfo);
            }
        };
    }

    /**
     * Reads video.format_fix_width, format_fix_height and fps from the config of currentRole; a
     * missing role entry or key falls back to 640x480 at 15 fps.
     */
    public static CommonParam.CaptureParameter getCurrentCameraConfig() {
        JSONObject roleConfig = roleConfigs.get(currentRole);
        if (roleConfig != null) {
            try {
                JSONObject videoConfig = roleConfig.getJSONObject("video");

                final int width = videoConfig.getInt("format_fix_width");
                final int height = videoConfig.getInt("format_fix_height");
                final int fps = videoConfig.getInt("fps");
                return new CommonParam.CaptureParameter(width, height, fps);
            } catch (JSONException e) {
                LogUtils.getInstance().verbose(TAG, "getCurrentCameraConfig exception:", e);
            }
        }
        return new CommonParam.CaptureParameter(640, 480, 15);
    }

    public static void postTimeoutRetryTask() {
        LogUtils.getInstance().info(TAG, "PostTimeoutRetryTask");
        // Removing first keeps at most one timer pending, so each send restarts the 3-second
        // window instead of stacking retries.
        mainHandler.removeCallbacks(timeoutRetryTask);
        mainHandler.postDelayed(timeoutRetryTask, 3 * 1000);
    }

    public static String getCurrentRoleName() {
        return currentRole;
    }

    public static void retry() {
        retrySetFlowControl();
    }

    public static void retrySetFlowControl() {
        LogUtils.getInstance().verbose(TAG, "retry setFlowControl!!");
        final AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null ||
                avContext.getRoom() == null) {
            LogUtils.getInstance().verbose(TAG, "retry setFlowControl avContext not start!!");
            return;
        }

        // Covers a retry reaching here after the request was released.
        if (requestingRoleInfo == null) {
            LogUtils.getInstance().verbose(TAG, "retry requestingRoleInfo == null !!!");
            return;
        }
        LogUtils.getInstance().info(TAG, "retry requestingRoleInfo.authBuffer == {}", requestingRoleInfo);
        changeAVControlRole2();
    }

    /**
     * Expects an object such as {"roleOnSeat":["r0","r1"]} and appends in order without clearing,
     * so it belongs after initFlowControlConfig, which empties the list. A parse error is rethrown
     * unchecked, with earlier entries already added.
     */
    public static void initRolesOnSeat(String param) {
        try {
            JSONObject wrapperObj = new JSONObject(param);
            JSONArray rolesOnSeatJson = wrapperObj.getJSONArray("roleOnSeat");
            for (int i = 0; i < rolesOnSeatJson.length(); ++i) {
                String roleOnSeat = rolesOnSeatJson.getString(i);
                rolesOnSeat.add(roleOnSeat);
            }
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "initFlowControlConfig exception:", e);
            throw new RuntimeException(e);
        }
    }

    public static String getRoleOnSeat(int seat, int anchorFlag) {
        // An out-of-range seat falls back to seat 0, so with [a, b] seat 5 gives a; an empty list
        // gives audience.
        if (seat < 0 || seat >= rolesOnSeat.size()) {
            LogUtils.getInstance().verbose(TAG, "getRoleOnSeat seat={} not in range 0:{}", seat, rolesOnSeat.size());
            seat = 0;
        }
        if (rolesOnSeat.size() == 0) {
            LogUtils.getInstance().verbose(TAG, "getRoleOnSeat rolesOnSeat.size() == 0");
            return "audience";
        }

        return rolesOnSeat.get(seat);
    }

    /**
     * Resets request state and cancels the timer before checking for a context, so even a 1101
     * return leaves a fresh audience state.
     */
    public static int initFlowControlConfig(String param, String scene) {
        LogUtils.getInstance().info(TAG, "initFlowControlConfig");
        currentRole = "audience";
        requestingRoleInfo = null;
        nextRequestRoleInfo = null;
        mainHandler.removeCallbacks(timeoutRetryTask);
        roleConfigs.clear();
        rolesOnSeat.clear();

        final AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null) {
            LogUtils.getInstance().verbose(TAG, "initFlowControlConfig avContext == null");
            return 1101;
        }

        final AVCustomSpearEngineCtrl customSpearEngineCtrl = avContext.getCustomSpearEngineCtrl();
        if (customSpearEngineCtrl == null) {
            LogUtils.getInstance().verbose(TAG, "initFlowControlConfig customSpearEngineCtrl == null");
            return 1101;
        }

        try {
            // A scene that is not an integer, or that setScene rejects, is only logged; role
            // configs are still applied.
            if (!TextUtils.isEmpty(scene)) {
                int sceneId = -1;
                try {
                    sceneId = Integer.valueOf(scene);
                    customSpearEngineCtrl.setScene(sceneId);
                    LogUtils.getInstance().info(TAG, "set scheme:" + sceneId);
                } catch (Exception e) {
                    LogUtils.getInstance().verbose(TAG, "set scheme: " + sceneId + "+ err:" + e.getMessage());
                }
            }
            // param is a JSON array of objects, each with a role field; each whole object is
            // handed to the engine as a string for that role. A malformed array or missing role is
            // rethrown unchecked, with earlier roles already added.
            JSONArray configs = new JSONArray(param);
            for (int i = 0; i < configs.length(); ++i) {
                JSONObject config = configs.getJSONObject(i);
                String configRole = config.getString("role");
                LogUtils.getInstance().info(TAG, "set role:" + config.toString());
                customSpearEngineCtrl.addParamByRole(configRole, config.toString());
            }
            return 0;
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "initFlowControlConfig exception:", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the role without any SDK call, so a later setFlowControl for this role is treated as
     * already done.
     */
    public static void setDefaultRole(String role) {
        LogUtils.getInstance().info(TAG, "setDefaultRole role={}", role);
        currentRole = role;
    }

    /**
     * One role request: a role name plus optional authId and authBuffer; a null authBuffer selects
     * the SDK call without auth info.
     */
    public static class AVRoleInfoWrapper {
        public String role;
        public long authId;
        public byte[] authBuffer;

        public AVRoleInfoWrapper(String role, long authId, byte[] authBuffer) {
            this.role = role;
            this.authId = authId;
            this.authBuffer = authBuffer;
        }

        public AVRoomMulti.AVChangeRoleInfo toChangeRoleInfo() {
            return new AVRoomMulti.AVChangeRoleInfo.Builder(role)
                    .auth(authId, authBuffer)
                    .build();
        }
    }

    /**
     * Accessors that changeRoleCallback uses to read and update the shared state.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Runnable getTimeoutRetryTask() {
        return timeoutRetryTask;
    }

    public static AVRoleInfoWrapper getRequestingRoleInfo() {
        return requestingRoleInfo;
    }

    public static String getCurrentRole() {
        return currentRole;
    }

    public static AVRoleInfoWrapper getNextRequestRoleInfo() {
        return nextRequestRoleInfo;
    }

    public static String setCurrentRole(String role) {
        return currentRole = role;
    }

    public static AVRoleInfoWrapper setNextRequestRoleInfo(AVRoleInfoWrapper roleInfo) {
        return nextRequestRoleInfo = roleInfo;
    }

    public static AVRoleInfoWrapper setRequestingRoleInfo(AVRoleInfoWrapper roleInfo) {
        return requestingRoleInfo = roleInfo;
    }
}
