/*
 * Keeps one process-wide table of string values, keyed by the constant names declared below, so
 * separate parts of a player can record metrics and session facts and read them back later.
 * Writers call setString, setLong or setInt, and all of these store text. Readers call getString
 * or getLong; both substitute "0" for a missing entry, and getLong then parses that text into a
 * number. getInstance builds the shared table on first use, but the public constructor and public
 * fields also allow separate tables and direct map access.
 */
package com.tencent.data;

import java.util.HashMap;

public final class SystemDictionary {

    /**
     * Backing map for every key, with all numbers held as decimal text. It is public, so code can
     * write to it directly without the set methods; a null value written that way reads back as
     * "0" through getString.
     */
    public HashMap<String, String> values;
    /**
     * Shared table returned by getInstance. It stays null until the first getInstance call, and
     * because it is public and not final, any code can replace it; getInstance then returns the
     * replacement.
     */
    public static SystemDictionary instance;
    /**
     * No method in this class passes TAG as a key; it sits among the key constants as a plain
     * label string.
     */
    public static final String TAG = "AVTRACE";
    /**
     * Each constant from here on is a map key, and HashMap matches keys exactly, case included.
     * CLIENT_VERSION and IS_FREE_FLOW use camel-case text, so a caller who writes "clientversion"
     * or "isfreeflow" reaches a different, empty entry that reads as "0".
     */
    public static final String CLIENT_IP = "clientip";
    public static final String CLIENT_VERSION = "clientVersion";
    public static final String NETWORK_TYPE = "networktype";
    public static final String IP = "ip";
    public static final String DEFAULT_USE_RESOLUTION_LEVEL = "default_use_resolution_level";
    public static final String ENCODE_HEIGHT = "encode_height";
    public static final String ENCODE_WIDTH = "encode_width";
    public static final String ENCODE_BITRATE = "encode_bitrate";
    public static final String ENCODE_FPS = "encode_fps";
    public static final String ENCODE_HW = "encode_hw";
    public static final String ANCHOR_ROLE = "anchor_role";
    public static final String CAMERA_ID = "cameraid";
    public static final String CAPTURE_FPS = "capture_fps";
    public static final String AUDIO_SAMPLE = "audio_sample";
    public static final String AUDIO_BITRATE = "audio_bitrate";
    public static final String LOST_RATE = "lost_rate";
    public static final String INTERFACE_IP = "interface_ip";
    public static final String TRANSFER_MODE = "transfer_mode";
    public static final String BEAUTY = "beauty";
    public static final String SMOOTH = "smooth";
    public static final String WHITEN = "whiten";
    public static final String ACCOMPANY = "accompany";
    public static final String LINK_MIC = "link_mic";
    public static final String APP_CPU = "app_cpu";
    public static final String SYS_CPU = "sys_cpu";
    public static final String SYS_GPU = "sys_gpu";
    public static final String CPU_FREQUENCY = "cpu_frequency";
    public static final String MEMORY = "memory";
    public static final String BATTERY = "battery";
    public static final String RECV_MEDIA_TYPE = "recv_media_type";
    public static final String DECODE_WIDTH = "decode_width";
    public static final String DECODE_HEIGHT = "decode_height";
    public static final String AUDIO_AEC = "audio_aec";
    public static final String AUDIO_AUDIO_CALLBACK = "audio_audio_callback";
    public static final String AUDIO_MIXER_CALLBACK = "audio_mixer_callback";
    /**
     * The GAP keys name eleven separate entries, plus GAP_AVERAGE. The class stores whatever text
     * is set for each one and does no bucketing or averaging itself, so the writer must choose the
     * key and compute any average.
     */
    public static final String GAP0_1 = "gap0_1";
    public static final String GAP1_2 = "gap1_2";
    public static final String GAP2_3 = "gap2_3";
    public static final String GAP3_4 = "gap3_4";
    public static final String GAP4_5 = "gap4_5";
    public static final String GAP5_6 = "gap5_6";
    public static final String GAP6_7 = "gap6_7";
    public static final String GAP7_8 = "gap7_8";
    public static final String GAP8_9 = "gap8_9";
    public static final String GAP9_10 = "gap9_10";
    public static final String GAP10_MAX = "gap10_max";
    public static final String GAP_AVERAGE = "gap_average";
    public static final String PLAY_SPEED = "play_speed";
    public static final String VIDEO_WIDTH = "video_width";
    public static final String VIDEO_HEIGHT = "video_height";
    public static final String VIDEO_CACHE = "video_cache";
    public static final String AUDIO_CACHE = "audio_cache";
    public static final String NET_SPEED = "net_speed";
    public static final String NET_JETTER = "net_jetter";
    public static final String V_DECODE_SIZE = "v_decode_size";
    public static final String V_GOP_SIZE = "v_gop_size";
    public static final String AV_INTERVAL = "av_interval";
    public static final String VIDEO_LAG = "video_lag";
    public static final String VIDEO_DEC_FAIL = "video_dec_fail";
    public static final String AUDIO_DEC_FAIL = "audio_dec_fail";
    public static final String RECV_LAG = "recv_lag";
    public static final String VIDEO_DISCOUNTINU = "video_discountinu";
    public static final String FIRST_IDR_HW_DEC_FAIL = "first_idr_hw_dec_fail";
    public static final String REC_CONNECT = "rec_connect";
    /**
     * UIN and CURRENT_UIN further down both hold the text "uin". They therefore address the same
     * map entry, and a write through either constant overwrites the value read through the other.
     */
    public static final String UIN = "uin";
    public static final String VIDEO_FPS = "video_fps";
    public static final String VIDEO_URL = "video_url";
    public static final String ROOM_ID = "room_id";
    public static final String INTERFACE_SERVER_IP = "interface_server_ip";
    public static final String BIZ_ID = "biz_id";
    public static final String ANCHOR_UIN = "anchor_uin";
    public static final String PREROOM_ID = "preroom_id";
    public static final String PREANCHOR_UIN = "preanchor_uin";
    /**
     * ENTER_RESULT and ENTER_RESULT_ERRORINFO are distinct keys. Because getString returns "0" for
     * an absent key, a reader cannot tell an unset result from one explicitly set to "0".
     */
    public static final String ENTER_RESULT = "enter_result";
    public static final String ENTER_RESULT_ERRORINFO = "enter_result_errorinfo";

