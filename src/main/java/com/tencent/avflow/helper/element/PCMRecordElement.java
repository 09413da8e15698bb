/*
 * Captures PCM audio from an Android AudioRecord and feeds it downstream as frames from a worker
 * thread. initHandler works out the frame size, allocates the single read buffer pcmByte, settles
 * the recorder buffer size and calls initRecording, which sets the audio mode and creates the
 * AudioRecord. startHandler starts recording and registers a thread function that reads one frame
 * per run, updates the level, timestamps the frame and passes it to onProductRun. stopHandler
 * stops recording, and releaseHandler frees the recorder and restores the normal audio mode. Every
 * produced frame points at the same pcmByte array, so its bytes are overwritten by the next read.
 */
package com.tencent.avflow.helper.element;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.HandlerThread;
import com.tencent.avflow.core.handler.IHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.core.handler.ProductorHandler;
import com.tencent.avflow.logutils.LogWrapper;

public class PCMRecordElement<T extends AVBuffer> extends ProductorHandler<T> {

    /**
     * Recorder settings. sampleRate, channelNum and bit2ByteNum both size the frame and choose the
     * AudioRecord format. A recorderInitBufSize of -1 asks initHandler to derive it from the
     * platform minimum times minBufSizeRatio.
     */
    public static class PCMRecordParams implements IParams{
        public int sampleRate = 16000;
        public int frameDurationInMs = 20;
        public int channelNum = 1;
        public int bit2ByteNum = 2;
        public int audioSource = 0;
        public Context context;
        public int recorderInitBufSize = 20480;
        public int minBufSizeRatio = 10;

        public int getBit2ByteNum() {
            return bit2ByteNum;
        }

        /**
         * Only 2 selects stereo; every other channel count records mono.
         */
        public int getChannelConfig(){
            if(channelNum == 2){
                return AudioFormat.CHANNEL_IN_STEREO;
            }
            return AudioFormat.CHANNEL_IN_MONO;
        }

        public PCMRecordParams setBit2ByteNum(int bit2ByteNum) {
            this.bit2ByteNum = bit2ByteNum;
            return this;
        }

        public PCMRecordParams setFrameDurationInMs(int frameDurationInMs) {
            this.frameDurationInMs = frameDurationInMs;
            return this;
        }

        public PCMRecordParams setMinBufSizeRatio(int minBufSizeRatio) {
            this.minBufSizeRatio = minBufSizeRatio;
            return this;
        }

        public int getMinBufSizeRatio() {
            return minBufSizeRatio;
        }

        /**
         * Only 1 selects 8-bit encoding; any other value records 16-bit.
         */
        public int getAudioFormat(){
            if(bit2ByteNum == 1){
                return  AudioFormat.ENCODING_PCM_8BIT;
            }
            return AudioFormat.ENCODING_PCM_16BIT;
        }

