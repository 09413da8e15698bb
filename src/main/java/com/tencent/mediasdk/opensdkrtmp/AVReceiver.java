/*
 * Plays an RTMP stream through an RtmpPlayer and exposes it to the SDK through three inner
 * adapters: an audio receiver, a speaker that pauses or resumes the player's audio, and a video
 * receiver that also builds and drives the player. The video receiver's start picks a URL from the
 * request key, lets an optional listener rewrite it, creates a player wired to both receivers and
 * plays it. reconnect and setStatus repeat that play with the stored or another URL. The player
 * and the quality reporter live on the outer object and are shared by all adapters, so the video
 * receiver's stop, which nulls the player, also affects the speaker and getName. Player callbacks
 * fill reused frame objects and hand them to whichever stream packet sink each adapter holds.
 */
package com.tencent.mediasdk.opensdkrtmp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.base.LogUtils;
import com.tencent.data.AudioFrame;
import com.tencent.data.RequestKey;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IMulitAVReceiverManager;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IRtmpController;
import com.tencent.interfaces.ISpeaker;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.thread.ThreadCenter;

import java.nio.ByteBuffer;

public class AVReceiver extends IMulitAVReceiverManager {
    public static final String TAG = "MediaPESdk|AVReceiver";
    /**
     * Replaced by the video receiver's start and nulled by its stop; every user checks for null
     * first.
     */
    public RtmpPlayer rtmpPlayer;
    public AudioReceiveWrapper audioReceiveWrapper;
    public VideoReceiveWrapper videoReceiveWrapper;
    public AudioSpeaker audioSpeaker;
    /**
     * Null until a video start finds a URL; both receivers count incoming frames on it.
     */
    public QualityReporter qualityReporter;

    public AVReceiver()
    {
        // This player gets no listeners; a start that finds a URL stops it and replaces it with a
        // wired one.
        rtmpPlayer = new RtmpPlayer();

        audioReceiveWrapper = new AudioReceiveWrapper();

        videoReceiveWrapper = new VideoReceiveWrapper();

        audioSpeaker = new AudioSpeaker();
    }

    @Override
    public IAudioReceiver getAudioReceiver() {
        return audioReceiveWrapper;
    }

    @Override
    public IVideoReceiver getVideoReceiver() {
        return videoReceiveWrapper;
    }

    public ISpeaker getSpeaker() {
        return audioSpeaker;
    }

    @Override
    public String getName()
    {
        // Read into a local so a stop that nulls the field between the check and the call cannot
        // cause a null dereference.
        RtmpPlayer player = rtmpPlayer;
        return player != null ? player.getDebugInfo() : "";
    }

    /**
     * start and restart ignore their arguments and only open the enabled gate; pause and stop
     * close it.
     */
    public class AudioReceiveWrapper implements IAudioReceiver,  RtmpPlayer.OnRtmpAudioStreamListener {
        public IStreamPacket streamPacket ;

        public boolean enabled= false;

        /**
         * One frame object is reused for every packet and its payload reference is cleared after
         * onPacket, so a sink must not keep the frame past that call.
         */
        public AudioFrame audioFrame = new AudioFrame();

        @Override
        public void start(IParam param, IAVCoreEventCallback callback) {
            enabled = true;
        }

        @Override
        public void restart(IParam param,  IAVCoreEventCallback callback){
            enabled = true;
            LogUtils.getInstance().info(TAG, "AudioReceiveWrapper resume");
        }

        @Override
        public void pause() {
            enabled = false;
            LogUtils.getInstance().info(TAG, "AudioReceiveWrapper pause");
        }

        @Override
        public void stop() {
            enabled = false;
            // With the sink cleared, a later restart delivers nothing until setStreamPacket is
            // called again.
            streamPacket = null;
            LogUtils.getInstance().info(TAG, "AudioReceiveWrapper stop");
        }

        @Override
        public void setStreamPacket(IStreamPacket streamPacket) {
            this.streamPacket = streamPacket;
        }

        @Override
        public void onAudioBytes(byte[] bytes, int size) {
            if (!enabled){
                return;
            }


            // Frames are counted for quality even when no sink is set.
            if(qualityReporter != null)
            {
                qualityReporter.onAudioReceived();
            }

            // Local copy so a concurrent setStreamPacket or stop cannot null the sink between the
            // check and onPacket.
            IStreamPacket streamPacket = this.streamPacket;
            if (streamPacket != null) {
                // Each packet carries either data or buffer; the other stays null because both are
                // cleared after use.
                audioFrame.data = bytes;
                audioFrame.length = size;
                streamPacket.onPacket(audioFrame);
                audioFrame.data = null;
            }
        }