    // 拉流端性能埋点
    public static final String UI_DURATION = "ui_duration";       //画面渲染耗时，所有
    public static final String CONNECT_SERVER_DURATION = "connect_server_duration";           //连接服务器耗时(tcp,fast?)
    public static final String RECV_FIRST_PACKET_DURATION = "recv_first_packet_duration";        //收到第一包数据耗时
    public static final String FIRST_DECODE_DURATION = "first_decode_duration";             //开始解码耗时
    public static final String FIRST_RENDER_FRAME_DURATION = "first_render_frame_duration";       //首帧渲染耗时
    public static final String DNS_DURATION = "dns_duration";                      //dns解析耗时
    public static final String TOTALS_DURATION = "totals_duration";                   //总耗时

    public static final String PLAYDURATION = "playduration";                       //播放时长

    /**
     * This class has no increment method for counters such as RECONNECT_TIMES. Raising one takes
     * getLong, an addition, then setLong; that read and write are two separate map calls, so
     * callers on more than one thread must order them themselves.
     */
    public static final String RECONNECT_TIMES = "reconnect_times";                 //重连次数

    public static final String AUDIO_LAG_TIMES = "audio_lag_times";                  // audio卡顿次数
    public static final String VIDEO_LAG_TIMES = "video_lag_times";                  // video卡顿次数

    public static final String NET_FLOWRATE = "net_flowrate";                     // 拉流流速
    public static final String IS_FREE_FLOW = "isFreeFlow";                       // 是否免流
    public static final String FIRSTFRAME = "firstframe";                       //首帧耗时
    public static final String OPLIST = "oplist";                           // 操作列表，关注打卡，分享等
    public static final String URLLIST = "urllist";                          // 设置过的拉流地址列表,重连时用
    public static final String VIDEO_URL_HIGH = "video_url_high";                   //高清流地址
    public static final String VIDEO_URL_LOW = "video_url_low";                    //标清流地址
    public static final String ROOM_SIG = "room_sig";                         //房间签名
    public static final String FREE_FLOW_SIG = "free_flow_sig";                    //白名单签名
    public static final String CONTENT_TYPE = "content_type";                     //房间类型
    public static final String SOURCE_TYPE = "source_type";                      //拉流模式
    public static final String RESERVE0 = "reserve0";                         //备用字段
    public static final String RESERVE1 = "reserve1";                         //备用字段
    /**
     * CONTENT_TYPE, ROOM_TYPE and ROOMTYPE carry the same descriptive comment but three different
     * key strings ("content_type", "room_type", "roomtype"). Each is its own entry, so a value set
     * under one is not seen under the others.
     */
    public static final String ROOM_TYPE = "room_type";                        //房间类型

