/*
 * Fans SDK audio frames out to any number of subscribers per audio data source type while keeping
 * one SDK registration per type. For the first subscriber of a type, registerAudioDataCallback2
 * registers an AudioDataCompleteCallbackWrapper with the audio controller; later subscribers are
 * only appended. That wrapper's onComplete looks up the subscriber list in callbackWrappers and
 * calls each subscriber through CallbackWrapper2. init must run first to store the context. With
 * silence packets enabled, a no-op byte-buffer callback is put on source type 1 at init and again
 * when its last subscriber unregisters.
 */
package com.tencent.opensdkwrapper;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// TODO: BUG 如果对一个类型注册多个callback，然后在callback list 回调里unregisterAudioDataCallback会出现错误回调
public class OpenSdkAudioDataCallbackManager {
    public static final String TAG = "MediaPESdk|OpenSdkAudioDataCallbackManager";
    public boolean openSilencePacket = false;
    public AVContext avContext;

    /**
     * Source type to subscribers in registration order; an entry exists only while it holds at
     * least one subscriber.
     */
    public Map<Integer, List<CallbackWrapper2>> callbackWrappers = new HashMap<>();
    /**
     * Source type to the wrapper registered with the SDK for it.
     */
    public Map<Integer, AVAudioCtrl.RegistAudioDataCompleteCallback> audioDataCallbacks = new HashMap<>();

    public static volatile OpenSdkAudioDataCallbackManager instance;

    /**
     * Double-checked lazy creation; the volatile field makes the constructed instance visible to
     * other threads.
     */
    public static OpenSdkAudioDataCallbackManager getInstance() {
        if (instance == null) {
            synchronized (OpenSdkAudioDataCallbackManager.class) {
                if (instance == null) {
                    instance = new OpenSdkAudioDataCallbackManager();
                }
            }
        }
        return instance;
    }

    public class AudioDataCompleteCallbackWrapper extends AVAudioCtrl.RegistAudioDataCompleteCallback {
        public final int audioDataSourceType;

        private AudioDataCompleteCallbackWrapper(int audioDataSourceType) {
            this.audioDataSourceType = audioDataSourceType;
        }