        @Override
        public void onAudioBuffer(ByteBuffer buffer, int size) {
            if (!enabled){
                return;
            }


            if(qualityReporter != null)
            {
                qualityReporter.onAudioReceived();
            }

            IStreamPacket streamPacket = this.streamPacket;
            if (streamPacket != null) {
                audioFrame.buffer = buffer;
                audioFrame.length = size;
                streamPacket.onPacket(audioFrame);
                audioFrame.buffer = null;
            }
        }

        @Override
        public void setUrl(String url) {
        }
    }



    /**
     * running gates playFrame; start and stop also unpause or pause the shared player's audio. The
     * remaining methods do nothing and return 0 where a value is needed.
     */
    public class AudioSpeaker implements ISpeaker {
        public boolean running = false;
        public IStreamPacket streamPacket = null;

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void start() {
            LogUtils.getInstance().info(TAG, "AudioSpeaker start");

            running = true;
            // With no player, only the flag changes; it is not reapplied to a player created
            // later.
            if (AVReceiver.this.rtmpPlayer != null) {
                AVReceiver.this.rtmpPlayer.pauseAudio(false);
            }

            LogUtils.getInstance().info(TAG, "AudioSpeaker start function end");
        }

        @Override
        public void stop() {
            LogUtils.getInstance().info(TAG, "AudioSpeaker stop");

            running = false;
            if (AVReceiver.this.rtmpPlayer != null) {
                AVReceiver.this.rtmpPlayer.pauseAudio(true);
            }

            LogUtils.getInstance().info(TAG, "AudioSpeaker stop function end");
        }

        @Override
        public long setDevice(String device) {
            return 0L;
        }

        /**
         * Returns 1 when the frame was handed to a sink, 0 when the speaker is stopped or no sink
         * is set.
         */
        @Override
        public int playFrame(IAVFrame frame) {
            if (!running)
                return 0;
            IStreamPacket streamPacket = this.streamPacket;
            if (streamPacket != null)
                streamPacket.onPacket(frame);
            else
                return 0;
            return 1;
        }

        @Override
        public void setStreamPacket(IStreamPacket streamPacket) {
            this.streamPacket = streamPacket;
        }

        @Override
        public void skipSamples(long skip) {
        }

        @Override
        public long readSamples(long max) {
            return 0L;
        }

        @Override
        public void setRange(long start, long end) {
        }

        @Override
        public long getPosition() {
            return 0L;
        }
    }

    public class VideoReceiveWrapper implements IRtmpController, IVideoReceiver, RtmpPlayer.OnRtmpVideoStreamListener, RtmpPlayer.OnRtmpEventListener  {
        public RequestKey requestKey;

        /**
         * 1 when the URL came from the user id, 0 for the app key or when no URL was found;
         * setStatus can store 2 or any other requested value.
         */
        public int srcType = 0;
        public String rtmpUrl = null;

        /**
         * Read and written under lock; when set, it may rewrite each URL just before play.
         */
        public IRtmpControllerListener listener = null;
        public IStreamPacket streamPacket;
        public IAVCoreEventCallback callback;

        public static final int VIDEO_SRC_CODE = 100001;

        public final int MODE_SOFT = 2;
        public final int MAX_BUFFER_FRAMES = 10;
        public final int RECONNECT_TIMEOUT_MS = 4000;

        public final int DECODE_MODE_AUTO = 0;
        public final int DECODE_MODE_SOFT = 1;
        public final int DECODE_MODE_HARD = 3;
        public final int DECODE_MODE_LOW_LATENCY = 5;

        /**
         * Chosen by start from the request index, passed to the player before each play, and reset
         * to hard decoding by resetRtmpState.
         */
        public int decodeMode = DECODE_MODE_HARD;

        /**
         * Zeroed before each play and filled by player events 5, 6 and 7.
         */
        public int firstPacketCost = 0;
        public int firstDecodeCost = 0;
        public int firstRenderCost = 0;

