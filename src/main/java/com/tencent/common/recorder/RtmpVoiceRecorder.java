/*
 * Takes audio frames pushed from a stream and copies each into a pooled buffer. Each buffer is
 * then queued on the inputQueue inherited from VoiceRecorderBase. For Download-type recorders,
 * onStop registers this object as the packet sink of the stream receiver, and stop unregisters it
 * before running the base stop. Frames that arrive after the stopped flag is set are rejected.
 */
package com.tencent.common.recorder;

import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.data.AudioFrame;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IStreamPacket;

public class RtmpVoiceRecorder extends VoiceRecorderBase implements IStreamPacket {
	public static final String TAG3 = "MediaSdk|RtmpVoiceRecorder";
	
	public RtmpVoiceRecorder(MediaMuxerDeleget muxerDeleget, IRecorder.RecorderType rtype) {
		super(muxerDeleget, rtype);
	}
	
	@Override
	public boolean onDataArrived(IAVFrame data) { // 从rtmp获取到的音频数据放入队列
		if (stopped.get()) {
			LogUtils.getInstance().verbose(TAG3, "onDataArrived::voice record is quit!");
			 return false;
		}
		
		if (data instanceof AudioFrame)
		{
			AudioFrame audioFrame = (AudioFrame)data;
		
			// A pooled buffer that is too small is replaced. For example, a 4096-byte buffer
			// receiving an 8192-byte frame gets a new 8192-byte array.
			BytePool.Data audioData = bytePool.acquire();
			if (audioData.bytes.length < audioFrame.length) { // 如果读出的数据比原有缓冲区要大，则新建缓冲区
				audioData.bytes = new byte[audioFrame.length];
			}
	
			// Each arriving frame cancels and clears the timer held by the base class.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// A byte array in the frame is preferred over its ByteBuffer. If both are null, the
			// acquired buffer is never queued.
			if(audioFrame.data != null)
			{
				System.arraycopy(audioFrame.data, 0, audioData.bytes, 0, audioFrame.length);
				audioData.length = audioFrame.length;
				synchronized (inputQueue) {
					inputQueue.offer(audioData);
				}
				
				LogUtils.getInstance().debug(TAG3, "onDataArrived:: offer data to queue, dataSize: " + audioData.length);
			}
			else if(audioFrame.buffer != null)
			{
				// The ByteBuffer is read from position 0 regardless of its current position.
				audioFrame.buffer.position(0);
				audioFrame.buffer.get(audioData.bytes, 0, audioFrame.length);
				audioData.length = audioFrame.length;
				synchronized (inputQueue) {
					inputQueue.offer(audioData);
				}
				
				LogUtils.getInstance().debug(TAG3, "onDataArrived:: offer data to queue, dataSize: " + audioData.length);
			}
		
		}
		
		// The method returns false whether or not the frame was queued.
		return false;
	}

	@Override
	public void onStop() {
		if (recorderType == IRecorder.RecorderType.Download) {
			AVMediaFoundation.getInstance(2).getStreamContext().getStreamReceiver().setStreamPacket(this);
		}
	}
	
	@Override
	public void stop() {
		stopped.set(true); // 数据结束，出队列退出
		
		if (recorderType == IRecorder.RecorderType.Download) {
			// The cast makes null select the IStreamPacket overload of setStreamPacket.
			AVMediaFoundation.getInstance(2).getStreamContext().getStreamReceiver().setStreamPacket((IStreamPacket)null);
		}
		super.stop();
	}

}
