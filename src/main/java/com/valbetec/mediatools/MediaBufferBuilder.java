/*
 * Keeps a static map from format id to the builder that allocates MEDIA_DATA for that format,
 * filled with the default builders on first use. getBuilder falls back to a new base builder whose
 * build only logs and returns true, so callers get success even though no array was placed.
 */
package com.valbetec.mediatools;

import com.tencent.base.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MediaBufferBuilder {
    public static final String LOG_TAG = "MediaSdk|MediaBufferBuilder";
    public static HashMap<Integer, MediaBufferBuilder> builders;

    public static void initBuilders() {
        builders = new HashMap<Integer, MediaBufferBuilder>();
        builders.put(AVMediaFormat.FORMAT_VIDEO_RGB,
                new RGBBufferBuilder());
        builders.put(AVMediaFormat.FORMAT_VIDEO_RGBA,
                new RGBABufferBuilder());
        YUVBufferBuilder yuvBuilder = new YUVBufferBuilder();
        // One YUV builder serves both NV21 and YUV420, so both formats get the same
        // 1.5-bytes-per-pixel sizing.
        builders.put(AVMediaFormat.FORMAT_VIDEO_NV21,
                yuvBuilder);
        builders.put(AVMediaFormat.FORMAT_VIDEO_YUV420,
                yuvBuilder);
        AudioBufferBuilder audioBuilder = new AudioBufferBuilder();
        builders.put(AVMediaFormat.FORMAT_AUDIO_PCM,
                audioBuilder);
    }

    /**
     * A null builder removes the entry for that format; if the map does not exist yet, a null
     * builder returns early because there is nothing to remove, while a real one first fills in
     * the defaults.
     */
    public static void setBuilder(int bufType, MediaBufferBuilder builder) {
        if (builders == null) {
            if (builder == null) {
                return;
            }
            initBuilders();
        }
        if (builders == null) {
            return;
        }
        builders.put(bufType, builder);
        if (builder == null) {
            MediaBufferBuilder.builders.remove(bufType);
        }
    }

    public static MediaBufferBuilder getBuilder(int bufType) {
        if (builders == null) {
            initBuilders();
        }
        MediaBufferBuilder builder = builders.get(bufType);
        if (builder != null) {
            return builder;
        }
        return new MediaBufferBuilder();
    }

    public boolean build(Map<String, Object> data) {
        LogUtils.getInstance().verbose(
                LOG_TAG,
                "There is no fit MediaBufferBuilder to build,"
                        + "which is default.Please check builder type before.");
        return true;
    }
}