        /**
         * Set and cleared by player events 1 and 2, and cleared after each successful play and on
         * stop; while true, video frames are discarded.
         */
        public boolean dropFrames = false;
        /**
         * Guards only the listener, between setListener and URL resolution.
         */
        public Object lock = new Object();
        public VideoFrame videoFrame = new VideoFrame();
        public IAVMediaInfo.IVideoInfo videoInfo = new IAVMediaInfo.IVideoInfo();
        /**
         * Set by setStatus and cleared 1500 ms later; while true, onVideoFrame discards every
         * frame.
         */
        public boolean switching = false;

        public Handler handler = null;
        /**
         * Bound to the main looper so media info changes reach the callback on the main thread.
         */
        public VideoReceiveWrapper(){
            Looper mainLooper = Looper.getMainLooper();
            handler = new Handler(mainLooper);
        }


        /**
         * Zeroing width and height makes the next frame of any size count as a change, so the
         * callback is told the size again.
         */
        private void resetRtmpState(){
            firstPacketCost = 0;
            firstDecodeCost = 0;
            firstRenderCost = 0;

            videoInfo.width = 0;
            videoInfo.height = 0;

            decodeMode = DECODE_MODE_HARD;

            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper clearRTMPEnvar function end");
        }

        @Override
        public void start(IParam param, IAVCoreEventCallback callback) {

            LogUtils.getInstance().verbose(TAG, "VideoReceiveWrapper start");

            // When the key has video enabled, the previous player is stopped and the reporter and
            // state reset here, whatever the URL.
            if(AVReceiver.this.rtmpPlayer != null){
                if(((RequestKey)param).isVideoEnabled())
                {
                    AVReceiver.this.rtmpPlayer.stop();
                    if(qualityReporter != null)
                    {
                        qualityReporter.stop();
                    }
                    resetRtmpState();
                }
            }
            this.callback = callback;

            // param must be a RequestKey; any other IParam fails this cast with a
            // ClassCastException.
            this.requestKey = (RequestKey)param;

            String url = null;
            // Example: index 1 or 3 reads the user id and sets srcType 1; index 5 reads the app
            // key, sets srcType 0 and selects MODE_SOFT below.
            if((this.requestKey.getIndex() == 1) || (this.requestKey.getIndex() == 3)){
                url = this.requestKey.getUserId();
                srcType = 1;
            }
            else {
                url = this.requestKey.getAppKey();
                srcType = 0;
            }
            if(requestKey.getIndex() == 5){
                decodeMode = MODE_SOFT;
            }else{
                decodeMode = DECODE_MODE_HARD;
            }
            // On an empty URL no player is started, but the callback and key were already stored
            // and rtmpUrl keeps its earlier value.
            if((url == null) || (url.length() == 0)){
                LogUtils.getInstance().verbose(TAG, "fail to get rtmp url.");
                srcType = 0;
            }
            else {
                this.rtmpUrl = url;

                // A player kept above, with video disabled, is stopped before it is replaced.
                if (AVReceiver.this.rtmpPlayer != null && !this.requestKey.isVideoEnabled()) {
                    AVReceiver.this.rtmpPlayer.stop();
                    if (qualityReporter != null) {
                        qualityReporter.stop();
                    }
                }
                // Replaces any earlier reporter with one for this room and time range.
                qualityReporter = new QualityReporter(this.requestKey.getRoomId(), this.requestKey.getTimestamp(), this.requestKey.getEndTime());
                qualityReporter.start();

                // All three listeners are attached before play so the first audio, video and event
                // callbacks reach these wrappers.
                AVReceiver.this.rtmpPlayer = new RtmpPlayer();
                AVReceiver.this.rtmpPlayer.setAudioStreamListener(audioReceiveWrapper);
                AVReceiver.this.rtmpPlayer.setVideoStreamListener(this);
                AVReceiver.this.rtmpPlayer.setEventListener(this);
                if(this.requestKey.getView() != null){
                    rtmpPlayer.setDevicesInfo(this.requestKey.getView().getContext());
                }
                else{
                    LogUtils.getInstance().verbose(TAG, "key.getRenderParentView() == NULL ?");
                }
                LogUtils.getInstance().debug(TAG, "rtmp url =" + url);
                int ret = -1;
                String videoOriginUrl = null;
                try {
                    // Resolved under lock so setListener cannot swap the listener mid-call; a
                    // missing listener or a null answer falls back to the raw URL.
                    synchronized (lock){
                        if(listener != null){
                            videoOriginUrl = listener.onUrlResolved(url);
                        }
                       videoOriginUrl = null == videoOriginUrl ? url : videoOriginUrl;
                    }
                    firstPacketCost = 0;
                    firstDecodeCost = 0;
                    firstRenderCost = 0;
                    AVReceiver.this.rtmpPlayer.setVideoDecodeMode(decodeMode);
                    // String.valueOf on the char array yields a new String with the same
                    // characters; the first play argument is always empty.
                    ret = AVReceiver.this.rtmpPlayer.play("", String.valueOf(videoOriginUrl.toCharArray()));
                }
                catch (RtmpPlayer.RtmpPlayerException e)
                {
                    e.printStackTrace();
                    LogUtils.getInstance().verbose(TAG, "fail to start rtmp player , reason:" + e.getMessage());
                }

                // ret stays -1 when play throws, so both failure paths end here; they are only
                // logged, and the callback is not told.
                if(ret < 0){
                    LogUtils.getInstance().verbose(TAG, "fail to start rtmp player , ret = " + ret);
                }
                else{
                    LogUtils.getInstance().info(TAG, "rtmp player start success");

                    dropFrames = false;
                }
            }
            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper start end");
        }

