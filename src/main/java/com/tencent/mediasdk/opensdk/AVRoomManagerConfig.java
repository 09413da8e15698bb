/*
 * Feeds engine configuration text into a static holder, taken from a JSON object or from a bundled
 * asset, and on some devices adds a scheme to AVConfig's default config. loadOpenSdkConfig skips
 * input whose hashCode matches the last accepted one, then hands the JSON text to setConfig.
 * readAssertOpensdkConfig reads opensdkconfig.txt only when AVConfig's default config is empty.
 * setConfig stores the text and, for certain listed HUAWEI models, calls addScheme(1), which
 * writes a scheme key into the default config's data object only if the key is absent.
 */
package com.tencent.mediasdk.opensdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;

import java.io.InputStream;

import org.json.JSONObject;

public class AVRoomManagerConfig {

    public static final String TAG = "MediaPESdk|AVRoomManagerConfig";

    /**
     * Last text passed to setConfig; empty until the first call.
     */
    public static String localEngineConfig = "";
    /**
     * hashCode of the last JSONObject accepted by loadOpenSdkConfig; -1 before any load.
     */
    public static int configHashCode = -1;

    public static void loadOpenSdkConfig(JSONObject openSdkConfig) {
        try {
            if (openSdkConfig == null) {
                LogUtils.getInstance().verbose(TAG, "XXXXXXXX loadOpenSdkConfig, openSdkConfig is null");
                return;
            }

            if (AVRoomManagerConfig.configHashCode == openSdkConfig.hashCode()) {
                LogUtils.getInstance().verbose(TAG, "aabbcc XXXXXXXX AVRoomManagerConfig hashCode is same");
                return;
            }

            // The hash is recorded before setConfig runs, and setConfig catches its own
            // exceptions, so a failed set still counts as loaded.
            AVRoomManagerConfig.configHashCode = openSdkConfig.hashCode();
            LogUtils.getInstance().verbose(TAG, "aabbcc AVRoomManagerConfig loadOpenSdkConfig start");
            AVRoomManagerConfig.setConfig(openSdkConfig.toString());

        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "aabbcc AVRoomManagerConfig loadOpenSdkConfig error");
            e.printStackTrace();
        }
    }

    public static void readAssertOpensdkConfig(Context context) {
        String configJson = AVConfig.getDefaultConfig().toString();

        // Fall back to the bundled asset when no default config is present
        if (TextUtils.isEmpty(configJson) || AVConfig.getDefaultConfig().length() == 0) {
            InputStream stream = null;
            try {
                stream = context.getAssets().open("opensdkconfig.txt");
                // The buffer is sized from available() and filled by one read call; the bytes are
                // decoded with the platform default charset.
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                String nConfigStr = new String(buffer);
                LogUtils.getInstance().i(TAG, "readAssertOpensdkConfig nConfigStr");
                AVRoomManagerConfig.setConfig(nConfigStr);
            } catch (Exception e) {
                LogUtils.getInstance().verbose(TAG, "readAssertOpensdkConfig Exception err=" + e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        LogUtils.getInstance().verbose(TAG, "readAssertOpensdkConfig IOException err=" + e.getMessage());
                    }
                }
            }

        }
    }

    public static void setConfig(String localEngineConfig) {
        try {
            AVRoomManagerConfig.localEngineConfig = localEngineConfig;
            LogUtils.getInstance().d(TAG, "setConfig mLocalEngineConfig=" + AVRoomManagerConfig.localEngineConfig);
            // Model matching is a case-insensitive substring test on Build.MODEL, applied only
            // when the manufacturer is HUAWEI; a match adds scheme 1.
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER.toUpperCase())) {
                if (Build.MODEL.toUpperCase().contains("HUAWEI MT7")
                        || Build.MODEL.toUpperCase().contains("HUAWEI NXT-AL10")
                        || Build.MODEL.toUpperCase().contains("MHA-AL00")) {
                    AVRoomManagerConfig.addScheme(1);
                }
            }
            LogUtils.getInstance().verbose(TAG, "aabbcc AVRoomManagerConfig setConfig");

        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "aabbcc AVRoomManagerConfig setConfig error " + e.getMessage());
        }
    }

    public static void addScheme(int scheme) {
        try {
            // Works on a parsed copy of the default config and stores it back only when data lacks
            // scheme, so an existing value is kept; a missing data object throws, is caught, and
            // leaves the config unchanged.
            JSONObject defaultConfig = new JSONObject(AVConfig.getDefaultConfig().toString());
            JSONObject data = defaultConfig.getJSONObject("data");

            if (!data.has("scheme")) {
                LogUtils.getInstance().verbose(TAG, "aabbcc AVRoomManagerConfig addScheme>>>>>>");
                data.put("scheme", scheme);
                AVConfig.setDefaultConfig(defaultConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