    // av同步事件
    public static final String PLAYER_AVINTERLESS_N2000 = "player_avinterless_n2000";                     //超前(音频快于视频)time<-2s
    public static final String PLAYER_AVINTER_N2000_N1000 = "player_avinter_n2000_n1000";                   //时间差-2s~-1s
    public static final String PLAYER_AVINTER_N1000_N600 = "player_avinter_n1000_n600";                    //时间差-1s~-600ms
    public static final String PLAYER_AVINTER_N600_N300 = "player_avinter_n600_n300";                     //时间差-600ms~-300ms
    public static final String PLAYER_AVINTER_N300_300 = "player_avinter_n300_300";                      //时间差-300ms~300ms 正常
    public static final String PLAYER_AVINTER_300_600 = "player_avinter_300_600";                       //时间差300ms~600ms
    public static final String PLAYER_AVINTER_600_1000 = "player_avinter_600_1000";                      //时间差600ms~1s
    public static final String PLAYER_AVINTER_1000_2000 = "player_avinter_1000_2000";                     //时间差1s~2s
    public static final String PLAYER_AVINTERMORE_2000 = "player_avintermore_2000";                      //时间差大于2s视频快于音频
    public static final String PLAYER_AVINTER_PLAYDURATION = "player_avinter_playduration";                        //播放时长ms
    public static final String PLAYER_AVINTER_VIDEOWAITCOUNT = "player_avinter_videowaitcount";                      //等待视频次数
    public static final String PLAYER_AVINTER_AUDIOWAITCOUNT = "player_avinter_audiowaitcount";                      //等待音频次数
    public static final String PLAYER_AVINTER_FIRSTBUFTIME = "player_avinter_firstbuftime";                        //首次缓冲时长
    public static final String PLAYER_AVINTER_ONLYAUDIOBUFCOUNT = "player_avinter_onlyaudiobufcount";                   //只有音频不能播放次数（可能是视频卡顿导致）
    public static final String PLAYER_AVINTER_AVBUFCOUNT = "player_avinter_avbufcount";                          //音视频都不能播放次数
    public static final String PLAYER_AVINTER_REDUCECOUNT = "player_avinter_reducecount";                         //降帧次数
    public static final String PLAYER_AVINTER_REDUCELEVEL = "player_avinter_reducelevel";                         //当前降帧级别
    public static final String PLAYER_AVINTER_BUFLEVEL = "player_avinter_buflevel";                            //当前缓冲等级
    public static final String PLAYER_AVINTER_BUFAVGTIME = "player_avinter_bufavgtime";                          //平均缓冲时长ms 近似值，统计不准确 非0s,1s,3s
    public static final String PLAYER_AVINTER_MAXDELAYAVGTIME = "player_avinter_maxdelayavgtime";                     //平均最大延迟 近似值 单位s
    public static final String PLAYER_AVINTER_AVOUTDIFFCOUNT = "player_avinter_avoutdiffcount";                      //音视频差异过大的次数，调试用
    public static final String PLAYER_AVINTER_AUDIOSAMPLEERRORCOUNT = "player_avinter_audiosampleerrorcount";               //硬解音频数据格式不支持的次数 比如channel数>2
    public static final String PLAYER_AVINTER_AUDIOPACKETCOUNT = "player_avinter_audiopacketcount";                    //硬解音频数据包填入次数 包含正常和拼帧的数据
    public static final String PLAYER_AVINTER_AUDIOENGINEERRORCOUNT = "player_avinter_audioengineerrorcount";
    public static final String PLAYER_AVINTER_AUDIOPACKETSHOULDCOUNT = "player_avinter_audiopacketshouldcount";              //硬解音频数据包应该填入次数

