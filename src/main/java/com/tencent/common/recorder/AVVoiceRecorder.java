/*
 * Captures PCM for a recording and queues chunks on inputQueue as pooled BytePool.Data copies. The
 * recorder type picks the source: OffLine reads the microphone through the shared AudioCapturer,
 * while Upload, Download and UpDownLoad register an SDK audio callback for data types 2, 4, or 0
 * and 4. In UpDownLoad the two streams wait in their own queues and are summed pairwise into one
 * buffer. onStop starts delivery and stop ends it.
 */
package com.tencent.common.recorder;

import android.annotation.TargetApi;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IRecorder;
import com.tencent.mediasdk.opensdk.AVContextModel;

import java.nio.ByteOrder;
import java.util.LinkedList;

/**
 * 语音录制，通过SDK获取音频PCM
 *
 * @hide
 */
@TargetApi(21)
public class AVVoiceRecorder extends VoiceRecorderBase implements AudioCapturer.AudioDataCallback {

    public AVVoiceRecorder(MediaMuxerDeleget deleget, IRecorder.RecorderType recorderType) {
        super(deleget, recorderType);
        // The capturer is one shared instance, so its callback and sample rate are whatever the
        // last caller set.
        audioCapturer = AudioCapturer.getInstance();
    }

    public final static String TAG2 = "AudioRecorder|AVVoiceRecorder";
    public AudioCapturer audioCapturer = null;

