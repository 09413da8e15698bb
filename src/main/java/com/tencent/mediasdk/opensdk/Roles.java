package com.tencent.mediasdk.opensdk;

import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.CommonParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one role's settings out of the OpenSDK room config (opensdkconfig.txt, or the config the
 * server sent): {"data": {"scheme": n, "conf": [{"role": name, "audio": {"aec": 0|1, ...},
 * "video": {"width": w, "height": h, "fps": f}}, ...]}}. Role names match ignoring case.
 */
public class Roles {

    public static final String TAG = "MediaPESdk|Roles";

    /** The role's "conf" entry, or null when the config has none for it. */
    public static JSONObject findRole(String role, String configJson) {
        if (TextUtils.isEmpty(role) || TextUtils.isEmpty(configJson)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(configJson).optJSONObject("data");
            JSONArray conf = data == null ? null : data.optJSONArray("conf");
            for (int i = 0; conf != null && i < conf.length(); i++) {
                JSONObject item = conf.optJSONObject(i);
                if (item != null && role.equalsIgnoreCase(item.optString("role"))) {
                    return item;
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().e(TAG, "bad role config: " + e.getMessage());
        }
        return null;
    }

    /**
     * The role's audio settings; params holds its "audio" object as text. A role without them
     * keeps the defaults (echo cancellation on).
     */
    public static CommonParam.AudioConfigParameterForOpensdk getRoleAudioConfigParams(String role, String configJson) {
        CommonParam.AudioConfigParameterForOpensdk param = new CommonParam.AudioConfigParameterForOpensdk();
        JSONObject item = findRole(role, configJson);
        JSONObject audio = item == null ? null : item.optJSONObject("audio");
        if (audio != null) {
            param.params = audio.toString();
            param.enableAEC = audio.optInt("aec", 1) != 0;
        }
        return param;
    }

    /** The role's capture size and frame rate, or null when the role has no "video" settings. */
    public static CommonParam.CaptureParameter getCaptureParameter(String role, String configJson) {
        JSONObject item = findRole(role, configJson);
        JSONObject video = item == null ? null : item.optJSONObject("video");
        if (video == null) {
            return null;
        }
        CommonParam.CaptureParameter defaults = new CommonParam.CaptureParameter();
        return new CommonParam.CaptureParameter(video.optInt("width", defaults.width),
                video.optInt("height", defaults.height), video.optInt("fps", defaults.fps));
    }
}