    // 画面抖动事件
    public static final String PLAYER_FRAME_GAP_UPORDOWN = "player_frame_gap_upordown";                          //画面移动
    /**
     * Each PLAYER_FRAME_GAP range key on these lines holds a single value. Whichever code
     * classifies a gap must pick the matching key and update it through the set methods.
     */
    public static final String PLAYER_FRAME_GAP_0_50 = "player_frame_gap_0_50";                          //时间间隔<=50ms 尽量位于60帧下
    public static final String PLAYER_FRAME_GAP_50_100 = "player_frame_gap_50_100";                        //时间间隔50ms~100ms 丢帧图像较连贯
    public static final String PLAYER_FRAME_GAP_100_150 = "player_frame_gap_100_150";                       //时间间隔100ms~150ms 丢帧图像较规律
    public static final String PLAYER_FRAME_GAP_150_200 = "player_frame_gap_150_200";                       //时间间隔150ms~200ms 丢帧图像用户可以感知
    public static final String PLAYER_FRAME_GAP_200_300 = "player_frame_gap_200_300";                       //时间间隔200ms~300ms 丢帧图像不连贯
    public static final String PLAYER_FRAME_GAP_300_400 = "player_frame_gap_300_400";                       //时间间隔300ms~400ms 丢帧图像不连贯
    public static final String PLAYER_FRAME_GAP_400_500 = "player_frame_gap_400_500";                       //时间间隔400ms~500ms 丢帧图像不连贯
    public static final String PLAYER_FRAME_GAP_500_1000 = "player_frame_gap_500_1000";                      //时间间隔500ms~1s 卡顿严重
    public static final String PLAYER_FRAME_GAP_MORE_THAN_1000 = "player_frame_gap_more_than_1000";                //时间间隔大于1s 卡顿严重

    public static final String PLAYER_KA_FPS_0_5 = "player_ka_fps_0_5";                                //关键帧帧率0～5
    public static final String PLAYER_KA_FPS_6_10 = "player_ka_fps_6_10";                               //关键帧帧率6～10
    public static final String PLAYER_KA_FPS_11_15 = "player_ka_fps_11_15";                              //关键帧帧率11～15
    public static final String PLAYER_KA_FPS_16_20 = "player_ka_fps_16_20";                              //关键帧帧率16～20
    public static final String PLAYER_KA_FPS_20_25 = "player_ka_fps_20_25";                              //关键帧帧率20～25
    public static final String PLAYER_KA_FPS_MORE_THAN_25 = "player_ka_fps_more_than_25";                       //关键帧帧率大于25
    public static final String PLAYER_KA_DURATION_0_2 = "player_ka_duration_0_2";                              //关键帧时间间隔0～2s
    public static final String PLAYER_KA_DURATION_3_6 = "player_ka_duration_3_6";                           //关键帧时间间隔3～6s
    public static final String PLAYER_KA_DURATION_7_10 = "player_ka_duration_7_10";                          //关键帧时间间隔7～10s
    public static final String PLAYER_KA_DURATION_MORE_THAN_10 = "player_ka_duration_more_than_10";                 //关键帧时间间隔大于10s
    public static final String PLAYER_WIDTH = "player_width";                                     //视频分辨率宽
    public static final String PLAYER_HEIGHT = "player_height";                                    //视频分辨率高
    public static final String CURRENT_UIN = "uin";                                             //当前用户uin
    public static final String PLAYER_FIRST_FRAME_TIME = "player_first_frame_time";                          //首帧时间
    public static final String PLAYER_EXIT_WITHOUT_FRAME = "player_exit_without_frame";                        //未出首帧启动原因
    public static final String PLAYER_EXIT_WITHOUT_FRAME_TIME = "player_exit_without_frame_time";                   //未出首帧时间