    /**
     * Posted to the main looper, so it takes effect after this returns. The callback argument is
     * only tested for null: non-null registers audioDataCallback for the type, and null
     * unregisters it.
     */
    public void registAudioDataCallback(final int type, final AVAudioCtrl.RegistAudioDataCompleteCallback callback) {
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                    if (callback != null) {
                        AVContextModel.getInstance().setAudioDataCallback(type, audioDataCallback);
                    } else {
                        AVContextModel.getInstance().unsetAudioDataCallback(type);
                    }
                } else {
                    LogUtils.getInstance().verbose(TAG2, "registAudioDataCallback | AudioCtrl is null. type = " + type);
                }
            }
        });
    }

    /**
     * A null frame returns 1 and is dropped. Types 2, 4 and 0 go to onAudioDataMix in UpDownLoad
     * mode, where the type chooses the queue, and otherwise to onAudioData.
     */
    public AVAudioCtrl.RegistAudioDataCompleteCallback audioDataCallback = new AVAudioCtrl.RegistAudioDataCompleteCallback() {
        @Override
        public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int type) {
            if (audioFrame == null)
                return 1;

            if (type == 2
                    || type == 4
                    || type == 0) {
                if (recorderType == IRecorder.RecorderType.UpDownLoad){
                    onAudioDataMix(audioFrame.data, type);
                }else
                    onAudioData(audioFrame.data);
            }
            return 0;
        }
    };

    @Override
    public void onStop() {
        switch (recorderType) {
            case OffLine: {
                // A running capture is stopped first because startCapture refuses a second start,
                // and stop resets the callback and rate, which are then set again before start2.
                if (audioCapturer.isStarted()) {
                    audioCapturer.stop();
                }
                audioCapturer.setDataCallback(this);
                audioCapturer.setSampleRate(48000);
                audioCapturer.start2();
                break;
            }
            case Upload: {
                registAudioDataCallback(2, audioDataCallback);
                break;
            }
            case Download: {
                registAudioDataCallback(4, audioDataCallback);
                break;
            }
            case UpDownLoad:{
                // Leftover frames are dropped so the first mix pairs fresh buffers.
                uploadQueue.clear();
                downloadQueue.clear();
                registAudioDataCallback(0, audioDataCallback);
                registAudioDataCallback(4, audioDataCallback);
                break;
            }
        }
    }

    @Override
    public void stop() {
        // Set first because unregistration is posted to the main looper, so frames can still
        // arrive, and both data methods discard them once this is true.
        mStopped.set(true);
        switch (recorderType) {
            case OffLine: {
                audioCapturer.stop();
                break;
            }
            case Upload: {
                registAudioDataCallback(2, null);
                break;
            }
            case Download: {
                registAudioDataCallback(4, null);
                break;
            }
            case UpDownLoad:{
                registAudioDataCallback(0, null);
                registAudioDataCallback(4, null);
                break;
            }
        }
        super.stop();
    }

    @Override
    public void onAudioData(byte[] bytes) {
        if (!mStopped.get()) {
            BytePool.Data data = bytePool.acquire();
            if (data.bytes.length < bytes.length)
                data.bytes = new byte[bytes.length];

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            System.arraycopy(bytes, 0, data.bytes, 0, bytes.length);
            data.length = bytes.length;

            synchronized (inputQueue) {
                inputQueue.offer(data);
            }
            LogUtils.getInstance().debug(TAG2, "onAudioCallback:: offer data to queue, dataSize: " + data.length);

        } else {
            LogUtils.getInstance().verbose(TAG2, "onAudioCallback::voice record is quit!");
        }
    }

    public LinkedList<BytePool.Data> uploadQueue = new LinkedList<BytePool.Data>();
    public LinkedList<BytePool.Data> downloadQueue = new LinkedList<BytePool.Data>();
    public void onAudioDataMix(byte[] bytes, int audioDataType) {

        if (!mStopped.get()) {
            BytePool.Data data = bytePool.acquire();
            if (data.bytes.length < bytes.length)
                data.bytes = new byte[bytes.length];

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            System.arraycopy(bytes, 0, data.bytes, 0, bytes.length);
            data.length = bytes.length;

            // Mixing waits until both queues hold a frame, so a burst on one side accumulates in
            // its queue.
            if (audioDataType == 0){
                uploadQueue.add(data);
            }

            if (audioDataType == 4){
                downloadQueue.add(data);
            }

            if (uploadQueue.size() > 0 && downloadQueue.size() > 0){
                BytePool.Data dataMix1 = uploadQueue.get(0);
                BytePool.Data dataMix2 = downloadQueue.get(0);

                // Mixes only the shorter length: 3840 and 1920 bytes mix 1920, and the result is
                // truncated to that; with an odd length the last byte is left unmixed.
                int mixSize = Math.min(dataMix1.length, dataMix2.length);

                byte[] byMix1 = new byte[2];
                byte[] byMix2 = new byte[2];
                for(int i=0; i<mixSize; i+=2) {
                    if(i+1 >= mixSize)
                        break;
                    byMix1[0] = dataMix1.bytes[i]; byMix1[1] = dataMix1.bytes[i+1];
                    byMix2[0] = dataMix2.bytes[i]; byMix2[1] = dataMix2.bytes[i+1];

                    // Passing true makes byte 0 the high byte, so both conversions follow native
                    // order; on a little-endian device {0x34, 0x12} reads as 0x1234.
                    boolean bValue1 = (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
                    boolean bValue2 = (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
                    // The cast wraps rather than clips: 0x4000 + 0x4000 = 0x8000 becomes -32768.
                    short n = (short) (bytesToShort(byMix1, bValue1) + bytesToShort(byMix2, bValue2));

                    byte[] abyTmp = shortToBytes(n, (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN));
                    // The sum overwrites the upload frame in place, and that buffer is what gets
                    // queued.
                    dataMix1.bytes[i] = abyTmp[0]; dataMix1.bytes[i+1] = abyTmp[1];
                }
                dataMix1.length = mixSize;
                LogUtils.getInstance().debug(TAG2, "onAudioDataMixCallback:: offer mix data to queue, dataSize: " + dataMix1.length);
                synchronized (inputQueue) {
                    inputQueue.offer(dataMix1);
                }

                // Both heads are removed after queueing so the next call pairs the following
                // frames.
                if (uploadQueue.size() > 0)
                    uploadQueue.remove(0);
                if (downloadQueue.size() > 0)
                    downloadQueue.remove(0);
            }

        } else {
            LogUtils.getInstance().verbose(TAG2, "onAudioDataMixCallback::voice record is quit!");
        }

    }

    /**
     * * byte数组转short
     *
     * @param byteArr
     * @param isLitterEndian
     *            数组中的byte按照小端输入（即从左至右，地位到高位），传false
     *            数组中的byte按照大端输入（即从左至右，高位到地位），传true
     *            为了跟C代码一致，一般传false，否则byteToShort的结果需要逆序
     * @return
     */
    public short bytesToShort(byte[] byteArr, boolean isLitterEndian) {
        if (byteArr == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (byteArr.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short result = 0;
        // With true, index 0 is read as most significant, so {0x12, 0x34} gives 0x1234; with
        // false, reading starts from the last index. Shorter arrays give that many bytes' value,
        // and an empty one gives 0.
        if (isLitterEndian) {
            for (int i = 0; i < byteArr.length; ++i) {
                result = (short) (result << 8);
                result |= (byteArr[i] & 0xff);
            }
        } else {
            for (int i = byteArr.length - 1; i >= 0; --i) {
                result = (short) (result << 8);
                result |= (byteArr[i] & 0xff);
            }
        }
        return result;
    }

    /**
     * Inverse of bytesToShort with the same flag: 0x1234 gives {0x12, 0x34} with true and {0x34,
     * 0x12} with false.
     */
    public byte[] shortToBytes(short s, boolean isLitterEndian) {
        byte[] bytes = new byte[2];
        if (isLitterEndian) {
            for (int i = 1; i >= 0; --i) {
                bytes[i] = (byte) (s & 0xff);
                s >>= 8;
            }
        } else {
            for (int i = 0; i < 2; ++i) {
                bytes[i] = (byte) (s & 0xff);
                s >>= 8;
            }

        }
        return bytes;
    }
}
