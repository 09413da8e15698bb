package com.tencent.config;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.pe.utils.LoadResUtils;
import com.tencent.thread.ThreadCenter;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-device audio and video settings. Fields start at the defaults below, and each JSON
 * section overrides only the fields it names.
 */
public class AVCommonConfig
  implements ThreadCenter.HandlerKeyable
{
  public static final String TAG = "MediaPESdk|AVCommonConfig";
  public static final String DEFAULT_CONFIG = "{\"android_config\":{\"url\":\"https://cdn.example/now/avconfig/videoconfig_android.json\",\"md5\":\"1658e779faa8bb7fe03b3ea5b9f8f979\",\"version\":\"1\"},\"ios_config\":{\"url\":\"http://cdn.example/now/avconfig/videoconfig_ios.json\",\"md5\":\"f9aac11f7ac5c3206495fe3c4a9053ab\",\"version\":\"1\"}}";
  public static final String LOCAL_CONFIG_VERSION_KEY = "local_av_config_version";
  public static String localConfigVersion = null;
  public static String configFileName = "videoconfig_android.json";
  public static final String KEY_STREAM_BREAK = "streamBreak";
  public static final String KEY_FRAME_LOST_THRESHOLD = "frameLostThreshold";
  public static final String KEY_FRAME_LOST_DURATION = "frameLostDuration";
  public JSONObject rootConfig = null;
  public JSONObject videoGearConfig = null;
  public JSONObject cameraConfig = null;
  public JSONObject openSdkConfig = null;
  public boolean useRecordingHint = true;
  public boolean hwEncoder = true;
  public boolean hwDecoder = true;
  public boolean ptvFilterEnabled = true;
  public boolean beautyEnabled = true;
  public boolean openGlesEnabled = true;
  public boolean mHWFlag = true;
  public int whiteValue = 3;
  public int skinValue = 1;
  public int maxImportBitrate = 2500000;
  public int defaultCompositeBitrate = 2500000;
  public int vodBitrate = 1600;
  public int videoWidth = 1280;
  public int videoHeight = 720;
  public boolean rtmpHdDecoderEnabled = true;
  public boolean recvAudio = true;
  public boolean dubNeedHeadset = false;
  public int ptuVideoFiltersAllOpen = 1;
  public boolean currentDisablePtuVideoFilters = false;
  /**
   * Empty by default, so load() reads the asset named by configFileName unless setConfigContent
   * supplied content first.
   */
  public String configContent = "";
  public AVConfig.RtmpConfig rtmpConfig = new AVConfig.RtmpConfig();
  public int usePtuRetouch = 0;
  public boolean ptuRetouchEnabled = false;
  
  // Disables the PTV filter when the current brand lists this model under "disable".
  private void loadPtvFilterConfig(JSONObject paramJSONObject)
  {
    try
    {
      this.ptvFilterEnabled = true;
      if ((paramJSONObject != null) && (paramJSONObject.has("brands")))
      {
        JSONArray brands = paramJSONObject.getJSONArray("brands");
        int brandCount = brands.length();
        for (int i = 0; i < brandCount; i++)
        {
          JSONObject brandConfig = brands.optJSONObject(i);
          String brand = brandConfig.getString("brand");
          if ((!TextUtils.isEmpty(brand)) && (brand.equalsIgnoreCase(Build.BRAND)))
          {
            JSONArray disabledModels = brandConfig.getJSONArray("disable");
            int modelCount = disabledModels.length();
            int j;
            for (j = 0; j < modelCount; j++)
            {
              String model = disabledModels.getString(j);
              if ((!TextUtils.isEmpty(model)) && (model.equalsIgnoreCase(Build.MODEL))) {
                break;
              }
            }
            if (j != modelCount)
            {
              LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "find current model from disable list,so disable hardwareEncode");
              this.ptvFilterEnabled = false;
            }
            return;
          }
        }
        return;
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * Writes straight into the SystemDictionary singleton under the KEY_ names. Keys that are absent
   * leave the dictionary unchanged, and a non-integer value stops the keys that follow it.
   */
  public void applyDictionaryConfig(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null) {
      try
      {
        if (paramJSONObject.has("streamBreak")) {
          SystemDictionary.getInstance().setInt("streamBreak", paramJSONObject.getInt("streamBreak"));
        }
        if (paramJSONObject.has("frameLostThreshold")) {
          SystemDictionary.getInstance().setInt("frameLostThreshold", paramJSONObject.getInt("frameLostThreshold"));
        }
        if (paramJSONObject.has("frameLostDuration")) {
          SystemDictionary.getInstance().setInt("frameLostDuration", paramJSONObject.getInt("frameLostDuration"));
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
  
  private String getDeviceModel()
  {
    return Build.MODEL;
  }
  
  /**
   * whiteValue and skinValue are read before the brand list, so they keep their new values even if
   * the brand lookup later throws.
   */
  private void loadBeautyConfig(JSONObject paramJSONObject)
  {
    try
    {
      this.beautyEnabled = true;
      if (paramJSONObject == null) {
        return;
      }
      if (paramJSONObject.has("whiteValue")) {
        this.whiteValue = paramJSONObject.getInt("whiteValue");
      }
      if (paramJSONObject.has("skinValue")) {
        this.skinValue = paramJSONObject.getInt("skinValue");
      }
      if (!paramJSONObject.has("brands")) {
        return;
      }
      JSONArray brands = paramJSONObject.getJSONArray("brands");
      int brandCount = brands.length();
      for (int i = 0; i < brandCount; i++)
      {
        JSONObject brandConfig = brands.optJSONObject(i);
        String brand = brandConfig.getString("brand");
        if ((!TextUtils.isEmpty(brand)) && (brand.equalsIgnoreCase(Build.BRAND)))
        {
          JSONArray disabledModels = brandConfig.getJSONArray("disable");
          int modelCount = disabledModels.length();
          int j;
          for (j = 0; j < modelCount; j++)
          {
            String model = disabledModels.getString(j);
            if ((!TextUtils.isEmpty(model)) && (model.equalsIgnoreCase(Build.MODEL))) {
              break;
            }
          }
          if (j != modelCount)
          {
            LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "find current model from disable list,so disable beauty function");
            this.beautyEnabled = false;
          }
          return;
        }
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * The first entry whose "model" equals Build.MODEL (ignoring case) wins. cameraConfig is never
   * cleared, so a later parse with no match keeps the earlier entry.
   */
  private void loadCameraConfig(JSONObject paramJSONObject)
  {
    if ((paramJSONObject != null) && (paramJSONObject.has("models")))
    {
      try
      {
        JSONArray localJSONArray = paramJSONObject.getJSONArray("models");
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          JSONObject modelConfig = localJSONArray.getJSONObject(i);
          String str = modelConfig.optString("model");
          if ((!TextUtils.isEmpty(str)) && (str.compareToIgnoreCase(getDeviceModel()) == 0))
          {
            LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "read av config success!");
            this.cameraConfig = modelConfig;
            // useRecordingHint returns to true on a match unless that entry sets it, and is left
            // unchanged when no entry matches.
            this.useRecordingHint = true;
            if ((modelConfig != null) && (modelConfig.has("useRecordingHint"))) {
              this.useRecordingHint = this.cameraConfig.getBoolean("useRecordingHint");
            }
            break;
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    if (this.cameraConfig == null) {
      LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "can not find camera config in config file");
    }
  }
  
  /**
   * The asset is read only while configContent is empty, so content passed to setConfigContent
   * before load() takes precedence over the file.
   */
  private void loadConfig(String paramString)
  {
    if (TextUtils.isEmpty(this.configContent)) {
      this.configContent = LoadResUtils.readAssetAsString(AppRuntime.getInstance().getContext(), paramString);
    }
    parseConfig(this.configContent);
  }
  
  private void loadDubHeadsetConfig(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    try
    {
      // Only the value 1 means a headset is required; any other integer clears the flag.
      if (paramJSONObject.has("isDubNeedHeadset")) {
        this.dubNeedHeadset = (paramJSONObject.getInt("isDubNeedHeadset") == 1);
      }
    }
    catch (Exception localException)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localException.getMessage());
    }
  }
  
  private void loadFile(File paramFile) {}
  
  /**
   * Same brand and model rule as loadHdEncoderConfig, applied to hwDecoder.
   */
  private void loadHdDecoderConfig(JSONObject paramJSONObject)
  {
    try
    {
      this.hwDecoder = true;
      if ((paramJSONObject != null) && (paramJSONObject.has("brands")))
      {
        JSONArray brands = paramJSONObject.getJSONArray("brands");
        int brandCount = brands.length();
        for (int i = 0; i < brandCount; i++)
        {
          JSONObject brandConfig = brands.optJSONObject(i);
          String brand = brandConfig.getString("brand");
          if ((!TextUtils.isEmpty(brand)) && (brand.equalsIgnoreCase(Build.BRAND)))
          {
            JSONArray disabledModels = brandConfig.getJSONArray("disable");
            int modelCount = disabledModels.length();
            int j;
            for (j = 0; j < modelCount; j++)
            {
              String model = disabledModels.getString(j);
              if ((!TextUtils.isEmpty(model)) && (model.equalsIgnoreCase(Build.MODEL))) {
                break;
              }
            }
            if (j != modelCount)
            {
              LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "find current model from disable list,so disable hardwareEncode");
              this.hwDecoder = false;
            }
            return;
          }
        }
        return;
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * The flag is reset to true first, so it can only be false when the current brand's "disable"
   * list names this model. Only the first "brands" entry whose brand matches Build.BRAND is
   * checked; later entries with the same brand are ignored. Brand and model match
   * case-insensitively.
   */
  private void loadHdEncoderConfig(JSONObject paramJSONObject)
  {
    try
    {
      this.hwEncoder = true;
      if ((paramJSONObject != null) && (paramJSONObject.has("brands")))
      {
        JSONArray brands = paramJSONObject.getJSONArray("brands");
        int brandCount = brands.length();
        for (int i = 0; i < brandCount; i++)
        {
          JSONObject brandConfig = brands.optJSONObject(i);
          String brand = brandConfig.getString("brand");
          if ((!TextUtils.isEmpty(brand)) && (brand.equalsIgnoreCase(Build.BRAND)))
          {
            // A matched brand without a "disable" array throws here, and the catch leaves the flag
            // at true.
            JSONArray disabledModels = brandConfig.getJSONArray("disable");
            int modelCount = disabledModels.length();
            int j;
            for (j = 0; j < modelCount; j++)
            {
              String model = disabledModels.getString(j);
              if ((!TextUtils.isEmpty(model)) && (model.equalsIgnoreCase(Build.MODEL))) {
                break;
              }
            }
            // j equals modelCount only when the loop ran to the end without a break, that is, when
            // no entry matched.
            if (j != modelCount)
            {
              LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "find current model from disable list,so disable hardwareEncode");
              this.hwEncoder = false;
            }
            return;
          }
        }
        return;
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * "models" is a flat list of model names checked against every brand, not grouped under "brands"
   * like the other sections.
   */
  private void loadOpenGlesConfig(JSONObject paramJSONObject)
  {
    try
    {
      this.openGlesEnabled = true;
      if ((paramJSONObject != null) && (paramJSONObject.has("models")))
      {
        JSONArray models = paramJSONObject.getJSONArray("models");
        int modelCount = models.length();
        for (int i = 0; i < modelCount; i++)
        {
          String str = models.getString(i);
          if ((!TextUtils.isEmpty(str)) && (str.equalsIgnoreCase(Build.MODEL)))
          {
            LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "find current model from disable list,so disable opengles api");
            this.openGlesEnabled = false;
            return;
          }
        }
        return;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * Unlike the other brand sections, this is an allowlist: when "brands" is present,
   * ptuRetouchEnabled starts false and becomes true only if the matched brand's "enable" list
   * names this model.
   */
  private void loadPtuRetouchConfig(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    try
    {
      // isUsePtuRetouch() depends only on this integer, not on ptuRetouchEnabled.
      if (paramJSONObject.has("isUsePtuRetouch")) {
        this.usePtuRetouch = paramJSONObject.getInt("isUsePtuRetouch");
      }
      try
      {
        if ((paramJSONObject != null) && (paramJSONObject.has("brands")))
        {
          this.ptuRetouchEnabled = false;
          JSONArray brands = paramJSONObject.getJSONArray("brands");
          int k = brands.length();
          int i = 0;
          while (i < k)
          {
            JSONObject localJSONObject = brands.optJSONObject(i);
            String str = localJSONObject.getString("brand");
            if (!TextUtils.isEmpty(str)) {
              if (str.equalsIgnoreCase(Build.BRAND))
              {
                JSONArray enabledModels = localJSONObject.getJSONArray("enable");
                int m = enabledModels.length();
                int j = 0;
                while (j < m)
                {
                  str = enabledModels.getString(j);
                  if (!TextUtils.isEmpty(str)) {
                    if (str.equalsIgnoreCase(Build.MODEL))
                    {
                      this.ptuRetouchEnabled = true;
                      return;
                    }
                  }
                  j += 1;
                }
                return;
              }
            }
            i += 1;
          }
          return;
        }
        return;
      }
      catch (JSONException localJSONException)
      {
        LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localJSONException.getMessage());
      }
    }
    catch (JSONException localJSONException)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localJSONException.getMessage());
    }
  }
  
  /**
   * Combined in isPtuVideoFiltersEnabled(): with isAllOpen=1 and the model listed, the result is
   * false; with isAllOpen=0 it is false for every device.
   */
  private void loadPtuVideoFiltersConfig(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    try
    {
      if (paramJSONObject.has("isAllOpen")) {
        this.ptuVideoFiltersAllOpen = paramJSONObject.getInt("isAllOpen");
      }
      try
      {
        if ((paramJSONObject != null) && (paramJSONObject.has("brands")))
        {
          // Reset only when "brands" is present; a section without it keeps the earlier value of
          // currentDisablePtuVideoFilters.
          this.currentDisablePtuVideoFilters = false;
          JSONArray brands = paramJSONObject.getJSONArray("brands");
          int k = brands.length();
          int i = 0;
          while (i < k)
          {
            JSONObject localJSONObject = brands.optJSONObject(i);
            String str = localJSONObject.getString("brand");
            if (!TextUtils.isEmpty(str)) {
              if (str.equalsIgnoreCase(Build.BRAND))
              {
                JSONArray disabledModels = localJSONObject.getJSONArray("disable");
                int m = disabledModels.length();
                int j = 0;
                while (j < m)
                {
                  str = disabledModels.getString(j);
                  if (!TextUtils.isEmpty(str)) {
                    if (str.equalsIgnoreCase(Build.MODEL))
                    {
                      this.currentDisablePtuVideoFilters = true;
                      LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "loadUsePtuVideoFilters, mIsCurrentDisablePtuVideoFilters = " + this.currentDisablePtuVideoFilters);
                      return;
                    }
                  }
                  j += 1;
                }
                return;
              }
            }
            i += 1;
          }
          return;
        }
        return;
      }
      catch (JSONException localJSONException)
      {
        LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localJSONException.getMessage());
      }
    }
    catch (JSONException localJSONException)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localJSONException.getMessage());
    }
  }
  
  /**
   * Any integer other than 1 turns audio receiving off, for example 2 gives false. A non-integer
   * value is logged and the field keeps its current value.
   */
  private void loadRecvAudioConfig(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    try
    {
      if (!paramJSONObject.has("isRecvAudio")) {
        return;
      }
      int i = paramJSONObject.getInt("isRecvAudio");
      if (i == 1) {
        this.recvAudio = true;
      } else {
        this.recvAudio = false;
      }
      return;
    }
    catch (Exception localException)
    {
      LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", localException.getMessage());
    }
  }
  
  /**
   * Each call replaces rtmpConfig with a new instance, so keys missing from this section fall back
   * to RtmpConfig's own defaults rather than earlier values. If one getInt fails, the keys before
   * it stay set and the rest keep their defaults.
   */
  public void loadRtmpConfig(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null) {
      try
      {
        this.rtmpConfig = new AVConfig.RtmpConfig();
        if (paramJSONObject.has("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES")) {
          this.rtmpConfig.videoDecoderSwitchTimeoutFrames = paramJSONObject.getInt("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES");
        }
        if (paramJSONObject.has("mRTMP_RTMP_CONN_TIMEOUT_SEC")) {
          this.rtmpConfig.rtmpConnTimeoutSec = paramJSONObject.getInt("mRTMP_RTMP_CONN_TIMEOUT_SEC");
        }
        if (paramJSONObject.has("mRTMP_RTMP_SERVER_CACHE_MILLS")) {
          this.rtmpConfig.rtmpServerCacheMills = paramJSONObject.getInt("mRTMP_RTMP_SERVER_CACHE_MILLS");
        }
        if (paramJSONObject.has("mRTMP_CONCURRENT_CONNECTION_COUNT")) {
          this.rtmpConfig.concurrentConnectionCount = paramJSONObject.getInt("mRTMP_CONCURRENT_CONNECTION_COUNT");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE")) {
          this.rtmpConfig.audioPacketMempoolSize = paramJSONObject.getInt("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_PACKET_CACHE_SIZE")) {
          this.rtmpConfig.audioPacketCacheSize = paramJSONObject.getInt("mRTMP_AUDIO_PACKET_CACHE_SIZE");
        }
        if (paramJSONObject.has("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE")) {
          this.rtmpConfig.videoPacketMempoolSize = paramJSONObject.getInt("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE");
        }
        if (paramJSONObject.has("mRTMP_VIDEO_PACKET_CACHE_SIZE")) {
          this.rtmpConfig.videoPacketCacheSize = paramJSONObject.getInt("mRTMP_VIDEO_PACKET_CACHE_SIZE");
        }
        if (paramJSONObject.has("mRTMP_VIDEO_FRAME_CACHE_SIZE")) {
          this.rtmpConfig.videoFrameCacheSize = paramJSONObject.getInt("mRTMP_VIDEO_FRAME_CACHE_SIZE");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_BUFFERING_MIN_MS")) {
          this.rtmpConfig.audioBufferingMinMs = paramJSONObject.getInt("mRTMP_AUDIO_BUFFERING_MIN_MS");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_BUFFERING_RECOVERY_MS")) {
          this.rtmpConfig.audioBufferingRecoveryMs = paramJSONObject.getInt("mRTMP_AUDIO_BUFFERING_RECOVERY_MS");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_CACHE_SKIP_MIN_MS")) {
          this.rtmpConfig.audioCacheSkipMinMs = paramJSONObject.getInt("mRTMP_AUDIO_CACHE_SKIP_MIN_MS");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_CACHE_SKIP_MAX_MS")) {
          this.rtmpConfig.audioCacheSkipMaxMs = paramJSONObject.getInt("mRTMP_AUDIO_CACHE_SKIP_MAX_MS");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_CACHE_SKIP_RATE")) {
          this.rtmpConfig.audioCacheSkipRate = paramJSONObject.getInt("mRTMP_AUDIO_CACHE_SKIP_RATE");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS")) {
          this.rtmpConfig.audioCacheSkipRecoveryMs = paramJSONObject.getInt("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_CACHE_EXTRE_MS")) {
          this.rtmpConfig.audioCacheExtraMs = paramJSONObject.getInt("mRTMP_AUDIO_CACHE_EXTRE_MS");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE")) {
          this.rtmpConfig.audioCacheExtraSkipRate = paramJSONObject.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE");
        }
        if (paramJSONObject.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS")) {
          this.rtmpConfig.audioCacheExtraSkipRecoveryMs = paramJSONObject.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS");
        }
        return;
      }
      catch (JSONException localJSONException)
      {
        LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localJSONException.getMessage());
        return;
      }
    }
  }
  
  /**
   * Same brand and model rule as loadHdEncoderConfig, applied to rtmpHdDecoderEnabled.
   */
  private void loadRtmpHdDecoderConfig(JSONObject paramJSONObject)
  {
    try
    {
      this.rtmpHdDecoderEnabled = true;
      if ((paramJSONObject != null) && (paramJSONObject.has("brands")))
      {
        JSONArray brands = paramJSONObject.getJSONArray("brands");
        int brandCount = brands.length();
        for (int i = 0; i < brandCount; i++)
        {
          JSONObject brandConfig = brands.optJSONObject(i);
          String brand = brandConfig.getString("brand");
          if ((!TextUtils.isEmpty(brand)) && (brand.equalsIgnoreCase(Build.BRAND)))
          {
            JSONArray disabledModels = brandConfig.getJSONArray("disable");
            int modelCount = disabledModels.length();
            int j;
            for (j = 0; j < modelCount; j++)
            {
              String model = disabledModels.getString(j);
              if ((!TextUtils.isEmpty(model)) && (model.equalsIgnoreCase(Build.MODEL))) {
                break;
              }
            }
            if (j != modelCount)
            {
              LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "find current model from disable list,so disable hardwareEncode");
              this.rtmpHdDecoderEnabled = false;
            }
            return;
          }
        }
        return;
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localJSONException.getMessage());
    }
  }
  
  /**
   * No reset here: a key that is absent keeps its previous value, starting from 1600 and 1280x720.
   */
  private void loadScreenRecordConfig(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    try
    {
      if (paramJSONObject.has("bitrate")) {
        this.vodBitrate = paramJSONObject.getInt("bitrate");
      }
      if (paramJSONObject.has("width")) {
        this.videoWidth = paramJSONObject.getInt("width");
      }
      if (paramJSONObject.has("height")) {
        this.videoHeight = paramJSONObject.getInt("height");
      }
      return;
    }
    catch (Exception localException)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localException.getMessage());
    }
  }
  
  /**
   * Both bitrates are reset to 2500000 before reading, so a key missing from this section reverts
   * to that value instead of keeping an earlier one.
   */
  private void loadShortVideoConfig(JSONObject paramJSONObject)
  {
    int i;
    try
    {
      this.maxImportBitrate = 2500000;
      this.defaultCompositeBitrate = 2500000;
      if (paramJSONObject != null)
      {
        if (paramJSONObject.has("max_import_bitrate"))
        {
          i = paramJSONObject.getInt("max_import_bitrate");
          this.maxImportBitrate = i;
        }
        if (paramJSONObject.has("default_composite_bitrate"))
        {
          i = paramJSONObject.getInt("default_composite_bitrate");
          this.defaultCompositeBitrate = i;
        }
      }
      else
      {
        return;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * All sections are parsed inside one try block, so an exception in any section (for example a
   * section that is not a JSON object) skips every section after it, while earlier sections and
   * rootConfig keep what they already set.
   */
  private void parseConfig(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", "av config is null can not parse!");
      return;
    }
    try
    {
      JSONObject config = new JSONObject(paramString);
      LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "current device BRAND: %s, MODEL: %s", Build.BRAND, Build.MODEL);
      LogUtils.getInstance().debug("MediaPESdk|AVCommonConfig", "video config_android.json file context: " + paramString);
      this.rootConfig = config;
      // A section that is absent leaves its field at the value from any earlier parse or at the
      // initial default; nothing here clears videoGearConfig, openSdkConfig or cameraConfig.
      if (config.has("videogear")) {
        this.videoGearConfig = config.getJSONObject("videogear");
      }
      if (config.has("opensdk")) {
        this.openSdkConfig = config.getJSONObject("opensdk");
      }
      if (config.has("avException")) {
        applyDictionaryConfig(config.getJSONObject("avException"));
      }
      if (config.has("camera")) {
        loadCameraConfig(config.getJSONObject("camera"));
      }
      if (config.has("hdencoder")) {
        loadHdEncoderConfig(config.getJSONObject("hdencoder"));
      }
      if (config.has("hddecoder")) {
        loadHdDecoderConfig(config.getJSONObject("hddecoder"));
      }
      if (config.has("ptvfilter")) {
        loadPtvFilterConfig(config.getJSONObject("ptvfilter"));
      }
      if (config.has("beauty")) {
        loadBeautyConfig(config.getJSONObject("beauty"));
      }
      if (config.has("openglesdisable")) {
        loadOpenGlesConfig(config.getJSONObject("openglesdisable"));
      }
      if (config.has("screenrecord")) {
        loadScreenRecordConfig(config.getJSONObject("screenrecord"));
      }
      if (config.has("ShortVideo")) {
        loadShortVideoConfig(config.getJSONObject("ShortVideo"));
      }
      if (config.has("rtmp_hddecoder")) {
        loadRtmpHdDecoderConfig(config.getJSONObject("rtmp_hddecoder"));
      }
      if (config.has("rtmp_param_config")) {
        loadRtmpConfig(config.getJSONObject("rtmp_param_config"));
      }
      if (config.has("UsePtuRetouch")) {
        loadPtuRetouchConfig(config.getJSONObject("UsePtuRetouch"));
      }
      if (config.has("RecvAudio")) {
        loadRecvAudioConfig(config.getJSONObject("RecvAudio"));
      }
      if (config.has("DubNeedHeadset")) {
        loadDubHeadsetConfig(config.getJSONObject("DubNeedHeadset"));
      }
      if (config.has("UsePtuVideoFilters")) {
        loadPtuVideoFiltersConfig(config.getJSONObject("UsePtuVideoFilters"));
      }
    }
    catch (Exception localException)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", localException.getMessage());
    }
  }
  
  /**
   * Runs the listener later on the ThreadCenter handler keyed by this object instead of on the
   * caller's thread; a null listener is ignored when the task runs.
   */
  private void postListenerCallback(final IAVConfigListener paramIAVConfigListener)
  {
    ThreadCenter.post(this, new Runnable()
    {
      @Override
      public void run()
      {
        IAVConfigListener listener = paramIAVConfigListener;
        if (listener != null) {
          listener.onConfigReady();
        }
      }
    });
  }
  
  public int getBitrate()
  {
    return this.vodBitrate;
  }
  
  public JSONObject getCameraConfig()
  {
    return this.cameraConfig;
  }
  
  public int getHeight()
  {
    return this.videoHeight;
  }
  
  public JSONObject getOpenSdkConfig()
  {
    return this.openSdkConfig;
  }
  
  public AVConfig.RtmpConfig getRtmpConfig()
  {
    return this.rtmpConfig;
  }
  
  /**
   * Returns the parsed object itself, so changes made by callers are seen by every other reader.
   */
  public JSONObject getRootConfig()
  {
    return this.rootConfig;
  }
  
  public int getSkinValue()
  {
    return this.skinValue;
  }
  
  public JSONObject getVideoGearConfig()
  {
    return this.videoGearConfig;
  }
  
  public int getWhiteValue()
  {
    return this.whiteValue;
  }
  
  public int getWidth()
  {
    return this.videoWidth;
  }
  
  public boolean isBeautyEnabled()
  {
    return this.beautyEnabled;
  }
  
  public boolean isDubNeedHeadset()
  {
    return this.dubNeedHeadset;
  }
  
  public boolean isHdDecoderEnabled()
  {
    return this.hwDecoder;
  }
  
  public boolean isHdEncoderEnabled()
  {
    return this.hwEncoder;
  }
  
  public boolean isOpenGlesEnabled()
  {
    return this.openGlesEnabled;
  }
  
  /**
   * Both conditions must hold: isAllOpen must be exactly 1 and the model must not be on the
   * disable list.
   */
  public boolean isPtuVideoFiltersEnabled()
  {
    return (this.ptuVideoFiltersAllOpen == 1) && (!this.currentDisablePtuVideoFilters);
  }
  
  public boolean isPtvFilterEnabled()
  {
    return this.ptvFilterEnabled;
  }
  
  public boolean isRecvAudio()
  {
    return this.recvAudio;
  }
  
  public boolean isRtmpHdDecoderEnabled()
  {
    return this.rtmpHdDecoderEnabled;
  }
  
  /**
   * True only for exactly 1; the default of 0 and any other value give false.
   */
  public boolean isUsePtuRetouch()
  {
    return this.usePtuRetouch == 1;
  }
  
  public boolean isUseRecordingHint()
  {
    return this.useRecordingHint;
  }
  
  /**
   * Parsing runs on the caller's thread and the listener is called on that same thread after
   * parsing, even if parsing failed or the content was empty.
   */
  public void load(IAVConfigListener paramIAVConfigListener)
  {
    loadConfig(configFileName);
    if (paramIAVConfigListener != null) {
      paramIAVConfigListener.onConfigReady();
    }
  }
  
  /**
   * Takes effect only if called before load(); once non-empty, load() parses this string and never
   * reads the asset.
   */
  public void setConfigContent(String paramString)
  {
    this.configContent = paramString;
  }
  
  public interface IAVConfigListener
  {
    void onConfigReady();
  }
}
