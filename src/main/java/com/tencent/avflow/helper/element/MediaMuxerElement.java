/*
 * Writes encoded frames into an MP4 file through MediaMuxer, with a single track. initHandler
 * opens the muxer on the configured file. A format frame (flag 2 or 5) adds the track and starts
 * the muxer, and later sample frames are written to that track. If a sample arrives before any
 * format frame, the format from the params is used instead. stopHandler stops the muxer only if a
 * track was added, and releaseHandler frees it.
 */
package com.tencent.avflow.helper.element;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.FileUtils;

public class MediaMuxerElement<T extends AVBuffer> extends ConsumerHandler {
    public MediaMuxer mMuxer;
    public MediaMuxerParams muxeParams;
    /**
     * The index of the one added track. It is -1 until addTrackAndStartMux succeeds and again
     * after stop, and it blocks a second track even when the format is video.
     */
    public int mAudioTrackIndex = -1;

    public void addTrackAndStartMux(MediaFormat muxFormat) {
        String msgFor = "MuxFormat:" + muxFormat;
        // KeyValuePair is used through static calls as a scratch map for printKeyFlowItem, so it
        // is cleared before each log entry.
        KeyValuePair.clear();
        KeyValuePair.putIfAbsent("aMuxFormat!=null", muxFormat != null);
        printKeyFlowItem(" addTrackAndStartMux", msgFor, KeyValuePair.getMap());
        // A null format or an already added track makes this a no-op, so repeated format frames
        // add no more tracks.
        if (muxFormat != null && mAudioTrackIndex < 0) {
            try {
                mAudioTrackIndex = mMuxer.addTrack(muxFormat);
                String trackStr = "mAudioTrackIndex=" + mAudioTrackIndex;
                KeyValuePair.clear();
                KeyValuePair.putIfAbsent("mAudioTrackIndex>=0", mAudioTrackIndex >= 0);
                printKeyFlowItem("addTrack", trackStr, KeyValuePair.getMap());
                // The muxer starts right after addTrack, because samples can be written only once
                // it has started; any failure here is fatal.
                mMuxer.start();
            } catch (Exception e) {
                throwException(PEErrCode.codeFatal,PEErrCode.codeMuxerStartError,"start",e);
            }
        }
    }

    /*****消费者接口实现*************/
    @Override
    public int doConsumer(final AVBuffer in, AVBuffer out) {
        super.doConsumer(in, out);
        try {
            // 2: audio output format, 5: video output format
            if (in.flags == 2 ||
                    in.flags == 5) {
                addTrackAndStartMux(in.getFormat());
            } else {
                if (mAudioTrackIndex < 0) {
                    LogWrapper.warn(TAG,"mMuxer.writeSampleData but mAudioTrackIndex<0 use default mediaFormat -->addTrackAndStartMux ");
                    // This is the fallback when samples arrive first. If the params carry no
                    // format, nothing is added, and the check below drops the sample.
                    addTrackAndStartMux(muxeParams.getMediaFormat());
                }
                if (mAudioTrackIndex >= 0 && in.byteBuffer != null) {
                    // Samples are written only when a track is in place and a byteBuffer is
                    // present; in.bufferInfo supplies the offset, size, time and flags.
                    mMuxer.writeSampleData(mAudioTrackIndex, in.byteBuffer, in.bufferInfo);
                }
            }
        }catch (Exception e){
            String msg = mTag+"->writeSampleData";
            throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,msg,e);
        }
        return 0;
    }

    //最敏感的参数、函数必须用try-catch保护
    @Override
    public int initHandler(IParams IParams) {
        LogWrapper.info(TAG, " initHandler  ");
        if (IParams instanceof MediaMuxerParams) {
            muxeParams = (MediaMuxerParams) IParams;
            try {
                LogWrapper.info(TAG , "SaveFileName:" + muxeParams.getSaveFileName());
                mMuxer = new MediaMuxer(muxeParams.getSaveFileName(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (Exception e) {
                throwException(PEErrCode.codeFatal,PEErrCode.codeMuxerCreateFail,"new MediaMuxer",e);
            }
        }
        return super.initHandler(IParams);
    }

    //最敏感的参数、函数必须用try-catch保护
    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG, "releaseHandler-> mMuxer.release() ");
        try {
            if (mMuxer != null) {
                mMuxer.release();
                mMuxer = null;
            }
        }catch (Exception e){
            String msg = mTag + "->" + "release";
            throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,msg,e);
        }
        return super.releaseHandler();
    }

    @Override
    public int stopHandler() {
        if (mAudioTrackIndex >= 0) {
            LogWrapper.warn(TAG , "mMuxer stopHandler ");
            try {
                mMuxer.stop();
            } catch (Exception e) {
                String msg = mTag + "->" + "stop";
                throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,msg,e);
            } finally {
                // The index is cleared even if stop throws, so a later stopHandler does not call
                // stop again.
                mAudioTrackIndex = -1;
            }
        }
        return super.stopHandler();
    }

    public static class MediaMuxerParams implements IParams {
        public String saveFileName;
        public MediaFormat mediaFormat;

        public MediaFormat getMediaFormat() {
            return mediaFormat;
        }

        public MediaMuxerParams setMediaFormat(MediaFormat mediaFormat) {
            this.mediaFormat = mediaFormat;
            return this;
        }

        public String getSaveFileName() {
            return saveFileName;
        }

        public MediaMuxerParams setSaveFileName(String saveFileName) {
            this.saveFileName = saveFileName;
            // FileUtils.makeDirs runs on the path as soon as it is set, before initHandler creates
            // the muxer.
            FileUtils.makeDirs(saveFileName);
            return this;
        }

        @Override
        public String toString() {
            return "MediaMuxerParams{" +
                    "saveFileName='" + saveFileName + '\'' +
                    ", mediaFormat=" + mediaFormat +
                    '}';
        }
    }
}
