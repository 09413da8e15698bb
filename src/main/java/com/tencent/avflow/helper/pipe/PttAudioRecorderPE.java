/*
 * Builds and runs a push-to-talk recording pipeline. It captures PCM, runs noise suppression and
 * automatic gain control on it, encodes it to AAC and muxes the result into the file named by
 * saveFileName. prepare opens a BlackBox trace session and creates each element with its own
 * params and tag. It then links the elements with setNextHandler in the order record, ANS, AGC,
 * encoder, muxer. After that, start, stop, release and getRecordLevel all act on recordElement
 * alone, since the later elements are held only by that chain.
 */
package com.tencent.avflow.helper.pipe;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.handler.IHandler;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.core.queue.ReuseQueue;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.helper.element.MediaEncoderElement;
import com.tencent.avflow.helper.element.MediaMuxerElement;
import com.tencent.avflow.helper.element.PCMAGCElement;
import com.tencent.avflow.helper.element.PCMANSElement;
import com.tencent.avflow.helper.element.PCMRecordElement;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.byteUtils;

import java.io.File;
import java.nio.ByteBuffer;

public class PttAudioRecorderPE {
  /**
   * Head of the chain and the only element kept once prepare returns. It is null until prepare
   * runs, so calling start, stop, release or getRecordLevel before prepare throws
   * NullPointerException.
   */
  public PCMRecordElement<AVBuffer> recordElement;
  /**
   * Passed to the PCM record params and to copySop when the SOP file has to be written.
   */
  public Context context;

  public PttAudioRecorderPE(Context context) {
    this.context = context;
  }

  public void prepare(String saveFileName) {
    String sopPath = ConfigConst.BLACKBOX_DIR + File.separator + "sop" + File.separator + "RecordAudioM4a_sop_v100.json";
    // Opens the RecordAudioM4a trace session and points its judge step at the SOP path built
    // above; the numeric arguments go straight through to BlackBox.
    BlackBox.obtain("RecordAudioM4a", true).startFlowDefault(6, 3).startJudgeDefault(sopPath, -1, -1).startQueueDefault(5, 2, 1);
    // Only when the SOP JSON is not yet on disk is copySop asked to write it; an existing file is
    // left as it is.
    if (FileUtils.fileExists(sopPath) == false) {
      BlackBox.getLatest().getJudgeTrace().getSopHelper().copySop(context, "RecordAudioM4a_sop_v100.json");
    }
    // The empty braces create an anonymous subclass, so the AVBuffer type argument is recorded in
    // the generic superclass signature at runtime; every element and queue below is created the
    // same way.
    recordElement = new PCMRecordElement<AVBuffer>() {
    };
    PCMRecordElement.PCMRecordParams params = new PCMRecordElement.PCMRecordParams();
    // Apart from the context, these record params keep their defaults. They also supply the sample
    // rate, channel config, channel count and sample format used for the buffer size and both
    // MediaFormats below, so every stage agrees on one PCM layout.
    recordElement.init(params.setContext(context));
    recordElement.setTag("PCMRecord");
    // 噪声抑制
    IHandler pcmAnsElement = new PCMANSElement<AVBuffer>() {
    };
    PCMANSElement.PCMANSParams ansParams = new PCMANSElement.PCMANSParams();
    pcmAnsElement.init(ansParams);
    pcmAnsElement.setTag("PCMAns");
    // 自动增益
    PCMAGCElement pcmAgcElement = new PCMAGCElement<AVBuffer>() {
    };
    PCMAGCElement.PCMAGCParams agcParams = new PCMAGCElement.PCMAGCParams();
    pcmAgcElement.init(agcParams);
    pcmAgcElement.setTag("PCMAgc");
    // Only the AGC stage is given an explicit output queue; the encoder that follows it gets its
    // own input queue further down.
    pcmAgcElement.setOutQueue(new ReuseQueue<AVBuffer>() {
    });
    // Smallest AudioRecord buffer, in bytes, for this rate, channel layout and sample format.
    int bufferSize = AudioRecord.getMinBufferSize(params.getSampleRate(),
      params.getChannelConfig(),
      params.getAudioFormat());
    MediaFormat mediaFormat = new MediaFormat();
    mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, params.getSampleRate());
    mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, params.getChannelNum());
    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
    // Twice the minimum buffer, so a 1280-byte minimum, for example, lets the encoder accept
    // 2560-byte input chunks.
    mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize * 2);
    MediaEncoderElement aacEncoderElement = new MediaEncoderElement<AVBuffer>() {
    };
    MediaEncoderElement.MediaEncoderParams encoderParams = new MediaEncoderElement.MediaEncoderParams();
    encoderParams.setMediaFormat(mediaFormat).setMimeType(MediaFormat.MIMETYPE_AUDIO_AAC);
    aacEncoderElement.init(encoderParams);
    aacEncoderElement.setInQueue(new QueueBase<AVBuffer>() {
    });
    aacEncoderElement.setTag("AACEncoder");
    aacEncoderElement.enableDump(true);
    IHandler mediaMuxerElement = new MediaMuxerElement<AVBuffer>() {
    };
    MediaMuxerElement.MediaMuxerParams muxerParams = new MediaMuxerElement.MediaMuxerParams();
    byte[] aacConfig = byteUtils.encodeTriple(2, 8, 1);
    // The muxer gets its own MediaFormat with the same mime, profile, rate, channels and 64000
    // bit/s rate. It also carries a max-bitrate entry and a csd-0 buffer, the MediaFormat key for
    // codec-specific data, filled from encodeTriple.
    mediaFormat = new MediaFormat();
    mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, params.getSampleRate());
    mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, params.getChannelNum());
    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
    mediaFormat.setInteger("max-bitrate", 64000);
    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(aacConfig));
    muxerParams.setSaveFileName(saveFileName).setMediaFormat(mediaFormat);
    mediaMuxerElement.init(muxerParams);
    mediaMuxerElement.setTag("M4aMuxer");
    // Linking comes after every element is initialised. The order of these four calls is the order
    // in which buffers pass through the stages.
    recordElement.setNextHandler(pcmAnsElement);
    pcmAnsElement.setNextHandler(pcmAgcElement);
    pcmAgcElement.setNextHandler(aacEncoderElement);
    aacEncoderElement.setNextHandler(mediaMuxerElement);
  }

  /**
   * release, start and stop each call only the head element; the rest of the chain is reached
   * through the links made in prepare.
   */
  public void release() {
    recordElement.release();
  }

  public void start() {
    recordElement.start();
  }

  public void stop() {
    recordElement.stop();
  }

  public int getRecordLevel() {
    return recordElement.getRecordLevel();
  }
}