        public int getRecorderInitBufSize() {
            return recorderInitBufSize;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public PCMRecordParams setContext(Context context) {
            this.context = context;
            return this;
        }

        public PCMRecordParams setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public PCMRecordParams setRecorderInitBufSize(int recorderInitBufSize) {
            this.recorderInitBufSize = recorderInitBufSize;
            return this;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public Context getContext() {
            return context;
        }

        public int getFrameDurationInMs() {
            return frameDurationInMs;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public PCMRecordParams setChannelNum(int channelNum) {
            this.channelNum = channelNum;
            return this;
        }

        public PCMRecordParams setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        @Override
        public String toString() {
            return "PCMRecordParams{" +
                    "sampleRate=" + sampleRate +
                    ", frameDurationInMs=" + frameDurationInMs +
                    ", channelNum=" + channelNum +
                    ", bit2ByteNum=" + bit2ByteNum +
                    ", audioSource=" + audioSource +
                    ", context=" + context +
                    ", recorderInitBufSize=" + recorderInitBufSize +
                    ", minBufSizeRatio=" + minBufSizeRatio +
                    '}';
        }
        public static int getFrameDurationInMs(PCMRecordParams params){
            return params.frameDurationInMs;
        }
    }

    public interface RECORDER_FAILED_REASON {
        int REASON_1 = 1;
        int REASON_2 = 2;
        int REASON_3 = 3;
        int REASON_4 = 4;
        int REASON_5 = 5;
    }
    public AudioRecord record = null;
    public AudioManager audioManager = null;
    /**
     * Latest calcLevel result, from 0 to 100. It is written on the recording thread and read
     * through getRecordLevel.
     */
    public int recordLevel = 0;
    public int MAX_NO_DATA_TIME_MS = 1000;
    public static final int ABNORMAL_NO_DATA = 0;

    /**
     * -1 means no mode change. initRecording sets MODE_NORMAL, which also lets releaseHandler
     * restore the mode later.
     */
    public int mMode = -1 ;
    public  String deviceInfo  = "";
    public String DEVICE_VIVO =  "vivo";
    public String DEVICE_OPPO = "oppo";
    public String DEVICE_BBK  = "bbk";
    public String DEVICE_MEIZU = "meizu";
    public static final int FRAME_LENGTH_160  = 160;
    public static final int INVALID_VALUE     = -1;
    public static final int VOLUME_STATE_INIT      =  0;
    public static final int VOLUME_STATE_LOW       =  1;
    public static final int VOLUME_STATE_NORMAL    =  2;
    public int IGNORE_DATA_FRAME_NORMAL = 10;
    public int IGNORE_DATA_FRAME_MEIZU  = 15;

    /**
     * The only read buffer. initHandler sizes it to one frame, and every read reuses it.
     */
    public byte[] pcmByte = null;
    public int framelen = 640;

    public PCMRecordParams mRecordParams;

    /**
     * Combines argB[index] as the low byte with argB[index + 1] as the high byte: the device's
     * 16-bit PCM is little-endian.
     */
    public static short getShort(byte[] argB, int index) {
        // Masking the low byte with 0xff stops sign extension from filling the upper bits. The
        // high byte stays signed, so the result keeps the sample's sign.
        return (short) (argB[index + 1] << 8 | argB[index + 0] & 0xff);
    }

    public int mCount    = 0;
    /**
     * Number of calls between level refreshes. For example, with 20 ms frames, 25 calls means one
     * refresh about every 500 ms.
     */
    public int mMaxCount = 25;
    /**
     * Cached level, returned unchanged between refreshes.
     */
    public int mCurrVolume = 0;

    // Peak amplitude of the 16-bit samples as a percentage, refreshed every mMaxCount frames
    private int calcLevel(byte[] data, int dataLength) {
        int level = 0;
        // Null or empty data returns 0 without advancing the counter.
        if (data != null && dataLength != 0) {
            mCount++;
            if (mCount >= mMaxCount) {
                mCount = 0;
                mCurrVolume = 0;
                if (dataLength > 0) {
                    short max = 0;
                    // Two bytes per sample, so an odd trailing byte is skipped.
                    int amount = dataLength >> 1;
                    for (int i = 0; i < amount; ++i) {
                        try {

                            short temp = (short) Math.abs(PCMRecordElement.getShort(data, i << 1));
                            if (temp > max) {
                                max = temp;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // Scales the peak to a percent of full scale; a peak of 16384 gives
                    // 16384*100/32768 = 50.
                    mCurrVolume = max * 100 / 0x8000;
                } else {
                    mCurrVolume = 0;
                }
            }
            level = mCurrVolume;
        }
        return level;
    }

    /**
     * Creates the AudioRecord from mRecordParams. It returns false only when the constructor
     * throws. If the recorder comes up uninitialized, it reports a fatal error and leaves record
     * null.
     */
    private boolean initRecording() {
        printKeyFlowItem("initRecording");
        audioManager = (AudioManager)(mRecordParams.getContext().getSystemService(Context.AUDIO_SERVICE));
        deviceInfo   = Build.MANUFACTURER;//设备信息
        LogWrapper.info2(TAG,"device info = ",deviceInfo);

        mMode     = AudioManager.MODE_NORMAL;

        LogWrapper.info2(TAG,"mMode = ",mMode," | audioSource = " ,mRecordParams.getAudioSource()," | recorderBufSize = ",
                mRecordParams.getRecorderInitBufSize()," | readLength = ",framelen);
        int audioMode = AudioManager.MODE_NORMAL;
        // Releases any earlier recorder so that a repeated init does not keep two open.
        if (record != null) {
            record.release();
            record = null;
        }

        if (audioManager != null) {
            audioMode = audioManager.getMode();
        }
        LogWrapper.info2(TAG, "Record :startRecording | audio mode = ", audioMode);

        // mMode was just set to MODE_NORMAL, so the mode is applied whenever an AudioManager was
        // obtained.
        if (audioManager != null && mMode != -1) {
            LogWrapper.info2(TAG, "Record :initRecording --> SetMode ," + "mode = ", mMode);
            audioManager.setMode(mMode);
        }

        if (record == null) {
            LogWrapper.info2(
                    TAG,
                    "Record: new AudioRecord --> audioSource = " + mRecordParams.getAudioSource(),
                    " ,SAMPLE_RATE_IN_HZ =" + mRecordParams.getSampleRate(),
                    " ,CHANNEL_CONFIG = " + mRecordParams.getChannelConfig(),
                    " ,AUDIO_FORMAT =" + mRecordParams.getAudioFormat(),
                    " ,recorderInitBufSize = " + mRecordParams.getRecorderInitBufSize());
            try {
                printKeyFlowItem("new AudioRecord","RecordParams=" + mRecordParams);
                record = new AudioRecord(mRecordParams.getAudioSource(),
                        mRecordParams.getSampleRate(), mRecordParams.getChannelConfig(),
                        mRecordParams.getAudioFormat(),
                        mRecordParams.getRecorderInitBufSize());
            }catch (Exception e){
                throwException(PEErrCode.codeFatal,PEErrCode.codeRecordCreateFail,"new AudioRecord",e);
                return false;
            }
        }

        // AudioRecord can be constructed without throwing yet stay uninitialized, for example with
        // an unsupported format. Such a recorder cannot be read, so it is dropped here.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            int state = record.getState();
            LogWrapper.warn(TAG,"Record State = ",state);
            throwException(PEErrCode.codeFatal,PEErrCode.codeRecordInitFail,"initRecording Failed",new Exception("Not AudioRecord.STATE_INITIALIZED"));
            try {
                if (record != null) {
                    record.release();
                }
                record = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public int doProduct(T otherBufferInfo, T buffer) {
        super.doProduct(otherBufferInfo, buffer);
        if(otherBufferInfo != buffer) {
            IHandler next = mNextHandler;
            buffer.copyFrom(otherBufferInfo, next == null || !next.isSynchronous());
            // A zero pts is logged as an error in both branches, but the frame still passes.
            if (buffer.pts == 0) {
                LogWrapper.error("XXXX","nPts="+buffer.pts);
            }
        } else {
            if (buffer.pts == 0) {
                LogWrapper.error("XXXX","nPts="+buffer.pts);
            }
        }
        return 0;
    }

    @Override
    public int initHandler(IParams params) {
        printKeyFlowItem("initHandler");
        if(params instanceof PCMRecordParams) {
            mRecordParams = (PCMRecordParams) params;
            // Bytes per read = rate * ms * channels * bytesPerSample / 1000, so the defaults give
            // 16000*20*1*2/1000 = 640.
            framelen = mRecordParams.getSampleRate()
                    * PCMRecordParams.getFrameDurationInMs(mRecordParams)
                    * mRecordParams.getChannelNum()
                    * mRecordParams.getBit2ByteNum()
                    / 1000;

            // Sized to one frame so that each read requests exactly one frame.
            pcmByte = new byte[framelen];

            // -1 requests sizing from getMinBufferSize, which returns ERROR_BAD_VALUE or ERROR for
            // an unsupported format. Otherwise, for example, a minimum of 1280 with ratio 10 gives
            // 12800.
            if(mRecordParams.getRecorderInitBufSize() == -1){
                int recorderInitBufSize = AudioRecord.getMinBufferSize(mRecordParams.getSampleRate(), mRecordParams.getChannelConfig(),mRecordParams.getAudioFormat());
                if (recorderInitBufSize != AudioRecord.ERROR_BAD_VALUE && recorderInitBufSize != AudioRecord.ERROR) {
                    recorderInitBufSize *= mRecordParams.getMinBufSizeRatio();
                    mRecordParams.setRecorderInitBufSize(recorderInitBufSize);
                }
                // A value still at -1 means the query failed, so the 20480-byte default is used.
                if(mRecordParams.getRecorderInitBufSize() == -1){
                    mRecordParams.setRecorderInitBufSize(20480);
                }
            }
            initRecording();
        }
        return super.initHandler(params);
    }

    @Override
    public int releaseHandler() {
        printKeyFlowItem("releaseHandler->record.release","record=" + record);
        if (record != null) {
            record.release();
        }
        record = null;
        // The mode is restored only if initRecording set one. audioManager is cleared so that a
        // second release skips this step.
        if (audioManager != null && mMode != -1) {
            LogWrapper.info2(TAG,"audioManager.setMode->",AudioManager.MODE_NORMAL);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager = null;
        }
        return super.releaseHandler();
    }

    @Override
    public int startHandler() {
        // KeyValuePair is cleared first so that the logged map holds only this call's entries.
        KeyValuePair.clear();
        KeyValuePair.putIfAbsent("record!=null",record!=null);

        printKeyFlowItem("startHandler->startRecording", KeyValuePair.getMap());
        // Start failures are reported as fatal, but the thread is still added; its run function
        // checks record again itself.
        try {
            if(record != null){
                record.startRecording();
            }else{
                LogWrapper.error(TAG,"startRecording record=null");
                throwException(PEErrCode.codeFatal,PEErrCode.codeRecordStartError,"start Failed",new Exception("record=null"));
            }
        } catch (Exception e) {
            throwException(PEErrCode.codeFatal,PEErrCode.codeRecordStartError,"start Failed",e);
        }

        addThread("PCMRecordThread", new HandlerThread.RunFun() {
            @Override
            public int run2(Object ... params) {
                if(record == null){
                    throwException(PEErrCode.codeFatal,PEErrCode.codeRecordStartError,"PCMRecordThread start Failed",new Exception("record=null"));
                    return  -1;
                }
                // Each run asks for exactly one frame. AudioRecord.read returns the number of
                // bytes read or a negative error code.
                int size = record.read(pcmByte, 0, pcmByte.length);
                // Zero or an error code: the run waits 10 ms so the loop does not spin, and
                // produces no frame.
                if(size <= 0){
                    LogWrapper.debug(TAG,"record.read size <= 0 and Sleep 10 ms");
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                    return 2;
                }
                // Called on every read, although it rescans the samples only every mMaxCount
                // calls.
                recordLevel = calcLevel(pcmByte, size);

                int ret = 0;
                currFrameBuffer.reset();
                // Timestamp in microseconds from the monotonic boot clock, which keeps counting
                // during sleep.
                currFrameBuffer.pts = SystemClock.elapsedRealtimeNanos() / 1000;

                // A short read gives a frame smaller than framelen.
                currFrameBuffer.bufferLength = size;
                // Points at the shared pcmByte rather than a copy, so downstream has to use the
                // bytes before the next read.
                currFrameBuffer.data = pcmByte;
                currFrameBuffer.bufferOffset = 0;
                currFrameBuffer.frameType = 1;
                ret = onProductRun(currFrameBuffer);

                return ret;
            }
        });
        return super.startHandler();
    }

    @Override
    public int stopHandler() {
        printKeyFlowItem("stopHandler->record.stop","record=" + record);
        try {
            // Errors while stopping are reported only at attention level. record is kept so that
            // it can be started again or released.
            if(record != null) {
                record.stop();
            }
        } catch (Exception e) {
            throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,mTag + "->record.stop",e);
        }
        return super.stopHandler();
    }

    /**
     * Percent of full scale, from 0 to 100, as last computed on the recording thread.
     */
    public int getRecordLevel() {
        return recordLevel;
    }

}