        /**
         * Arguments are ignored; this only restarts the reporter and unpauses video, leaving audio
         * to the audio receiver and speaker.
         */
        @Override
        public void restart(IParam param, IAVCoreEventCallback callback){
            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper resume");

            if(qualityReporter != null)
            {
                qualityReporter.start();
            }
            if(AVReceiver.this.rtmpPlayer != null){
                AVReceiver.this.rtmpPlayer.pauseVideo(false);
            }

            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper resume function end");
        }

        /**
         * Stops quality reporting and pauses only the video; audio keeps flowing.
         */
        @Override
        public void pause() {
            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper pause");

            if(qualityReporter != null)
            {
                qualityReporter.stop();
            }
            if(AVReceiver.this.rtmpPlayer != null){
                AVReceiver.this.rtmpPlayer.pauseVideo(true);
            }

            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper pause function end");
        }

        /**
         * Synchronized with reconnect and setStatus on this wrapper, though start is not. The
         * listener is cleared too, so it must be set again before the next start if URLs are to be
         * resolved.
         */
        @Override
        public synchronized void stop() {
            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper stop");

            if(AVReceiver.this.rtmpPlayer != null){
                long lStartStopTime = System.currentTimeMillis();
                AVReceiver.this.rtmpPlayer.stop();
                AVReceiver.this.rtmpPlayer = null;
                long lStopTimeGap = System.currentTimeMillis() - lStartStopTime;
                LogUtils.getInstance().verbose(TAG, "stop cost time " + lStopTimeGap);
            }

            if(qualityReporter != null)
            {
                qualityReporter.stop();
            }
            srcType = 0;
            rtmpUrl = null;

            this.requestKey = null;
            this.listener = null;
            this.callback = null;
            this.streamPacket = null;

            resetRtmpState();

            LogUtils.getInstance().info(TAG, "VideoReceiveWrapper stop function end");

            dropFrames = false;
        }

        /**
         * Needs a prior start that found a URL and no stop since; it reuses the stored URL and the
         * decode mode start chose.
         */
        @Override
        public synchronized void reconnect()
        {
            if((this.requestKey == null)
                || (this.rtmpUrl == null))
            {
                return;
            }

            String url = this.rtmpUrl;
            if((url == null) || (url.length() == 0)){
                LogUtils.getInstance().verbose(TAG, "fail to reconnect get rtmp url.");
            }
            else {
                this.rtmpUrl = url;


                // An existing player is stopped and played again in place; only when none exists
                // is a new one built and wired.
                if(AVReceiver.this.rtmpPlayer != null){
                    long lStartStopTime = System.currentTimeMillis();
                    AVReceiver.this.rtmpPlayer.stop();
                    long lStopTimeGap = System.currentTimeMillis() - lStartStopTime;
                    LogUtils.getInstance().verbose(TAG, "stop cost time " + lStopTimeGap);
                }
                else{
                    AVReceiver.this.rtmpPlayer = new RtmpPlayer();
                    AVReceiver.this.rtmpPlayer.setAudioStreamListener(audioReceiveWrapper);
                    AVReceiver.this.rtmpPlayer.setVideoStreamListener(this);
                    AVReceiver.this.rtmpPlayer.setEventListener(this);

                    if(this.requestKey.getView() != null){
                        rtmpPlayer.setDevicesInfo(this.requestKey.getView().getContext());
                    }
                    else{
                        LogUtils.getInstance().verbose(TAG, "key.getRenderParentView() == NULL ?");
                    }
                }

                LogUtils.getInstance().debug(TAG, "reconnect rtmp url =" + url);
                int ret = -1;
                String videoOriginUrl = null;
                try {
                    synchronized (lock){
                        if(listener != null){
                            videoOriginUrl = listener.onUrlResolved(url);
                        }
                        videoOriginUrl = null == videoOriginUrl ? url : videoOriginUrl;
                    }
                    firstPacketCost = 0;
                    firstDecodeCost = 0;
                    firstRenderCost = 0;
                    AVReceiver.this.rtmpPlayer.setVideoDecodeMode(decodeMode);

                    ret = AVReceiver.this.rtmpPlayer.play("", String.valueOf(videoOriginUrl.toCharArray()));
                }
                catch (RtmpPlayer.RtmpPlayerException e)
                {
                    e.printStackTrace();
                    LogUtils.getInstance().verbose(TAG, "fail to reconnect start rtmp player , reason:" + e.getMessage());
                }

                if(ret < 0){
                    LogUtils.getInstance().verbose(TAG, "fail to reconnect start rtmp player , ret = " + ret);
                }
                else{
                    LogUtils.getInstance().info(TAG, "rtmp player reconnect start success");

                    dropFrames = false;
                }
            }
        }