        @Override
        public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int audioDataSourceType) {
            // Subscribers are looked up by the type the SDK passes in, not by this wrapper's own
            // field.
            if (!callbackWrappers.containsKey(audioDataSourceType)) {
                return 0;
            }
            List<CallbackWrapper2> wrappers = callbackWrappers.get(audioDataSourceType);
            // Iterates a copy so a subscriber can unregister from inside its callback without a
            // ConcurrentModificationException.
            for (CallbackWrapper2 wrapper : new ArrayList<>(wrappers)) {
                wrapper.dispatchFrame(audioFrame, audioDataSourceType);
            }
            return 0;
        }
    }

    public static class CallbackWrapper2 {
        public CallbackWrapper callback;

        public CallbackWrapper2(CallbackWrapper callback) {
            this.callback = callback;
        }

        public int dispatchFrame(AVAudioCtrl.AudioFrame audioFrame, int audioDataSourceType) {
            return callback.onComplete(audioFrame, audioDataSourceType);
        }
    }

    /**
     * The context is stored before clearAllCallbacks, which does nothing without one, and the
     * silence callback is added after clearing so it is not removed.
     */
    public void init(AVContext avContext, boolean openSilencePacket) {
        this.avContext = avContext;
        this.openSilencePacket = openSilencePacket;

        LogUtils.getInstance().info(TAG, "init openSilencePacket %b", openSilencePacket);

        clearAllCallbacks();

        if (openSilencePacket) {
            registerSilencePacketCallback();
        }
    }

    private void registerSilencePacketCallback() {
        // The callback ignores every frame; the return code is only logged.
        int ret = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(1, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
            @Override
            public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioFrameWithByteBuffer, int audioDataSourceType) {
                return 0;
            }
        });
        LogUtils.getInstance().info(TAG, "openSilencePacket registerAudioDataCallback : {}", ret);
    }

    public void clearAllCallbacks() {
        LogUtils.getInstance().info(TAG, " clearAllRegistCallback ");

        // Without a context, neither the SDK nor the maps are touched.
        if(avContext == null) {
            return;
        }

        try {
            // A failure here is logged and the maps are still cleared.
            AVContextModel.getInstance().unsetAllAudioDataCallbacks();
        } catch (RuntimeException e) {
            LogUtils.getInstance().verbose(TAG, "Cached Error %s", e.getMessage());
        }

        audioDataCallbacks.clear();
        callbackWrappers.clear();
    }

    public int registerAudioDataCallback2(int audioDataSourceType, CallbackWrapper audioDataCompleteCallback) {
        LogUtils.getInstance().info(TAG, "registerAudioDataCallback audioDataSourceType={}, audioDataCompleteCallback={}", audioDataSourceType, audioDataCompleteCallback);
        // An existing type only gains a subscriber: no context check, no SDK call, and the same
        // callback can be added twice.
        if(callbackWrappers.containsKey(audioDataSourceType)) {
            callbackWrappers.get(audioDataSourceType).add(new CallbackWrapper2(audioDataCompleteCallback));
        } else {
            if (avContext == null) {
                LogUtils.getInstance().verbose(TAG, "->registerAudioDataCallback(int audioDataSourceType{}, CallbackWrapper audioDataCompleteCallback{})", audioDataSourceType, audioDataCompleteCallback);
                return 1101;
            }
            AudioDataCompleteCallbackWrapper wrapper = new AudioDataCompleteCallbackWrapper(audioDataSourceType);
            // On failure the code is returned and nothing is stored, so the next call for this
            // type goes to the SDK again.
            int ret = avContext.getAudioCtrl().registAudioDataCallback(audioDataSourceType, wrapper);
            if (ret != 0) {
                LogUtils.getInstance().verbose(TAG, "registerAudioDataCallback failed, ret={}", ret);
                return ret;
            }

            audioDataCallbacks.put(audioDataSourceType, wrapper);
            final List<CallbackWrapper2> callbackList = new ArrayList<>();
            callbackList.add(new CallbackWrapper2(audioDataCompleteCallback));
            callbackWrappers.put(audioDataSourceType, callbackList);
        }
        LogUtils.getInstance().info(TAG, "registerAudioDataCallback success");

        return 0;
    }

    public int unregisterAudioDataCallback(int audioDataSourceType, Object callback) {
        LogUtils.getInstance().info(TAG, "unregisterAudioDataCallback audioDataSourceType={}, callback={}", audioDataSourceType, callback);
        // Matches with equals and removes only the first match; the break right after the removal
        // keeps the for-each loop from continuing over the changed list.
        if (callbackWrappers.containsKey(audioDataSourceType)) {
            final List<CallbackWrapper2> list = callbackWrappers.get(audioDataSourceType);
            for (CallbackWrapper2 c : list) {
                if (c.callback.equals(callback)) {
                    list.remove(c);
                    if (list.isEmpty()) {
                        callbackWrappers.remove(audioDataSourceType);
                        // type 1 is the mix-to-send source
                        if (audioDataSourceType == 1) {
                            LogUtils.getInstance().info(TAG, "unregisterAudioDataCallback audioDataSourceType==MIXTOSEND, so openSilencePacket");
                            if (openSilencePacket) {
                                registerSilencePacketCallback();
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            LogUtils.getInstance().verbose(TAG, "unregisterAudioDataCallback can't find audioDataSourceType={}", audioDataSourceType);
        }
        LogUtils.getInstance().info(TAG, "unregisterAudioDataCallback success");
        // Returns 0 whether or not a subscriber was found.
        return 0;
    }

    /**
     * Base type for subscribers: subclasses override onComplete to receive frames, and the default
     * defers to the SDK base class.
     */
    public static class CallbackWrapper extends AVAudioCtrl.RegistAudioDataCompleteCallback {
        public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int audioDataSourceType) {
            return super.onComplete(audioFrame, audioDataSourceType);
        }

    }

}