    /**
     * VIDEO_FRAME_GAP_2 to _8 are labelled with consecutive 200-wide bands running from 0 down to
     * -1400. For example, -450 falls in the -400~-600 band of VIDEO_FRAME_GAP_4.
     */
    public static final String VIDEO_FRAME_GAP_1 = "video_frame_gap_1";   //iframe/idr
    public static final String VIDEO_FRAME_GAP_2 = "video_frame_gap_2";   //0~-200
    public static final String VIDEO_FRAME_GAP_3 = "video_frame_gap_3";   // -200~-400
    public static final String VIDEO_FRAME_GAP_4 = "video_frame_gap_4";   // -400~-600
    public static final String VIDEO_FRAME_GAP_5 = "video_frame_gap_5";   // -600~-800
    public static final String VIDEO_FRAME_GAP_6 = "video_frame_gap_6";   // -800~-1000
    public static final String VIDEO_FRAME_GAP_7 = "video_frame_gap_7";   // -1000~-1200
    public static final String VIDEO_FRAME_GAP_8 = "video_frame_gap_8";   //  -1200~-1400
    public static final String VIDEO_FRAME_GAP_9 = "video_frame_gap_9";

    /**
     * AV_DURATION_2 to _9 cover consecutive 10ms bands between 20ms and 100ms. AV_DURATION_1
     * covers values under 20ms and AV_DURATION_10 values over 100ms; for example, 45ms belongs in
     * AV_DURATION_4.
     */
    public static final String AV_DURATION_1 = "av_duration_1";       // 20ms之内
    public static final String AV_DURATION_2 = "av_duration_2";       // 20~30ms
    public static final String AV_DURATION_3 = "av_duration_3";       //30~40ms
    public static final String AV_DURATION_4 = "av_duration_4";       //40~50ms
    public static final String AV_DURATION_5 = "av_duration_5";       //50~60ms
    public static final String AV_DURATION_6 = "av_duration_6";       //60~70ms
    public static final String AV_DURATION_7 = "av_duration_7";       //70~80ms
    public static final String AV_DURATION_8 = "av_duration_8";       //80~90ms
    public static final String AV_DURATION_9 = "av_duration_9";       //90ms-100ms
    public static final String AV_DURATION_10 = "av_duration_10";      //>100ms
    public static final String ENTER_MODE = "enter_mode";          //进房方式
    public static final String ROOMTYPE = "roomtype";            //房间类型
    public static final String PREROOMTYPE = "preroomtype";         //上一房间类型
    public static final String TYPE = "type";          //直播类型
    /**
     * A capacity of 100 makes HashMap allocate 128 buckets. With the default 0.75 load factor, the
     * table resizes when it reaches its 97th entry.
     */
    public SystemDictionary() {
        values = new HashMap<String, String>(100);
    }

    /**
     * Creates the shared table lazily on the first call and returns that same object afterwards.
     * Instances made with the public constructor stay separate from it unless assigned to
     * instance.
     */
    public static SystemDictionary getInstance() {
        if (instance == null) {
            instance = new SystemDictionary();
        }
        return instance;
    }

    /**
     * Replaces any earlier value for the key. A null value is stored as null and later reads as
     * "0" from getString and 0 from getLong. A null key is also accepted, since HashMap permits
     * one.
     */
    public void setString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Stores the decimal text of the value; setLong(k, 1500L) puts "1500", which getLong(k, d)
     * parses back to 1500. setLong and setInt on the same key simply overwrite each other.
     */
    public void setLong(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    /**
     * Uses the same text form as setLong, so an int written here reads back exactly through
     * getLong; Integer.MIN_VALUE becomes "-2147483648".
     */
    public void setInt(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    /**
     * Never returns null. An absent key and a key mapped to null both yield "0", indistinguishable
     * from a stored "0".
     */
    public String getString(String key) {
        String value = values.get(key);
        if (value == null) {
            value = "0";
        }
        return value;
    }

    /**
     * Parses the stored text as a long. An absent key is first replaced by "0", so a missing entry
     * returns 0, not defaultValue; defaultValue comes back only when parsing fails.
     */
    public long getLong(String key, long defaultValue) {
        String value = values.get(key);
        if (value == null) {
            value = "0";
        }
        long result = defaultValue;
        // Text that is not a plain decimal long makes Long.valueOf throw NumberFormatException,
        // which leaves result at defaultValue. Examples are "1.5", "abc" and
        // "9223372036854775808", one past Long.MAX_VALUE. The catch prints the stack trace and
        // does not rethrow.
        try {
            result = Long.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