        /**
         * Source types map 0 to the app key, 1 to the user id, 2 to the token, and any other value
         * to the app key. Example: with srcType 1, setStatus(1) returns at once; setStatus(7)
         * plays the app key URL but stores 7, so a later setStatus(0) still restarts the player.
         */
        @Override
        public synchronized void setStatus(final int videoSrcType) {
            
            if(videoSrcType ==  this.srcType){
                return;
            }
            
            if(this.requestKey == null)
            {
                return;
            }
            String url = null;
            switch (videoSrcType){
                case 0:
                    url = this.requestKey.getAppKey();

                    break;

                case 1:
                    url = this.requestKey.getUserId();
                    break;

                case 2:
                    url = this.requestKey.getToken();
                    break;

                default:
                    url = this.requestKey.getAppKey();

                    break;
            }

            // An empty URL leaves srcType, rtmpUrl and the player untouched.
            if((url == null) || (url.length() == 0)){
                LogUtils.getInstance().verbose(TAG, "fail to switch get rtmp url.");
            }
            else {

                this.srcType = videoSrcType;
                this.rtmpUrl = url;

                // Set before the player stops, so any frame arriving from here until the delayed
                // reset is dropped.
                switching = true;

                if(AVReceiver.this.rtmpPlayer != null){
                    long lStartStopTime = System.currentTimeMillis();
                    AVReceiver.this.rtmpPlayer.stop();
                    long lStopTimeGap = System.currentTimeMillis() - lStartStopTime;
                    LogUtils.getInstance().verbose(TAG, "stop cost time " + lStopTimeGap);
                }
                else{
                    AVReceiver.this.rtmpPlayer = new RtmpPlayer();
                    AVReceiver.this.rtmpPlayer.setAudioStreamListener(audioReceiveWrapper);
                    AVReceiver.this.rtmpPlayer.setVideoStreamListener(this);
                    AVReceiver.this.rtmpPlayer.setEventListener(this);

                    if(this.requestKey.getView() != null){
                        rtmpPlayer.setDevicesInfo(this.requestKey.getView().getContext());
                    }
                    else{
                        LogUtils.getInstance().verbose(TAG, "key.getRenderParentView() == NULL ?");
                    }
                }


                LogUtils.getInstance().debug(TAG, "swtich rtmp url =" + url);
                int ret = -1;
                String videoOriginUrl = null;
                try {
                    synchronized (lock){
                        if(listener != null){
                            videoOriginUrl = listener.onUrlResolved(url);
                        }
                        videoOriginUrl = null == videoOriginUrl ? url : videoOriginUrl;
                    }
                    firstPacketCost = 0;
                    firstDecodeCost = 0;
                    firstRenderCost = 0;

                    AVReceiver.this.rtmpPlayer.setVideoDecodeMode(decodeMode);

                    ret = AVReceiver.this.rtmpPlayer.play("", String.valueOf(videoOriginUrl.toCharArray()));
                }
                catch (RtmpPlayer.RtmpPlayerException e)
                {
                    e.printStackTrace();
                    LogUtils.getInstance().verbose(TAG, "fail to swtich start rtmp player , reason:" + e.getMessage());
                }

                if(ret < 0){
                    LogUtils.getInstance().verbose(TAG, "fail to swtich start rtmp player , ret = " + ret);
                }
                else{
                    LogUtils.getInstance().info(TAG, "rtmp player switch start success");

                    dropFrames = false;
                }

                // frames are ignored for a short while after switching streams
                ThreadCenter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switching = false;
                    }
                }, 1500L);
            }
        }

        @Override
        public int getStatus() {
            return srcType;
        }

        @Override
        public void setListener(IRtmpControllerListener listener) {
           synchronized (lock){
               this.listener = listener;
           }
        }
        /**
         * The URL before listener resolution; null after stop.
         */
        @Override
        public String getUrl() {
            return rtmpUrl;
        }
        @Override
        public void setUrl(String url) {

        }

        @Override
        public void setStreamPacket(IStreamPacket streamPacket) {
            this.streamPacket = streamPacket;
        }

        @Override
        public boolean hasFrame() {
            return false;
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
        }

        @Override
        public void setBitmapAt(int index, Bitmap bitmap) {
        }

        /**
         * The checks run in order: switching, frame dropping, quality count, size change,
         * forwarding; frames dropped by the first two are not counted for quality.
         */
        @Override
        public void onVideoFrame(ByteBuffer buffer, int size, int width, int height) {
            if (switching){
                return;
            }
            if(dropFrames){
                return;
            }
            if(qualityReporter != null)
            {
                qualityReporter.onVideoReceived();
            }

            if(this.callback != null && videoInfo != null){
                // Example: after a reset, a first 640x360 frame posts one notice, more 640x360
                // frames post none, and a 1280x720 frame posts another. The posted task reads the
                // shared videoInfo when it runs, so the callback may see a newer size.
                if(videoInfo.width != width || videoInfo.height != height){
                    videoInfo.height = height;
                    videoInfo.width = width;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Read again when the task runs because stop may have cleared the
                            // callback since the post.
                            if(callback != null){
                                callback.onAVMediaInfoChange(videoInfo);
                            }
                        }
                    });
                }
            }

            // Same reuse rule as the audio frame: the buffer reference is dropped once onPacket
            // returns.
            IStreamPacket streamPacket = this.streamPacket;
            if (streamPacket != null) {
                videoFrame.buffer = buffer;
                videoFrame.width = width;
                videoFrame.height = height;
                streamPacket.onPacket(videoFrame);
                videoFrame.buffer = null;
            }
        }

        @Override
        public void onRtmpEvent(final int eventid,  final int value, byte[] bytes) {
            LogUtils.getInstance().info(TAG, "Get RtmpEvent eventid:" + eventid + ", value = " + value);
            // events 8 and 9 are forwarded as receiver errors, 1 and 2 toggle frame dropping
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    if(eventid == 8){
                        if(callback != null){
                            callback.onAVEvent(1, 1002016);
                        }
                    }
                    else if(eventid == 9){
                        if(callback != null){
                            callback.onAVEvent(1, 1002015);
                        }
                    }
                    else if(eventid == 1){
                        dropFrames = true;
                    }
                    else if( eventid == 2){
                        dropFrames = false;
                    }
                }
            });

            // Cost events are handled on the player's calling thread and read the callback at
            // once, unlike the posted events above. Example: event 6 with value 120 stores 120 and
            // calls onAVActionEvent(102, 120, null).
            if(eventid == 5){
                firstPacketCost = value;
                LogUtils.getInstance().info(TAG, "AV_PLAYER_EVENT_FIRST_VIDEO_PACKET_COST = " + firstPacketCost);

                if(callback != null)
                {
                    callback.onAVActionEvent(101,firstPacketCost,null);
                }
            }
            else if(eventid == 6){
                firstDecodeCost = value;
                LogUtils.getInstance().info(TAG, "AV_PLAYER_EVENT_FIRST_DECODE_FRAME_COST = " + firstDecodeCost);

                if(callback != null)
                {
                    callback.onAVActionEvent(102,firstDecodeCost,null);
                }
            }
            else if(eventid == 7){
                firstRenderCost = value;
                LogUtils.getInstance().info(TAG, "AV_PLAYER_EVENT_FIRST_RENDER_FRAME_COST = " + firstRenderCost);

                if(callback != null)
                {
                    callback.onAVActionEvent(103, firstRenderCost, null);
                }
            }
        }
    }
}
