/*
 * Reads a JSON device-capability configuration, taken from a string set by the caller or else from
 * an app asset, and turns its sections into per-device flags and tuning numbers read through the
 * getters. load() runs loadConfig, then parseConfig, which passes each known top-level section to
 * its own loader. Most loaders either copy numeric values or look up the running device's
 * Build.BRAND and Build.MODEL in a brand's "disable" (or "enable") list. Values a section does not
 * set keep their field defaults or an earlier parse's result. The avException values are also
 * pushed into the shared SystemDictionary singleton.
 */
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

public class AVCommonConfig
  implements ThreadCenter.HandlerKeyable
{
  /**
   * Log tag; its text equals the string literal passed to LogUtils throughout the class.
   */
  public static final String TAG = "MediaPESdk|AVCommonConfig";
  /**
   * Holds per-platform entries, each with url, md5 and version keys.
   */
  public static final String DEFAULT_CONFIG = "{\"android_config\":{\"url\":\"https://cdn.example/now/avconfig/videoconfig_android.json\",\"md5\":\"1658e779faa8bb7fe03b3ea5b9f8f979\",\"version\":\"1\"},\"ios_config\":{\"url\":\"http://cdn.example/now/avconfig/videoconfig_ios.json\",\"md5\":\"f9aac11f7ac5c3206495fe3c4a9053ab\",\"version\":\"1\"}}";
  public static final String LOCAL_CONFIG_VERSION_KEY = "local_av_config_version";
  public static String localConfigVersion = null;
  /**
   * Static, so changing it changes the asset that load() reads for every instance.
   */
  public static String configFileName = "videoconfig_android.json";
  /**
   * These three key names equal the literal keys that applyDictionaryConfig reads from the section
   * and writes into SystemDictionary.
   */
  public static final String KEY_STREAM_BREAK = "streamBreak";
  public static final String KEY_FRAME_LOST_THRESHOLD = "frameLostThreshold";
  public static final String KEY_FRAME_LOST_DURATION = "frameLostDuration";
  /**
   * Assigned before any section is processed, so it holds the whole parsed object even when a
   * later section throws.
   */
  public JSONObject rootConfig = null;
  public JSONObject videoGearConfig = null;
  /**
   * Stays null unless a camera entry matches this model; a later parse with no match does not
   * clear an earlier match.
   */
  public JSONObject cameraConfig = null;
  public JSONObject openSdkConfig = null;
  public boolean useRecordingHint = true;
  public boolean hwEncoder = true;
  public boolean hwDecoder = true;
  public boolean ptvFilterEnabled = true;
  public boolean beautyEnabled = true;
  public boolean openGlesEnabled = true;
  public boolean mHWFlag = true;
  /**
   * Defaults 3 and 1 apply until a beauty section supplies whiteValue or skinValue.
   */
  public int whiteValue = 3;
  public int skinValue = 1;
  /**
   * Same value that loadShortVideoConfig restores before reading its section.
   */
  public int maxImportBitrate = 2500000;
  public int defaultCompositeBitrate = 2500000;
  /**
   * Returned by getBitrate; 1280x720 below is the default size until a screenrecord section
   * overrides it.
   */
  public int vodBitrate = 1600;
  public int videoWidth = 1280;
  public int videoHeight = 720;
  public boolean rtmpHdDecoderEnabled = true;
  public boolean recvAudio = true;
  public boolean dubNeedHeadset = false;
  /**
   * Integer switch where only 1 means on; isPtuVideoFiltersEnabled combines it with
   * currentDisablePtuVideoFilters.
   */
  public int ptuVideoFiltersAllOpen = 1;
  public boolean currentDisablePtuVideoFilters = false;
  /**
   * An empty value makes loadConfig read the asset and store the text here, so later loads reuse
   * it instead of reading the asset again.
   */
  public String configContent = "";
  /**
   * loadRtmpConfig replaces this with a fresh instance, so keys missing from a new section fall
   * back to RtmpConfig's own defaults, not to earlier parsed values.
   */
  public AVConfig.RtmpConfig rtmpConfig = new AVConfig.RtmpConfig();
  /**
   * isUsePtuRetouch reports true only for exactly 1; ptuRetouchEnabled below is set separately
   * from the brand enable list.
   */
  public int usePtuRetouch = 0;
  public boolean ptuRetouchEnabled = false;
  
  // Disables the PTV filter when the current brand lists this model under "disable".
  private void loadPtvFilterConfig(JSONObject section)
  {
    // Only the first brand entry that matches decides the result; after a brand match the method
    // returns whether or not the model was found. A missing "brand" or "disable" key raises
    // JSONException, which is printed, and the flag stays true.
    try
    {
      // Reset first, so a repeated parse recomputes the flag rather than keeping a stale false.
      this.ptvFilterEnabled = true;
      if ((section != null) && (section.has("brands")))
      {
        JSONArray brands = section.getJSONArray("brands");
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
            // The inner loop leaves j below modelCount only on a match. For example, with disable
            // ["A","B"] and model "b", it stops at j=1, and 1 != 2 disables the filter. With no
            // match, j reaches 2, which equals modelCount, so the filter stays on.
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
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Copies up to three integer thresholds into the SystemDictionary singleton. There is no
   * rollback: with {"streamBreak":3,"frameLostThreshold":"x"}, streamBreak is stored, the second
   * read throws, and frameLostDuration is never read.
   */
  public void applyDictionaryConfig(JSONObject section)
  {
    if (section != null) {
      try
      {
        if (section.has("streamBreak")) {
          SystemDictionary.getInstance().setInt("streamBreak", section.getInt("streamBreak"));
        }
        if (section.has("frameLostThreshold")) {
          SystemDictionary.getInstance().setInt("frameLostThreshold", section.getInt("frameLostThreshold"));
        }
        if (section.has("frameLostDuration")) {
          SystemDictionary.getInstance().setInt("frameLostDuration", section.getInt("frameLostDuration"));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Called only by loadCameraConfig to get the device model to match.
   */
  private String getDeviceModel()
  {
    return Build.MODEL;
  }
  
  private void loadBeautyConfig(JSONObject section)
  {
    try
    {
      // Beauty is re-enabled before the section is checked, so only a model listed under the
      // current brand's "disable" can turn it off.
      this.beautyEnabled = true;
      if (section == null) {
        return;
      }
      // whiteValue and skinValue are read before the brands check, so they apply to every device.
      // If skinValue fails to parse, whiteValue keeps its new value.
      if (section.has("whiteValue")) {
        this.whiteValue = section.getInt("whiteValue");
      }
      if (section.has("skinValue")) {
        this.skinValue = section.getInt("skinValue");
      }
      if (!section.has("brands")) {
        return;
      }
      JSONArray brands = section.getJSONArray("brands");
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
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private void loadCameraConfig(JSONObject section)
  {
    // The first entry whose model equals this device's model, ignoring case, wins. Entries without
    // a "model" key get "" from optString and are skipped. A non-object entry throws, which ends
    // the search.
    if ((section != null) && (section.has("models")))
    {
      try
      {
        JSONArray models = section.getJSONArray("models");
        for (int i = 0; i < models.length(); i++)
        {
          JSONObject modelConfig = models.getJSONObject(i);
          String model = modelConfig.optString("model");
          if ((!TextUtils.isEmpty(model)) && (model.compareToIgnoreCase(getDeviceModel()) == 0))
          {
            LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "read av config success!");
            this.cameraConfig = modelConfig;
            // The hint defaults to true for a matched model unless that entry sets
            // useRecordingHint explicitly.
            this.useRecordingHint = true;
            if ((modelConfig != null) && (modelConfig.has("useRecordingHint"))) {
              this.useRecordingHint = this.cameraConfig.getBoolean("useRecordingHint");
            }
            break;
          }
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // Logs when no entry has matched this device, including when the section is null or lacks
    // "models".
    if (this.cameraConfig == null) {
      LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "can not find camera config in config file");
    }
  }
  
  private void loadConfig(String fileName)
  {
    // A caller string from setConfigContent takes priority over the asset. If the asset text is
    // null or empty, parseConfig logs it and returns without touching any state.
    if (TextUtils.isEmpty(this.configContent)) {
      this.configContent = LoadResUtils.readAssetAsString(AppRuntime.getInstance().getContext(), fileName);
    }
    parseConfig(this.configContent);
  }
  
  private void loadDubHeadsetConfig(JSONObject section)
  {
    if (section == null) {
      return;
    }
    try
    {
      if (section.has("isDubNeedHeadset")) {
        // Only the integer 1 means true; any other integer clears the flag. A key that is missing
        // leaves the earlier value unchanged.
        this.dubNeedHeadset = (section.getInt("isDubNeedHeadset") == 1);
      }
    }
    catch (Exception e)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
    }
  }
  
  private void loadFile(File file) {}
  
  private void loadHdDecoderConfig(JSONObject section)
  {
    try
    {
      // Uses the same first-matching-brand rule as the other disable lists: the flag is reset to
      // true, then cleared only if the model is listed.
      this.hwDecoder = true;
      if ((section != null) && (section.has("brands")))
      {
        JSONArray brands = section.getJSONArray("brands");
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
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private void loadHdEncoderConfig(JSONObject section)
  {
    try
    {
      // Reset to true so hardware encoding is allowed on every device not listed under its brand.
      // A JSONException is printed and the flag stays true.
      this.hwEncoder = true;
      if ((section != null) && (section.has("brands")))
      {
        JSONArray brands = section.getJSONArray("brands");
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
              this.hwEncoder = false;
            }
            return;
          }
        }
        return;
      }
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private void loadOpenGlesConfig(JSONObject section)
  {
    try
    {
      this.openGlesEnabled = true;
      // A flat list of models with no brand grouping, so a listed model string disables OpenGL ES
      // whatever the device's brand.
      if ((section != null) && (section.has("models")))
      {
        JSONArray models = section.getJSONArray("models");
        int modelCount = models.length();
        for (int i = 0; i < modelCount; i++)
        {
          String model = models.getString(i);
          if ((!TextUtils.isEmpty(model)) && (model.equalsIgnoreCase(Build.MODEL)))
          {
            LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "find current model from disable list,so disable opengles api");
            this.openGlesEnabled = false;
            return;
          }
        }
        return;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private void loadPtuRetouchConfig(JSONObject section)
  {
    // Reads an allow-list, the opposite of the other brand sections: the current model must appear
    // under its brand's "enable" list.
    if (section == null) {
      return;
    }
    try
    {
      // If isUsePtuRetouch is not an integer, the outer catch logs it and the brands list is never
      // examined.
      if (section.has("isUsePtuRetouch")) {
        this.usePtuRetouch = section.getInt("isUsePtuRetouch");
      }
      try
      {
        if ((section != null) && (section.has("brands")))
        {
          // Cleared only when a "brands" key exists; without it, any earlier value stays. Only the
          // first brand entry that matches is searched.
          this.ptuRetouchEnabled = false;
          JSONArray brands = section.getJSONArray("brands");
          int brandCount = brands.length();
          int i = 0;
          while (i < brandCount)
          {
            JSONObject brandConfig = brands.optJSONObject(i);
            String name = brandConfig.getString("brand");
            if (!TextUtils.isEmpty(name)) {
              if (name.equalsIgnoreCase(Build.BRAND))
              {
                JSONArray enabledModels = brandConfig.getJSONArray("enable");
                int modelCount = enabledModels.length();
                int j = 0;
                while (j < modelCount)
                {
                  name = enabledModels.getString(j);
                  if (!TextUtils.isEmpty(name)) {
                    if (name.equalsIgnoreCase(Build.MODEL))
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
      catch (JSONException e)
      {
        LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
      }
    }
    catch (JSONException e)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
    }
  }
  
  private void loadPtuVideoFiltersConfig(JSONObject section)
  {
    if (section == null) {
      return;
    }
    try
    {
      // isAllOpen is read first; a model found in its brand's disable list then sets
      // currentDisablePtuVideoFilters. For example, with isAllOpen 1 and the device listed,
      // isPtuVideoFiltersEnabled returns false.
      if (section.has("isAllOpen")) {
        this.ptuVideoFiltersAllOpen = section.getInt("isAllOpen");
      }
      try
      {
        if ((section != null) && (section.has("brands")))
        {
          // Reset only when "brands" is present, so a section without brands keeps the earlier
          // result.
          this.currentDisablePtuVideoFilters = false;
          JSONArray brands = section.getJSONArray("brands");
          int brandCount = brands.length();
          int i = 0;
          while (i < brandCount)
          {
            JSONObject brandConfig = brands.optJSONObject(i);
            String name = brandConfig.getString("brand");
            if (!TextUtils.isEmpty(name)) {
              if (name.equalsIgnoreCase(Build.BRAND))
              {
                JSONArray disabledModels = brandConfig.getJSONArray("disable");
                int modelCount = disabledModels.length();
                int j = 0;
                while (j < modelCount)
                {
                  name = disabledModels.getString(j);
                  if (!TextUtils.isEmpty(name)) {
                    if (name.equalsIgnoreCase(Build.MODEL))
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
      catch (JSONException e)
      {
        LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
      }
    }
    catch (JSONException e)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
    }
  }
  
  private void loadRecvAudioConfig(JSONObject section)
  {
    if (section == null) {
      return;
    }
    try
    {
      // A missing key leaves recvAudio unchanged; any integer other than 1 turns receiving audio
      // off.
      if (!section.has("isRecvAudio")) {
        return;
      }
      int value = section.getInt("isRecvAudio");
      if (value == 1) {
        this.recvAudio = true;
      } else {
        this.recvAudio = false;
      }
      return;
    }
    catch (Exception e)
    {
      LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", e.getMessage());
    }
  }
  
  /**
   * Public, so callers can apply an RTMP section outside parseConfig. A null section keeps the
   * current rtmpConfig. Each key string must match the config file character for character,
   * because each one is copied only when it is present.
   */
  public void loadRtmpConfig(JSONObject section)
  {
    if (section != null) {
      try
      {
        // The fresh instance is assigned before reading. If a value later fails to parse,
        // rtmpConfig holds the fields copied so far, and the remaining fields keep RtmpConfig
        // defaults.
        this.rtmpConfig = new AVConfig.RtmpConfig();
        if (section.has("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES")) {
          this.rtmpConfig.videoDecoderSwitchTimeoutFrames = section.getInt("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES");
        }
        if (section.has("mRTMP_RTMP_CONN_TIMEOUT_SEC")) {
          this.rtmpConfig.rtmpConnTimeoutSec = section.getInt("mRTMP_RTMP_CONN_TIMEOUT_SEC");
        }
        if (section.has("mRTMP_RTMP_SERVER_CACHE_MILLS")) {
          this.rtmpConfig.rtmpServerCacheMills = section.getInt("mRTMP_RTMP_SERVER_CACHE_MILLS");
        }
        if (section.has("mRTMP_CONCURRENT_CONNECTION_COUNT")) {
          this.rtmpConfig.concurrentConnectionCount = section.getInt("mRTMP_CONCURRENT_CONNECTION_COUNT");
        }
        if (section.has("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE")) {
          this.rtmpConfig.audioPacketMempoolSize = section.getInt("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE");
        }
        if (section.has("mRTMP_AUDIO_PACKET_CACHE_SIZE")) {
          this.rtmpConfig.audioPacketCacheSize = section.getInt("mRTMP_AUDIO_PACKET_CACHE_SIZE");
        }
        if (section.has("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE")) {
          this.rtmpConfig.videoPacketMempoolSize = section.getInt("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE");
        }
        if (section.has("mRTMP_VIDEO_PACKET_CACHE_SIZE")) {
          this.rtmpConfig.videoPacketCacheSize = section.getInt("mRTMP_VIDEO_PACKET_CACHE_SIZE");
        }
        if (section.has("mRTMP_VIDEO_FRAME_CACHE_SIZE")) {
          this.rtmpConfig.videoFrameCacheSize = section.getInt("mRTMP_VIDEO_FRAME_CACHE_SIZE");
        }
        if (section.has("mRTMP_AUDIO_BUFFERING_MIN_MS")) {
          this.rtmpConfig.audioBufferingMinMs = section.getInt("mRTMP_AUDIO_BUFFERING_MIN_MS");
        }
        if (section.has("mRTMP_AUDIO_BUFFERING_RECOVERY_MS")) {
          this.rtmpConfig.audioBufferingRecoveryMs = section.getInt("mRTMP_AUDIO_BUFFERING_RECOVERY_MS");
        }
        if (section.has("mRTMP_AUDIO_CACHE_SKIP_MIN_MS")) {
          this.rtmpConfig.audioCacheSkipMinMs = section.getInt("mRTMP_AUDIO_CACHE_SKIP_MIN_MS");
        }
        if (section.has("mRTMP_AUDIO_CACHE_SKIP_MAX_MS")) {
          this.rtmpConfig.audioCacheSkipMaxMs = section.getInt("mRTMP_AUDIO_CACHE_SKIP_MAX_MS");
        }
        if (section.has("mRTMP_AUDIO_CACHE_SKIP_RATE")) {
          this.rtmpConfig.audioCacheSkipRate = section.getInt("mRTMP_AUDIO_CACHE_SKIP_RATE");
        }
        if (section.has("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS")) {
          this.rtmpConfig.audioCacheSkipRecoveryMs = section.getInt("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS");
        }
        if (section.has("mRTMP_AUDIO_CACHE_EXTRE_MS")) {
          this.rtmpConfig.audioCacheExtraMs = section.getInt("mRTMP_AUDIO_CACHE_EXTRE_MS");
        }
        if (section.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE")) {
          this.rtmpConfig.audioCacheExtraSkipRate = section.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE");
        }
        if (section.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS")) {
          this.rtmpConfig.audioCacheExtraSkipRecoveryMs = section.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS");
        }
        return;
      }
      catch (JSONException e)
      {
        LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
        return;
      }
    }
  }
  
  private void loadRtmpHdDecoderConfig(JSONObject section)
  {
    try
    {
      // Same brand and model disable-list rule as the hardware decoder, kept as a separate flag
      // for RTMP playback; parse errors are logged at verbose level.
      this.rtmpHdDecoderEnabled = true;
      if ((section != null) && (section.has("brands")))
      {
        JSONArray brands = section.getJSONArray("brands");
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
    catch (JSONException e)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
    }
  }
  
  private void loadScreenRecordConfig(JSONObject section)
  {
    if (section == null) {
      return;
    }
    try
    {
      // Each key is optional and independent; a value that is not an integer stops the keys after
      // it, and the values already copied remain.
      if (section.has("bitrate")) {
        this.vodBitrate = section.getInt("bitrate");
      }
      if (section.has("width")) {
        this.videoWidth = section.getInt("width");
      }
      if (section.has("height")) {
        this.videoHeight = section.getInt("height");
      }
      return;
    }
    catch (Exception e)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
    }
  }
  
  private void loadShortVideoConfig(JSONObject section)
  {
    int bitrate;
    try
    {
      // Both bitrates go back to 2500000 before the null check. For example, a section with only
      // max_import_bitrate 4000000 yields 4000000 and 2500000.
      this.maxImportBitrate = 2500000;
      this.defaultCompositeBitrate = 2500000;
      if (section != null)
      {
        if (section.has("max_import_bitrate"))
        {
          bitrate = section.getInt("max_import_bitrate");
          this.maxImportBitrate = bitrate;
        }
        if (section.has("default_composite_bitrate"))
        {
          bitrate = section.getInt("default_composite_bitrate");
          this.defaultCompositeBitrate = bitrate;
        }
      }
      else
      {
        return;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private void parseConfig(String content)
  {
    // TextUtils.isEmpty also covers null, so a missing asset or caller string ends parsing here.
    if (TextUtils.isEmpty(content))
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", "av config is null can not parse!");
      return;
    }
    try
    {
      JSONObject config = new JSONObject(content);
      LogUtils.getInstance().info("MediaPESdk|AVCommonConfig", "current device BRAND: %s, MODEL: %s", Build.BRAND, Build.MODEL);
      // Logs the full configuration text at debug level.
      LogUtils.getInstance().debug("MediaPESdk|AVCommonConfig", "video config_android.json file context: " + content);
      this.rootConfig = config;
      // The videogear and opensdk sections are kept as raw objects for the getters and are not
      // interpreted here.
      if (config.has("videogear")) {
        this.videoGearConfig = config.getJSONObject("videogear");
      }
      if (config.has("opensdk")) {
        this.openSdkConfig = config.getJSONObject("opensdk");
      }
      // Sections are applied in this fixed order. getJSONObject throws when a section is not an
      // object; the outer catch then skips every later section, while earlier sections stay
      // applied. Loaders that catch their own errors do not stop later sections.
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
    catch (Exception e)
    {
      LogUtils.getInstance().verbose("MediaPESdk|AVCommonConfig", e.getMessage());
    }
  }
  
  /**
   * Posts the callback to ThreadCenter with this instance as the HandlerKeyable key; the null
   * check runs inside the posted Runnable.
   */
  private void postListenerCallback(final IAVConfigListener listener)
  {
    ThreadCenter.post(this, new Runnable()
    {
      @Override
      public void run()
      {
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
  
  /**
   * Null when no camera entry matched this device's model.
   */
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
  
  /**
   * Returns the live instance held in the field, so a later loadRtmpConfig call replaces what the
   * getter returns.
   */
  public AVConfig.RtmpConfig getRtmpConfig()
  {
    return this.rtmpConfig;
  }
  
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
  
  public boolean isPtuVideoFiltersEnabled()
  {
    // Both parts must hold: with isAllOpen 1 and the model not disabled it returns true, and with
    // isAllOpen 0 it returns false for every device.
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
  
  public boolean isUsePtuRetouch()
  {
    // Depends only on the isUsePtuRetouch value, not on the brand enable-list result in
    // ptuRetouchEnabled.
    return this.usePtuRetouch == 1;
  }
  
  public boolean isUseRecordingHint()
  {
    return this.useRecordingHint;
  }
  
  /**
   * Runs synchronously and calls the listener on the caller's thread after parsing. Because parse
   * errors are only logged, onConfigReady does not mean any section was applied.
   */
  public void load(IAVConfigListener listener)
  {
    loadConfig(configFileName);
    if (listener != null) {
      listener.onConfigReady();
    }
  }
  
  /**
   * Must be called before load to take effect; an empty or null value makes load fall back to
   * reading the asset named by configFileName.
   */
  public void setConfigContent(String content)
  {
    this.configContent = content;
  }
  
  /**
   * Callback that load invokes directly and postListenerCallback invokes through ThreadCenter.
   */
  public interface IAVConfigListener
  {
    void onConfigReady();
  }
}
