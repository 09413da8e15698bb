/*
 * Counts start-up crashes, scene events, database failures and login failures. When a counter
 * passes its configured limit, it writes a tag file and kills the app's processes so the next
 * start can run in safe mode. Counters, flags and the last repair record are kept in SafeModePre,
 * while limits and item lists are kept in a config map file that updateConfig rewrites. On the
 * next start the constructor loads and checks the tag file, and getAutoClearBits turns the tag,
 * the enter-now flag and the crash count into a bitmap of items to clear. Items travel as
 * '|'-separated codes that parseItemBits and encodeItems turn into bits and back. Recovery
 * notifications record what was repaired and queue one report record, which dispatchReportRecord
 * hands to listeners in the main process.
 */
package com.tencent.safemode;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.account.storage.DBHelper;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsProtect;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used as a lazily created singleton through getInstance. Every public entry point except a few
 * getters and flag setters first calls assertMe and returns a neutral value when it says to skip.
 */
public class SafeModeManagerClient implements ISafeMode {
    /**
     * Length in milliseconds of the window after process start, or after the last clock start, in
     * which a crash is counted; 15000 ms is 15 seconds. updateConfig receives it in seconds and
     * multiplies by 1000.
     */
    public static final int START_DURATION_DEFAULT = 15000;
    public static final int INVALID_VALUE = -1;
    /**
     * Crash-count limit. onCrashEvent enters safe mode once the stored count reaches this plus
     * one, so with 5 the sixth counted crash triggers it.
     */
    public static final int CRASH_MAX_DEFAULT = 5;
    public static final String PERSIST_TYPE_MAP = "map";
    /**
     * Per-scene limit used by recordSceneEvent; with 3 the fourth event of a scene triggers safe
     * mode.
     */
    public static final int NORMAL_CRASH_MAX_DEFAULT = 3;
    public static final String PERSIST_TYPE_BUNDLE = "bundle";
    public static final int NO_BITS = 0;
    public static final String TAG_FILE_NAME = "SAFE_MODE_TAG_NEW.safe";
    /**
     * Returned by getRestartMaxTimes when the config has no value.
     */
    public static final int RESTART_MAX_TIMES_DEFAULT = 100;
    public static final String CONFIG_FILE_NAME = "SAFE_MODE_CONFIG.safe";
    /**
     * Login-failure limit. onLoginFailed kills all processes when the count reaches this plus one
     * and enters safe mode when it goes past that.
     */
    public static final int LOGIN_FAIL_MAX_DEFAULT = 3;
    public static final String SERVICE_PROCESS_SUFFIX = ":service";
    /**
     * Default SDK level at or above which loadConfigFile wipes CLEAR_PATHS once, when the saved
     * level is lower.
     */
    public static final int API_LEVEL_DELETE_DEFAULT = 20;
    public static final String DEFAULT_DOWNLOAD_URL = "http://m.safemode.example/l?g=115&g_f=2000000104";
    public static final String TK_FILE_NAME = "tk_file";
    public static final String ITEM_CODE_1 = "1";
    public static final String ITEM_CODE_2 = "2";
    public static final String EMPTY_STRING = "";
    /**
     * 43200000 ms is 12 hours; after this a stored tag file counts as expired and is cleared on
     * load.
     */
    public static final long TAG_FILE_EXPIRE_DEFAULT = 43200000L;
    public static final String SAFE_MODE_SETTING_KEY = "SafeModeSetting";
    public static final String KEY_START_DURATION = "StartDuration";
    /**
     * Crash事件超过配置个数，在启动该配置时间之内，才进行清除
     */
    public static final String KEY_CRASH_MAX = "CrashMax";
    public static final String KEY_LOGIN_FAIL_MAX = "LoginFailMax";
    public static final String KEY_CRASH_CLEAR_ITEMS = "CrashClearItems";
    public static final String KEY_LOGIN_FAIL_CLEAR_ITEMS = "LoginFailClearItems";
    public static final String KEY_REPAIR_ITEMS = "RepairItems";
    public static final String KEY_DOWNLOAD_URL = "DownloadURL";
    public static final String KEY_PUSH_ITEMS = "PushItems";
    public static final String KEY_RESTART_DURATION_THRESHOLD = "RestartDurationThreShold";
    public static final String KEY_RESTART_MAX_TIMES = "RestartMaxTimes";
    public static final String KEY_NORMAL_CRASH_MAX = "NormalCrashMax";
    public static final String KEY_API_LEVEL_DELETE = "ApiLevelDelete";
    public static final String KEY_TAG_FILE_EXPIRE_TIME = "TagFileExpireTime";
    public static final String KEY_B2_FAIL_COUNT = "B2_FAIL_COUNT";
    public static final String KEY_REPORT_RECORD = "REPORT_RECORD";
    /**
     * 上次处理结果记录
     */
    public static final String KEY_LAST_REPAIR_ITEMS = "LastRepairItems";
    public static final String KEY_SHOULD_START_WNS = "SHOULD_START_WNS";
    /**
     * DB failure total at which onDbFail enters safe mode; dbFailCount stays below it while
     * counting.
     */
    public static final int DB_FAIL_THRESHOLD = 5;
    public static final String DEFAULT_VERSION_NAME = "RDM_T";
    public static final String KEY_ENABLE = "ENABLE";
    public static final String REPORT_AUTO_CLEAR = "wns.internal.safemode.autoclear";
    public static final String REPORT_REPAIR = "wns.internal.safemode.repair";
    public static final String REPORT_RESET = "wns.internal.safemode.reset";
    public static final String REPORT_REINSTALL = "wns.internal.safemode.reinstall";
    public static final String REPORT_AUTO_CLEAR_LOGIN = "wns.internal.safemode.autoClearLogin";
    public static final String KEY_ENTER_NOW = "ENTER_NOW";
    public static final String KEY_ENTER_NOW_BIT = "ENTER_NOW_BIT";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SafeModeManagerClient instance;
    public static final String KEY_ENTER_TAG = "enterTag";
    public static final String KEY_DISPLAY_TAG = "displayTag";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_PROCESS_NAME = "processName";
    public static final String KEY_QUA = "qua";
    public static final String KEY_DEVICE_ID = "deviceID";
    public static final String LOG_TAG = "SafeModeManager";
    public static final String KEY_RECORD_TIME = "recordTime";
    public static final String KEY_CRASH_COUNT = "CRASH_COUNT";
    public static final String KEY_API_LEVEL = "api-level";
    public static final int LOG_LEVEL_ERROR = 16;
    public static final String KEY_PERSIST_TYPE = "persist-type";
    public static final int LOG_LEVEL_WARN = 2;
    /**
     * 清除业务数据的标志
     */
    public static final String KEY_CLEAR_APP_BIZ_DATA = "clear-app-biz-data";
    public static final int LOG_LEVEL_NONE = 0;
    /**
     * 清除用户数据的标志，到重启之后执行清除
     */
    public static final String KEY_CLEAR_APP_DATA = "clear-app-data";
    /**
     * Taken from Global when the class loads. setContext must replace it before getInstance if
     * needed, because the constructor and nearly every method read it, and assertMe treats null as
     * "skip everything".
     */
    public static Context context = Global.getBaseContext();
    /**
     * Cached database path of the tk_file store; it is filled on the first account removal in
     * clearLoginData.
     */
    public static String tkFilePath = null;
    public static String androidId = null;
    /**
     * Paths handed to SafeModeOp.clearAll when the API-level wipe or the biz-data clear flag
     * fires.
     */
    public static final String[] CLEAR_PATHS = {"tk_file", DBHelper.TAG, "lib"};
    /**
     * Static cache used by getAppVersionName; stays empty until a package lookup gives a non-empty
     * name.
     */
    public static String appVersionName = "";

    /**
     * Created lazily by addCrashCountListener as a synchronized set; it stays null while no
     * listener has been added.
     */
    public Set<CrashCountListener> crashCountListeners;
    /**
     * Most recent start-window clock. onCrashEvent and recordSceneEvent cancel it, and its
     * callback ignores itself once this field points to a newer clock.
     */
    public SimpleClock clock;
    /**
     * In-memory count of DB failures for this process only; it is not persisted and is reset by
     * resetDbFailCount.
     */
    public int dbFailCount = 0;
    public boolean safeModeEnabled = false;
    public List<SafeModeListener> safeModeListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Caches the debuggable check for assertMe; null means not yet computed.
     */
    public Boolean debugOrRdmCache = null;
    /**
     * Time startSafeModeClock last ran, or -1 when no clock has started; onCrashEvent uses it as a
     * second start point for the counting window.
     */
    public long lastOpTime = -1L;
    public boolean inSafeMode = false;
    /**
     * Taken when the instance is built and used by onCrashEventNow as the process start time.
     */
    public long processStartTime = System.currentTimeMillis();
    public SafeModeMapFile tagFile = new SafeModeMapFile();
    public SafeModeMapFile configFile = new SafeModeMapFile();
    /**
     * Result of the first getAutoClearBits call in this instance; later calls return it unchanged
     * even if flags change.
     */
    public Integer cachedAutoClearBits = null;

    /**
     * The enable flag must be read before assertMe, because assertMe returns false at once when
     * safe mode is enabled. When assertMe says to skip, init never runs, so the config and tag
     * files stay as empty in-memory maps.
     */
    public SafeModeManagerClient() {
        try {
            if (null != context) {
                safeModeEnabled = SafeModePre.getBoolean(KEY_ENABLE, false);
            }

            if (assertMe()) {
                return;
            }

            init();
        } catch (Throwable e) {
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, "", e);
        }
    }

    /**
     * Builds a one-line dump of every tag field for the log. It returns an empty string when
     * logging is off, so the field reads happen only when they will be shown.
     */
    private String dumpTagInfo() {
        String ret = "";
        if (tagFile != null && SafeModeLog.enabled) {
            ret += "enterTag=" + tagFile.getBoolean(KEY_ENTER_TAG, false) + "  ,";
            ret += "displayTag=" + tagFile.getLong(KEY_DISPLAY_TAG, 0L) + "  ,";
            ret += "scene=" + tagFile.getString(KEY_SCENE, "") + "  ,";
            ret += "processName=" + tagFile.getString(KEY_PROCESS_NAME, "") + "  ,";
            ret += "deviceID=" + tagFile.getString(KEY_DEVICE_ID, "") + "  ,";
            ret += "qua=" + tagFile.getString(KEY_QUA, "") + "  ,";
            ret += "recordTime=" + tagFile.getLong(KEY_RECORD_TIME, 0L) + "  ,";
        }
        return ret;
    }

    /**
     * Logs install and update times plus the data directory's modification time, to help diagnose
     * why DB failures happen. It does nothing while logging is disabled, and failures are logged
     * rather than thrown.
     */
    private void collectInstallInfo() {
        if (!SafeModeLog.enabled) {
            return;
        }
        Exception ex = null;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = 0;
            long lastupdateTime = 0;
            // Before SDK 9 PackageInfo has no install or update times, so the APK file's
            // modification time is used as the update time and the install time stays 0.
            if (Build.VERSION.SDK_INT < 9) {
                lastupdateTime = getSourceLastModified(context.getPackageManager(),
                        context.getPackageName());
            } else {
                firstInstallTime = info.firstInstallTime;
                lastupdateTime = info.lastUpdateTime;
            }
            SafeModeLog
                    .log(4,
                            LOG_TAG,
                            "application firstInstallTime=" +
                                    firstInstallTime +
                                    ", lastUpdateTime=" + lastupdateTime +
                                    ", now =" +
                                    System.currentTimeMillis(),
                            null);
            /* 收集应用文件的最后生成时间 */
            lastupdateTime = new File("/data/data" +
                    File.separator +
                    context.getPackageName()).lastModified();
            SafeModeLog.log(4,
                    LOG_TAG,
                    "/data/data" +
                            File.separator +
                            context.getPackageName() +
                            "   lastModified Time=" +
                            lastupdateTime, null);
        } catch (Exception e) {
            ex = e;
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, "collect info failed", ex);
        }
    }

    /**
     * Deletes the tag from both the internal and the external files directory, because getTagFile
     * may have placed it in either. This ends safe mode for the next start.
     */
    private void deleteTagFiles() {
        try {
            FileUtils.deleteFile(getInternalFile(TAG_FILE_NAME));
            FileUtils.deleteFile(getExternalFile(TAG_FILE_NAME));
            SafeModeLog.log(4, LOG_TAG, SafeModeManagerClient.TAG_FILE_NAME + "  deleted " +
                    "", null);
        } catch (Exception e) {
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, SafeModeManagerClient.TAG_FILE_NAME + "" +
                    "  delete " +
                    "failed " +
                    "", e);
        }
    }

    /**
     * Set by markEnterNow and cleared by clearEnterNow or a successful start-window check.
     */
    private boolean isEnterNow() {
        return SafeModePre.getBoolean(KEY_ENTER_NOW, false);
    }

    /**
     * Reads ANDROID_ID once per process and caches it in a static field; a null result is not
     * cached and is looked up again next time.
     */
    private String getAndroidId() {
        if (androidId != null) {
            return androidId;
        }

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure
                .ANDROID_ID);
        return androidId;
    }

    public static Context getContext() {
        return context;
    }

    private boolean isEnterTagSet() {
        return tagFile.getBoolean(KEY_ENTER_TAG, false);
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each building an instance.
     */
    public static SafeModeManagerClient getInstance() {
        if (instance == null) {
            synchronized (SafeModeManagerClient.class) {
                if (instance == null) {
                    instance = new SafeModeManagerClient();
                }
            }
        }

        return instance;
    }

    /**
     * The config must load first, because loadTagFile reads the tag expiry from it. Pending clear
     * flags are applied after both files are loaded.
     */
    private void init() {
        loadConfigFile();
        loadTagFile();
        // 清除业务数据
        doClearAppBizData();
    }

    /**
     * Any exception while reading the flags is swallowed and counts as not debuggable.
     */
    private boolean isDebuggable() {
        boolean result = false;
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Kills every other process of the same UID first and this process last, because once this
     * process is killed no further kills can be sent.
     */
    private void killAllProcesses() {
        SafeModeLog.log(4, LOG_TAG, "killing all process", null);

        int myPid = Process.myPid();

        Collection<RunningAppProcessInfo> appProcessInfos = getOtherProcesses();

        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                if (myPid == appProcess.pid) continue;
                Process.killProcess(appProcess.pid);
            }
        }

        Process.killProcess(myPid);
    }

    /**
     * Parses the '|'-separated codes stored under KEY_LAST_REPAIR_ITEMS into bits; it returns
     * NO_BITS when nothing is stored. For example "103|106|" gives 0x4 | 0x20 = 0x24.
     */
    private int getLastRepairItems() {
        int ret = NO_BITS;
        String repair_items_last_op = SafeModePre.getString(KEY_LAST_REPAIR_ITEMS, "");
        if (repair_items_last_op != null && repair_items_last_op.length() > 0) {
            String[] all_items = repair_items_last_op.split("\\|");
            if (all_items != null && all_items.length != 0) {
                ret = parseItemBits(all_items);
            }
        }

        return ret;
    }

    /**
     * setting文件
     **/
    private void loadConfigFile() {
        // Returns null when the files directory cannot be read or written. In that case the config
        // map is built with a null path.
        File file = getInternalFile(CONFIG_FILE_NAME);
        configFile = new SafeModeMapFile(file == null ? null : file.getPath());

        int api_level = configFile.getInt(KEY_API_LEVEL, INVALID_VALUE);
        String persist_type = configFile.getString(KEY_PERSIST_TYPE, PERSIST_TYPE_MAP);
        // A wipe is considered only for a file written before, shown by a saved API level or the
        // bundle persist type. A missing level reads as -1, which is lower than any configured
        // level.
        if (api_level != INVALID_VALUE || persist_type.equals(PERSIST_TYPE_BUNDLE)) {
            int api_level_cfg = configFile.getInt(KEY_API_LEVEL_DELETE, API_LEVEL_DELETE_DEFAULT);
            // Wipes once when the saved level is below the configured delete level and the device
            // is now at or above it. For example saved 19, config 20 and device 21 clears
            // CLEAR_PATHS, while saved 20 does not.
            if (api_level < api_level_cfg && api_level_cfg <= Build.VERSION.SDK_INT) {
                SafeModeLog.log(
                        4,
                        LOG_TAG,
                        "cleaning " + "all app data cfgApi=" + api_level_cfg + " savedApi=" + api_level + ", cfgType=" + persist_type,
                        null);
                SafeModeOp.clearAll(context, CLEAR_PATHS);
            }
        }

        // Stamping the current SDK level and the map type after every load means the wipe above
        // cannot repeat on the next start unless the configured level is raised past the saved
        // one.
        configFile.putInt(KEY_API_LEVEL, Build.VERSION.SDK_INT);
        configFile.putString(KEY_PERSIST_TYPE, PERSIST_TYPE_MAP);
        configFile.save();
    }

    private void reportPendingRecord() {
        dispatchReportRecord();
    }

    /**
     * Compares for equality, so this returns true only when the failure count sits exactly at the
     * limit. onLoginFailed resets the count to the limit when it enters safe mode.
     */
    private boolean isLoginFailLimitReached() {
        return SafeModePre.getInt(KEY_B2_FAIL_COUNT, 0) == configFile.getInt(KEY_LOGIN_FAIL_MAX,
                LOGIN_FAIL_MAX_DEFAULT);
    }

    /**
     * Queues a single report record; it replaces any record not yet dispatched.
     */
    private void markResetReported() {
        SafeModePre.putString(KEY_REPORT_RECORD, REPORT_RESET + "#" + EMPTY_STRING).commit();
    }

    /**
     * Loads the tag written by enterSafeMode and discards it, by clearing and saving it, when it
     * lacks a device id, was written on another device, lacks a qua, belongs to a different qua,
     * has no record time, or is older than the configured expiry. A tag that passes every check
     * keeps safe mode pending for this start.
     */
    private void loadTagFile() {
        File file = getTagFile(TAG_FILE_NAME);
        if (file == null) {
            tagFile = new SafeModeMapFile();
            return;
        }

        tagFile = new SafeModeMapFile(file.getPath());
        if (tagFile.isEmpty()) {
            return;
        }

        SafeModeLog.log(1, LOG_TAG, "tag: " + dumpTagInfo(), null);

        String storeDeviceId = tagFile.getString(KEY_DEVICE_ID, EMPTY_STRING);
        if (TextUtils.isEmpty(storeDeviceId)) {
            SafeModeLog.log(8, LOG_TAG, "no device id , clear tag file", null);
            tagFile.clear().save();
            return;
        }

        String deviceId = getAndroidId();
        // A null ANDROID_ID skips the device check rather than failing it.
        if (deviceId != null && !deviceId.equals(storeDeviceId)) {
            SafeModeLog.log(8, LOG_TAG, " device id not match, clear tag file", null);
            tagFile.clear().save();
            return;
        }

        String storeQua = tagFile.getString(KEY_QUA, EMPTY_STRING);
        if (TextUtils.isEmpty(storeQua)) {
            SafeModeLog.log(8, LOG_TAG, "no qua , clear tag file", null);
            tagFile.clear().save();
            return;
        }

        String qua = getAppVersionName(context);
        if (qua != null && !qua.equals(storeQua)) {
            SafeModeLog.log(8, LOG_TAG, "qua not match , clear tag file", null);
            tagFile.clear().save();
            return;
        }

        long storeTime = tagFile.getLong(KEY_RECORD_TIME, 0L);
        long expire_time = configFile.getLong(KEY_TAG_FILE_EXPIRE_TIME, TAG_FILE_EXPIRE_DEFAULT);
        // A record time of 0 means it was never written. Otherwise, with the 12-hour default, a
        // tag saved 13 hours ago is cleared here.
        if (storeTime == 0 || System.currentTimeMillis() - storeTime >= expire_time) {
            SafeModeLog.log(8, LOG_TAG, "tag file expired, clear tag file", null);
            tagFile.clear().save();
            return;
        }

        if (isEnterTagSet()) {
            SafeModeLog.init(context);
        }
        SafeModeLog.log(8, LOG_TAG, "valid tag file loaded", null);

        // When the enter tag is valid and this process is not the one that wrote it, all
        // SafeModePre values are reset.
        if (isEnterTagSet()) {
            String storeProcessName =
                    tagFile.getString(KEY_PROCESS_NAME, EMPTY_STRING);
            String processName = ProcessUtils.getProcessName(context);
            if (!storeProcessName.equals(processName)) {
                resetPrefs();
            }
        }
    }

    private void resetPrefs() {
        SafeModePre.reset();
    }

    /**
     * Runs only in the main process and is synchronized so two callers cannot dispatch the same
     * record. The record is removed before listeners run, so each record is delivered at most
     * once.
     */
    private synchronized void dispatchReportRecord() {
        if (!ProcessUtils.isMainProcess(context)) return;
        String record = SafeModePre.getString(KEY_REPORT_RECORD, "");
        if (record.length() > 0) {
            SafeModeLog.log(LOG_LEVEL_WARN, LOG_TAG, "report to mm ,record=" + record, null);
            SafeModePre.remove(KEY_REPORT_RECORD).commit();
            // Records have the form action#items. String.split drops trailing empty strings, so a
            // record that ends in '#' gives one element and is discarded without notifying anyone.
            String[] s = record.split("#");
            if (s.length < 2) {
                return;
            }

            for (SafeModeListener l : safeModeListeners) {
                l.onSafeModeEvent(s[0], s[1]);
            }
        }
    }

    private void markReinstallReported() {
        SafePre_putReportRecord(REPORT_REINSTALL + "#" + EMPTY_STRING);
    }

    /**
     * Overwrites any earlier record that has not been dispatched.
     */
    private void SafePre_putReportRecord(String record) {
        SafeModePre.putString(KEY_REPORT_RECORD, record).commit();
    }

    /**
     * 只保留上次已经修复过的项所对应的清除项，然后通知监听者
     */
    private void applyConfigRestrictions(int newItemBits) {
        SafeModeLog.log(4, LOG_TAG, "config changed ,now do some restrict,bit=" + Integer.toBinaryString(newItemBits), null);
        // Each of the five pairs below drops a clear bit (0x100000, 0x10000, 0x40000, 0x20000,
        // 0x80000) unless its paired repair bit (0x200, 0x4, 0x20, 0x8, 0x40) is in the last
        // recorded repair items. For example, with last items "103|" and newItemBits 0x30000,
        // 0x20000 is removed because 0x8 was not recorded, while 0x10000 stays.
        String[] last_items_apply = SafeModePre.getString(KEY_LAST_REPAIR_ITEMS, "").split("\\|");
        int repair_bit_last_apply = parseItemBits(last_items_apply);
        if ((repair_bit_last_apply & 0x200) == 0 && (newItemBits & 0x100000) != 0) {
            newItemBits = newItemBits & (~0x100000);
        }
        if ((repair_bit_last_apply & 0x4) == 0 && (newItemBits & 0x10000) != 0) {
            newItemBits = newItemBits & (~0x10000);
        }
        if ((repair_bit_last_apply & 0x20) == 0 && (newItemBits & 0x40000) != 0) {
            newItemBits = newItemBits & (~0x40000);
        }
        if ((repair_bit_last_apply & 0x8) == 0 && (newItemBits & 0x20000) != 0) {
            newItemBits = newItemBits & (~0x20000);
        }
        if ((repair_bit_last_apply & 0x40) == 0 && (newItemBits & 0x80000) != 0) {
            newItemBits = newItemBits & (~0x80000);
        }
        SafeModeLog.log(4, LOG_TAG, "config changed ,now do some restrict,real bit=" + Integer.toBinaryString(newItemBits), null);

        // Listeners receive the filtered bits even when every bit was removed.
        for (SafeModeListener l : safeModeListeners) {
            l.onConfigChanged(newItemBits);
        }
    }

    /**
     * 把位图编码成以"|"分隔的项代码
     */
    private String encodeItems(int itemsBits) {
        // Emits codes in a fixed order, each followed by '|'. For example 0x14 gives "1|103|". Bit
        // 0x1 and any bit not listed produce no code, so 0x1 alone encodes to the empty string.
        if (itemsBits == NO_BITS) {
            return EMPTY_STRING;
        }

        String ret = "";

        if ((itemsBits & 0x10) != 0) {
            ret += ITEM_CODE_1 + "|";
        }
        if ((itemsBits & 0x2) != 0) {
            ret += ITEM_CODE_2 + "|";
        }
        if ((itemsBits & 0x80) != 0) {
            ret += "3" + "|";
        }
        if ((itemsBits & 0x100) != 0) {
            ret += "4" + "|";
        }
        if ((itemsBits & 0x4) != 0) {
            ret += "103" + "|";
        }
        if ((itemsBits & 0x20) != 0) {
            ret += "106" + "|";
        }
        if ((itemsBits & 0x8) != 0) {
            ret += "104" + "|";
        }
        if ((itemsBits & 0x40) != 0) {
            ret += "105" + "|";
        }
        if ((itemsBits & 0x10000) != 0) {
            ret += "203" + "|";
        }
        if ((itemsBits & 0x40000) != 0) {
            ret += "206" + "|";
        }
        if ((itemsBits & 0x20000) != 0) {
            ret += "204" + "|";
        }
        if ((itemsBits & 0x80000) != 0) {
            ret += "205" + "|";
        }
        if ((itemsBits & 0x200) != 0) {
            ret += "107" + "|";
        }
        if ((itemsBits & 0x400) != 0) {
            ret += "5" + "|";
        }
        if ((itemsBits & 0x100000) != 0) {
            ret += "207" + "|";
        }

        return ret;
    }

    /**
     * Counts events per scene, keyed by the enum name in SafeModePre. With the default limit of 3,
     * the fourth event writes 4, sets the count back to 3 and enters safe mode with the
     * NORMAL_CRASH scene whatever the type was. It always returns 0.
     */
    public int recordSceneEvent(SafeModeConst.SafeModeScene type) {
        if (assertMe()) {
            return NO_BITS;
        }

        // Cancelling the clock stops a pending success check from clearing the crash count after
        // this failure.
        if (clock != null) {
            SimpleClock.cancel(clock);
        }

        String event = type.name();
        SafeModeLog.log(4, LOG_TAG, event + " event happen ", null);
        int eventCount = SafeModePre.getInt(event, 0);
        int config_max = configFile.getInt(KEY_NORMAL_CRASH_MAX, NORMAL_CRASH_MAX_DEFAULT);
        SafeModeLog.log(4, LOG_TAG, "event inc,eventCount=" + eventCount + ",config_max=" + config_max, null);

        SafeModePre.putInt(event, ++eventCount).commit();
        // The count is set back to the limit so the next event trips the check again without the
        // count growing further.
        if (SafeModePre.getInt(event, 0) >= (config_max + 1)) {
            SafeModePre.putInt(event, config_max).commit();
            enterSafeMode(7, SafeModeConst.SafeModeScene.NORMAL_CRASH);
        }

        return 0;
    }

    private String buildReportItems(int items_bitmap) {
        return encodeItems(items_bitmap);
    }

    /**
     * Queues a report only when the bitmap encodes to at least one code. Bit 0x1 picks the repair
     * action over auto-clear but is not itself encoded, so a bitmap of just 0x1 queues nothing.
     */
    private void reportAutoClear(int items_bitmap) {
        SafeModeLog.log(LOG_LEVEL_WARN, LOG_TAG, "autoClearReport ,bit=" + Integer.toBinaryString(items_bitmap), null);
        String action = (items_bitmap & 1) != 0 ? REPORT_REPAIR : REPORT_AUTO_CLEAR;

        String report_items = buildReportItems(items_bitmap);
        if (report_items.length() == 0) {
            return;
        } else {
            SafeModePre.putString(KEY_REPORT_RECORD, action + "#" + report_items).commit();
        }
    }

    /**
     * Adds failInc to the per-process count and enters safe mode once the total would reach 5. For
     * example count 3 plus failInc 2 gives 5 and triggers it; the count is not stored in that
     * case. failThresh is only logged.
     */
    public void onDbFail(int failInc, int failThresh) {
        if (assertMe()) {
            return;
        }

        boolean isEnterTagSet = isEnterTagSet();
        SafeModeLog.log(4, LOG_TAG, "db fail inc=" + failInc + ",thresh=" + failThresh + ",count=" + dbFailCount + ",is in safe=" + isEnterTagSet, null);

        // No counting while an enter tag is already set, or once the count has hit the threshold.
        if (isEnterTagSet
                || dbFailCount >= DB_FAIL_THRESHOLD) {
            return;
        }

        int newCount = dbFailCount + failInc;

        if (newCount >= DB_FAIL_THRESHOLD) {
            collectInstallInfo();
            enterSafeMode(7, SafeModeConst.SafeModeScene.DB_FAIL);
        } else {
            dbFailCount = newCount;
        }
    }

    /**
     * Picks the display bits from the enter-now flag first, then the tag file, and returns -1 when
     * neither applies. A tag without a display value reads 0xFFFFFFFFL, which the int cast turns
     * into -1.
     */
    public int getDisplayBit() {
        if (assertMe()) {
            return NO_BITS;
        }

        int flags;
        if (isEnterNow()) {
            flags = SafeModePre.getInt(KEY_ENTER_NOW_BIT, -1);
        } else if (isEnterTagSet()) {
            flags = (int) tagFile.getLong(KEY_DISPLAY_TAG, 0xFFFFFFFFL);
        } else {
            flags = -1;
        }
        return flags;
    }

    /**
     * Computes the clear bitmap once per instance and caches it. The enter-now flag wins and gives
     * 1; otherwise a valid enter tag adds 1 plus the crash-clear and repair bits to the last
     * repair bits; otherwise, in the main process only, a crash count exactly at the limit adds
     * the crash-clear bits.
     */
    public int getAutoClearBits() {
        if (assertMe()) {
            return NO_BITS;
        }

        if (cachedAutoClearBits != null) {
            return cachedAutoClearBits;
        }

        int result = NO_BITS;

        // 上次清除情况
        result = getLastRepairItems();
        SafeModeLog.log(4, LOG_TAG, "safe mode last operation =" + Integer.toBinaryString(result), null);

        boolean enterNow = isEnterNow();
        SafeModeLog.log(4, LOG_TAG, "enterTag=" + isEnterTagSet() + ", enterNow=" + enterNow,
                null);

        if (enterNow) {
            result = 1;
        } else if (isEnterTagSet()) { // try to recover
            int repair_item_bits = NO_BITS;
            repair_item_bits |= 1;
            repair_item_bits |= getCrashClearBits();
            repair_item_bits |= getRepairBits();
            result |= repair_item_bits;

            // When only bit 0x1 is set, 0x10 is added as the default. For example last bits 0 with
            // empty crash-clear and repair lists give 0x1 and then 0x11.
            if ((result & ~1) == 0) {
                result |= 0x10;
            }

        } else if (ProcessUtils.isMainProcess(context)) {
            if (SafeModePre.getInt(KEY_CRASH_COUNT, 0) == configFile.getInt(KEY_CRASH_MAX, CRASH_MAX_DEFAULT)) {
                SafeModeLog.log(4, LOG_TAG, "crash event count==max," +
                        "need auto clear ", null);
                result |= getCrashClearBits();
                // The fallback applies only when the last repair bits and the crash-clear bits are
                // both zero.
                if (result == NO_BITS) {// default clear
                    result |= 0x10;
                }
            }
        }

        // Whenever 0x1 is set, 0x10 is added too, so the enter-now case returns 0x11.
        if ((result & 1) == 1) {
            result |= 0x10 | NO_BITS;
        }

        SafeModeLog.log(4, LOG_TAG, "autoClearCache return =" + Integer.toBinaryString(result), null);
        cachedAutoClearBits = result;

        // Without bit 0x1 this is a normal start, so the start-window clock is armed to later
        // confirm a clean start.
        if ((result & 1) == 0) {
            scheduleCrashCheck();
        }
        return result;
    }

    /**
     * Removes the counter recordSceneEvent keeps for this scene, so the next event starts again
     * from 1.
     */
    public void clearSceneCount(SafeModeConst.SafeModeScene type) {
        if (assertMe()) {
            return;
        }

        String event = type.name();
        SafeModePre.remove(event).commit();
        SafeModeLog.log(4, LOG_TAG, event + "  count removed ", null);
    }

    public int getCrashCount() {
        return SafeModePre.getInt(KEY_CRASH_COUNT, 0);
    }

    /**
     * Records the repaired items, deletes the tag files, clears protection history, then queues a
     * reset report.
     */
    @Override
    public void onOneKeyRecovery(int one_key_items_bit) {
        if (assertMe()) {
            return;
        }

        SafeModeLog.log(LOG_LEVEL_WARN, LOG_TAG, "oneKeyRecoveryNotify received", null);
        updateRepairItems(one_key_items_bit);
        afterSafeMode();
        markResetReported();
    }

    /**
     * Returns 0 when the package is not found or the APK file does not exist.
     */
    private long getSourceLastModified(PackageManager packageManager, String packageName) {
        long sourceModified = 0;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            File apkFile = new File(info.sourceDir);
            if (apkFile.exists()) {
                sourceModified = apkFile.lastModified();
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return sourceModified;
    }

    /**
     * Returns 0 when unset; updateConfig stores this value as received, without converting
     * seconds.
     */
    public long getRestartThreshold() {
        if (assertMe()) {
            return 0L;
        }

        return configFile.getLong(KEY_RESTART_DURATION_THRESHOLD, 0L);
    }

    public void addSafeModeListener(SafeModeListener l) {
        safeModeListeners.add(l);
    }

    /**
     * Caches only a successful, non-empty versionName. A failed lookup returns "RDM_T" without
     * caching it, so later calls try again.
     */
    public static String getAppVersionName(Context context) {
        if (!TextUtils.isEmpty(appVersionName)) {
            return appVersionName;
        }
        if (context != null) {
            try {
                appVersionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                return appVersionName;
            } catch (PackageManager.NameNotFoundException e) {
                return DEFAULT_VERSION_NAME;
            }
        }
        return DEFAULT_VERSION_NAME;
    }

    @Override
    public String getDownloadUrl() {
        if (assertMe()) {
            return "";
        }

        String url = configFile.getString(KEY_DOWNLOAD_URL, DEFAULT_DOWNLOAD_URL);
        // An empty or null stored URL falls back to the default.
        return url != null && url.length() != 0 ? url : DEFAULT_DOWNLOAD_URL;
    }

    private File getInternalFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;
        File file;
        // The files directory must exist and be readable and writable; otherwise null is returned
        // and callers fall back or keep an in-memory map.
        File dir = context.getFilesDir();
        if (dir != null && dir.exists() && dir.canWrite() && dir.canRead()) {
            file = new File(dir, fileName);
        } else {
            file = null;
        }

        return file;
    }

    public static void setContext(Context context) {
        SafeModeManagerClient.context = context;
    }

    /**
     * Does nothing when the value did not change. It iterates over a copy so a listener can add or
     * remove listeners during the callback without a ConcurrentModificationException.
     */
    private void notifyCrashCountChanged(int oldCount, int newCount) {
        if (oldCount == newCount) {
            return;
        }

        Set<CrashCountListener> copiedListeners = null;
        if (crashCountListeners != null) {
            copiedListeners = new HashSet<>(crashCountListeners);

            for (CrashCountListener listener : copiedListeners) {
                if (listener != null) {
                    listener.onCrashCountChanged(oldCount, newCount);
                }
            }
        }
    }

    /**
     * Persists the flag and updates the field, which assertMe reads on its next call.
     */
    public void setSafeModeEnabled(boolean enabled) {
        SafeModePre.putBoolean(KEY_ENABLE, enabled).commit();
        safeModeEnabled = enabled;
    }

    public void removeCrashCountListener(CrashCountListener listener) {
        if (crashCountListeners != null) {
            crashCountListeners.remove(listener);
        }
    }

    /**
     * Uses the instance's creation time as the start time; strackFirstLine is passed on as the
     * crash time.
     */
    @Override
    public int onCrashEventNow(long strackFirstLine, SafeModeConst.CrashType type) {
        if (assertMe()) {
            return NO_BITS;
        }

        return onCrashEvent(processStartTime, strackFirstLine, type);
    }

    /**
     * 把以"|"分隔的项代码解析成位图
     */
    private int parseItemBits(String[] items) {
        // Codes that match nothing are ignored. The empty element a leading '|' produces also adds
        // no bit, so "|1" parses to 0x10.
        if (items == null || items.length == 0) {
            return NO_BITS;
        }


        int itemsBit = NO_BITS;

        for (String item : items) {
            if (ITEM_CODE_1.equals(item)) {
                itemsBit |= 0x10;
            } else if (ITEM_CODE_2.equals(item)) {
                itemsBit |= 0x2;
            } else if ("3".equals(item)) {
                itemsBit |= 0x80;
            } else if ("4".equals(item)) {
                itemsBit |= 0x100;
            } else {
                if ("203".equals(item)) {
                    itemsBit |= 0x10000;
                } else if ("206".equals(item)) {
                    itemsBit |= 0x40000;
                } else if ("204".equals(item)) {
                    itemsBit |= 0x20000;
                } else if ("205".equals(item)) {
                    itemsBit |= 0x80000;
                } else if ("106".equals(item)) {
                    itemsBit |= 0x20;
                } else if ("105".equals(item)) {
                    itemsBit |= 0x40;
                } else if ("103".equals(item)) {
                    itemsBit |= 0x4;
                } else if ("104".equals(item)) {
                    itemsBit |= 0x8;
                } else if ("107".equals(item)) {
                    itemsBit |= 0x200;
                } else if ("5".equals(item)) {
                    itemsBit |= 0x400;
                } else if ("207".equals(item)) {
                    itemsBit |= 0x100000;
                }
            }
        }

        return itemsBit;
    }

    @Override
    public void onAutoClearNotify(int items) {
        if (assertMe()) {
            return;
        }

        SafeModeLog.log(4, LOG_TAG, "autoClearNotify received", null);
        updateRepairItems(items);
        boolean finished = (items & 1) != 0;
        if (finished) {
            afterSafeMode();
        }
        reportAutoClear(items);
    }

    /**
     * Ends safe mode without recording repair items, then queues a reinstall report.
     */
    @Override
    public void onUpdateNotify() {
        if (assertMe()) {
            return;
        }

        SafeModeLog.log(LOG_LEVEL_WARN, LOG_TAG, "updateNotify received", null);
        afterSafeMode();
        markReinstallReported();
    }

    /**
     * Both arguments are ignored; this just dispatches any pending record when assertMe allows it.
     */
    private void reportPendingNow(String logTag, int logLevel) {
        if (assertMe()) {
            return;
        }

        dispatchReportRecord();
    }

    /**
     * Stamps lastOpTime and arms a clock for the configured start duration. When it fires and this
     * clock is still current, a crash count that was above zero when armed and has not risen since
     * is cleared, along with the tag files and the enter-now flag. The callback then dispatches
     * any pending report. idCode is not used.
     */
    private void startSafeModeClock(final String logTag, final int logLevel, final int idCode) {
        lastOpTime = System.currentTimeMillis();

        clock = SimpleClock.set(0L,
                configFile.getLong(KEY_START_DURATION, START_DURATION_DEFAULT),
                new OnClockListener() {
                    @Override
                    public boolean onClockArrived(Clock clock) {
                        // A later startSafeModeClock call replaces the field, so an older clock
                        // that still fires is ignored here.
                        if (clock != SafeModeManagerClient.this.clock) {
                            SafeModeLog.log(4, LOG_TAG, "clock arrived but it is expired", null);
                            return false;
                        }

                        int count = SafeModePre.getInt(KEY_CRASH_COUNT, 0);

                        // logLevel carries the crash count from scheduleCrashCheck. For example,
                        // armed at 2 and still 2 the check passes; armed at 0 it never passes.
                        if (logLevel > 0 &&
                                count <= logLevel) {
                            SafeModeLog.log(4, LOG_TAG, "safeModeSuccCheck success", null);

                            setCrashCountValue(0);
                            // 清空TAG，记录恢复成功
                            deleteTagFiles();
                            clearEnterNow();
                        }

                        reportPendingNow(logTag, 0);

                        return false;
                    }
                });
        SafeModeLog.log(4, LOG_TAG, "clock begin", null);
    }

    /**
     * Writes every numeric limit, falling back to its default when the key is missing, so an
     * update without a key resets that limit rather than keeping the old value. Crash-clear and
     * repair items change only when present and different. Push items are applied only in the main
     * process.
     */
    private void applyConfig(Map<String, Long> longValues, Map<String, String> stringValues) {
        try {
            if (assertMe()) {
                return;
            }

            SafeModeLog.log(4, LOG_TAG, "config updating", null);

            Long crashMax = longValues.get(KEY_CRASH_MAX);
            configFile.putInt(KEY_CRASH_MAX, crashMax == null ? CRASH_MAX_DEFAULT : crashMax.intValue());
            Long startDuration = longValues.get(KEY_START_DURATION);
            configFile.putLong(KEY_START_DURATION, startDuration == null ? START_DURATION_DEFAULT : startDuration.longValue());
            Long restartThreshold = longValues.get(KEY_RESTART_DURATION_THRESHOLD);
            configFile.putLong(KEY_RESTART_DURATION_THRESHOLD, restartThreshold == null ? 0L : restartThreshold.longValue());
            Long restartMaxTimes = longValues.get(KEY_RESTART_MAX_TIMES);
            configFile.putLong(KEY_RESTART_MAX_TIMES, restartMaxTimes == null ? RESTART_MAX_TIMES_DEFAULT : restartMaxTimes.longValue());
            Long normalCrashMax = longValues.get(KEY_NORMAL_CRASH_MAX);
            configFile.putInt(KEY_NORMAL_CRASH_MAX, normalCrashMax == null ? NORMAL_CRASH_MAX_DEFAULT : normalCrashMax.intValue());
            Long loginFailMax = longValues.get(KEY_LOGIN_FAIL_MAX);
            configFile.putInt(KEY_LOGIN_FAIL_MAX, loginFailMax == null ? LOGIN_FAIL_MAX_DEFAULT : loginFailMax.intValue());
            Long apiLevelDelete = longValues.get(KEY_API_LEVEL_DELETE);
            configFile.putInt(KEY_API_LEVEL_DELETE, apiLevelDelete == null ? API_LEVEL_DELETE_DEFAULT : apiLevelDelete.intValue());
            Long tagFileExpire = longValues.get(KEY_TAG_FILE_EXPIRE_TIME);
            configFile.putLong(KEY_TAG_FILE_EXPIRE_TIME, tagFileExpire == null ? TAG_FILE_EXPIRE_DEFAULT : tagFileExpire.longValue());

            String crashClearItems = stringValues.get(KEY_CRASH_CLEAR_ITEMS);
            if (crashClearItems != null) {
                String oldCrashClearItems = configFile.getString(KEY_CRASH_CLEAR_ITEMS, "");
                if (!crashClearItems.equals(oldCrashClearItems)) {
                    SafeModeLog.log(4, LOG_TAG, "crash_clear_items change from " + oldCrashClearItems + " to " + crashClearItems, null);
                    configFile.putString(KEY_CRASH_CLEAR_ITEMS, crashClearItems);
                }
            }

            String repairItems = stringValues.get(KEY_REPAIR_ITEMS);
            if (repairItems != null) {
                String oldRepairItems = configFile.getString(KEY_REPAIR_ITEMS, "");
                if (!repairItems.equals(oldRepairItems)) {
                    SafeModeLog.log(4, LOG_TAG, "repair_items change from " + oldRepairItems + " to " + repairItems, null);
                    configFile.putString(KEY_REPAIR_ITEMS, repairItems);
                }
            }

            configFile.putString(KEY_DOWNLOAD_URL, stringValues.get(KEY_DOWNLOAD_URL));

            String loginFailClearItems = stringValues.get(KEY_LOGIN_FAIL_CLEAR_ITEMS);
            configFile.putString(KEY_LOGIN_FAIL_CLEAR_ITEMS, loginFailClearItems == null ? "" : loginFailClearItems);

            String pushItems = stringValues.get(KEY_PUSH_ITEMS);
            if (pushItems != null && ProcessUtils.isMainProcess(context)) {
                SafeModeLog.log(4, LOG_TAG,
                        "PUSH_ITEMS change from " + SafeModePre.getString(KEY_PUSH_ITEMS, "") + " to " + pushItems, null);
                configFile.putString(KEY_PUSH_ITEMS, pushItems);
                // Push items are parsed and filtered against the last repair record before
                // listeners see them.
                applyConfigRestrictions(parseItemBits(pushItems.split("\\|")));
            }

            // Nothing is written if an earlier step throws; that exception is logged.
            configFile.save();
        } catch (Exception e) {
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, "applyConfig", e);
        }
    }

    /**
     * Reads the SafeModeSetting sub-map, parses the numeric strings to longs and passes both maps
     * to applyConfig. A value that is not a String or not a number aborts the whole update and is
     * logged, so nothing is applied.
     */
    public void updateConfig(Map<String, Map<String, Object>> config) {
        if (assertMe()) {
            return;
        }

        try {
            if (config != null && config.containsKey(SAFE_MODE_SETTING_KEY)) {
                Map<String, Object> settings = config.get(SAFE_MODE_SETTING_KEY);
                if (settings != null) {
                    Map<String, Long> longValues = new HashMap<>(config.size());
                    Map<String, String> stringValues = new HashMap<>(config.size());

                    String crashMax = (String) settings.get(KEY_CRASH_MAX);
                    if (crashMax != null) {
                        longValues.put(KEY_CRASH_MAX, Long.parseLong(crashMax));
                    }
                    // 时间配置以秒下发，保存为毫秒
                    String startDuration = (String) settings.get(KEY_START_DURATION);
                    if (startDuration != null) {
                        longValues.put(KEY_START_DURATION, Long.parseLong(startDuration) * 1000L);
                    }
                    String tagFileExpire = (String) settings.get(KEY_TAG_FILE_EXPIRE_TIME);
                    if (tagFileExpire != null) {
                        // For example "43200" seconds becomes 43200000 ms, the 12-hour default.
                        longValues.put(KEY_TAG_FILE_EXPIRE_TIME, Long.parseLong(tagFileExpire) * 1000L);
                    }
                    String crashClearItems = (String) settings.get(KEY_CRASH_CLEAR_ITEMS);
                    if (crashClearItems != null) {
                        stringValues.put(KEY_CRASH_CLEAR_ITEMS, crashClearItems);
                    }
                    String repairItems = (String) settings.get(KEY_REPAIR_ITEMS);
                    if (repairItems != null) {
                        stringValues.put(KEY_REPAIR_ITEMS, repairItems);
                    }
                    String downloadUrl = (String) settings.get(KEY_DOWNLOAD_URL);
                    if (downloadUrl != null) {
                        stringValues.put(KEY_DOWNLOAD_URL, downloadUrl);
                    }
                    String loginFailClearItems = (String) settings.get(KEY_LOGIN_FAIL_CLEAR_ITEMS);
                    if (loginFailClearItems != null) {
                        stringValues.put(KEY_LOGIN_FAIL_CLEAR_ITEMS, loginFailClearItems);
                    }
                    String pushItems = (String) settings.get(KEY_PUSH_ITEMS);
                    if (pushItems != null) {
                        stringValues.put(KEY_PUSH_ITEMS, pushItems);
                    }
                    String loginFailMax = (String) settings.get(KEY_LOGIN_FAIL_MAX);
                    if (loginFailMax != null) {
                        longValues.put(KEY_LOGIN_FAIL_MAX, Long.parseLong(loginFailMax));
                    }
                    String restartThreshold = (String) settings.get(KEY_RESTART_DURATION_THRESHOLD);
                    if (restartThreshold != null) {
                        longValues.put(KEY_RESTART_DURATION_THRESHOLD, Long.parseLong(restartThreshold));
                    }
                    String restartMaxTimes = (String) settings.get(KEY_RESTART_MAX_TIMES);
                    if (restartMaxTimes != null) {
                        longValues.put(KEY_RESTART_MAX_TIMES, Long.parseLong(restartMaxTimes));
                    }
                    String normalCrashMax = (String) settings.get(KEY_NORMAL_CRASH_MAX);
                    if (normalCrashMax != null) {
                        longValues.put(KEY_NORMAL_CRASH_MAX, Long.parseLong(normalCrashMax));
                    }
                    String apiLevelDelete = (String) settings.get(KEY_API_LEVEL_DELETE);
                    if (apiLevelDelete != null) {
                        longValues.put(KEY_API_LEVEL_DELETE, Long.parseLong(apiLevelDelete));
                    }

                    applyConfig(longValues, stringValues);
                }
            }
        } catch (NumberFormatException e) {
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, "updateCfg", e);
        } catch (Exception e) {
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, "updateCfg", e);
        }
    }

    /**
     * Applies clear requests persisted by earlier runs, then resets each flag so each clear runs
     * only once.
     */
    private void doClearAppBizData() {
        if (SafeModePre.getBoolean(KEY_CLEAR_APP_BIZ_DATA, false)) {
            SafeModeOp.clearAll(context, CLEAR_PATHS);
            clearAppBizData(false);
        }

        if (SafeModePre.getBoolean(KEY_CLEAR_APP_DATA, false)) {
            SafeModeOp.clearAll(context, "lib");
            setClearFlag(false, true);
        }
    }

    /**
     * Removes every stored account and deletes the tk_file database and its -journal file. Any
     * exception stops the loop and is logged. The deletes repeat for each account, and with no
     * accounts nothing is deleted.
     */
    private void clearLoginData() {
        try {
            /** Login */
            List<AccountInfo> accounts = AccountDB.getAllAccounts();
            if (accounts != null) {
                for (AccountInfo account : accounts) {
                    AccountDB.removeAccount(account.getNameAccount());

                    if (tkFilePath == null) {
                        tkFilePath = context.getDatabasePath(TK_FILE_NAME).getPath();
                    }

                    FileUtils.deleteFile(new File(tkFilePath));
                    FileUtils.deleteFile(new File(tkFilePath + "-journal"));
                }
            }
        } catch (Exception e) {
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, "clear login data failed", e);
        }
    }

    /**
     * Despite the name, returns the running processes that share this app's UID, including this
     * one; other UIDs and null entries are removed. It returns null when the ActivityManager or
     * its list is unavailable.
     */
    private Collection<RunningAppProcessInfo> getOtherProcesses() {
        Collection<RunningAppProcessInfo> appProcessInfos = null;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null) {
            appProcessInfos = am.getRunningAppProcesses();
            if (appProcessInfos != null) {
                int myUid = Process.myUid();
                for (Iterator<RunningAppProcessInfo> it = appProcessInfos.iterator(); it.hasNext(); ) {
                    ActivityManager.RunningAppProcessInfo appProcess = it.next();
                    if (appProcess != null && appProcess.uid == myUid) continue;
                    it.remove();
                }
            }
        }

        return appProcessInfos;
    }

    /**
     * Only checks that the external files directory exists; it returns null when there is no
     * external storage.
     */
    private File getExternalFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;
        File file;
        File dir = context.getExternalFilesDir(null);
        if (dir != null && dir.exists()) {
            file = new File(dir, fileName);
        } else {
            file = null;
        }

        return file;
    }

    /**
     * Persists a request to enter safe mode on the next start. Zero bits are ignored, and so is a
     * call from a process whose name is unknown or contains ":service".
     */
    public void markEnterNow(int displayBits) {
        if (displayBits == 0) {
            return;
        }

        try {
            String processName = ProcessUtils.getProcessName(context);
            if (processName == null || processName.contains(SERVICE_PROCESS_SUFFIX)
                    ) {
                return;
            }

            SafeModePre.putBoolean(KEY_ENTER_NOW, true).commit();
            SafeModePre.putInt(KEY_ENTER_NOW_BIT, displayBits).commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms the start-window clock only when no enter tag is set, passing the current crash count
     * as the value the success check compares against.
     */
    public void scheduleCrashCheck() {
        if (assertMe()) {
            return;
        }

        if (!isEnterTagSet()) {
            int crashCount = SafeModePre.getInt(KEY_CRASH_COUNT, 0);
            startSafeModeClock("", crashCount, 0);
        }
    }

    /**
     * Defaults to code "1", so with no configured value this returns 0x10. A configured empty
     * string returns NO_BITS.
     */
    private int getCrashClearBits() {
        if (assertMe()) {
            return NO_BITS;
        }

        int itemsBit = NO_BITS;

        String itemCrashString = configFile.getString(KEY_CRASH_CLEAR_ITEMS, ITEM_CODE_1);
        if (itemCrashString != null && itemCrashString.length() > 0) {
            String[] crashItems = itemCrashString.split("\\|");
            itemsBit = parseItemBits(crashItems);
        }

        return itemsBit;
    }

    /**
     * Returns NO_BITS when no repair items are configured.
     */
    private int getRepairBits() {
        int itemsBit = NO_BITS;
        String itemRepairString = configFile.getString(KEY_REPAIR_ITEMS, "");
        if (itemRepairString != null && itemRepairString.length() > 0) {
            String[] repairItems = itemRepairString.split("\\|");
            itemsBit = parseItemBits(repairItems);
        }
        return itemsBit;
    }

    public void resetDbFailCount() {
        dbFailCount = 0;
    }

    /**
     * Maps each repair bit in the last record to its clear bit (0x200 to 0x100000, 0x4 to 0x10000,
     * 0x20 to 0x40000, 0x8 to 0x20000, 0x40 to 0x80000) and sends those to listeners. It then
     * rewrites the record via updateRepairItems(0) and returns true only when that record parses
     * to no bits.
     */
    public boolean applyLastRepairItems() {
        int lastRepairBits = getLastRepairItems();
        // 上次修复过的项换成对应的清除项
        int clearBits = (lastRepairBits & 0x200) != 0 ? 0x100000 : NO_BITS;
        if ((lastRepairBits & 0x4) != 0) {
            clearBits |= 0x10000;
        }
        if ((lastRepairBits & 0x20) != 0) {
            clearBits |= 0x40000;
        }
        if ((lastRepairBits & 0x8) != 0) {
            clearBits |= 0x20000;
        }
        if ((lastRepairBits & 0x40) != 0) {
            clearBits |= 0x80000;
        }
        applyConfigRestrictions(clearBits);
        updateRepairItems(0);
        return !isForbidden();
    }

    /**
     * Both values are reset so getDisplayBit and getAutoClearBits treat the next start as normal.
     */
    public void clearEnterNow() {
        SafeModePre.putBoolean(KEY_ENTER_NOW, false).commit();
        SafeModePre.putInt(KEY_ENTER_NOW_BIT, 0).commit();
    }

    public long getRestartMaxTimes() {
        if (assertMe()) {
            return 0L;
        }

        return configFile.getLong(KEY_RESTART_MAX_TIMES, RESTART_MAX_TIMES_DEFAULT);
    }

    /**
     * True while any repair item from the last recovery is still recorded.
     */
    public boolean isForbidden() {
        int lastRepairBits = getLastRepairItems();
        SafeModeLog.log(4, LOG_TAG, "forbidden bit=" + lastRepairBits,
                null);

        return lastRepairBits != 0;
    }

    public boolean isSafeModeEnabled() {
        return safeModeEnabled;
    }

    /**
     * Matches any process whose name contains ":service"; an unknown name counts as not a service
     * process.
     */
    public boolean isServiceProcess() {
        String processName = ProcessUtils.getProcessName(context);
        if (processName == null) {
            return false;
        }

        return processName.contains(SERVICE_PROCESS_SUFFIX);
    }

    /**
     * Defaults to code "2", which parses to 0x2 when no value is configured.
     */
    public int getLoginFailClearBits() {
        if (assertMe()) {
            return NO_BITS;
        }

        int itemsBit = NO_BITS;

        String itemLoginFailString = configFile.getString(KEY_LOGIN_FAIL_CLEAR_ITEMS,
                ITEM_CODE_2);
        if (itemLoginFailString != null && itemLoginFailString.length() > 0) {
            String[] loginFailItems = itemLoginFailString.split("\\|");
            itemsBit = parseItemBits(loginFailItems);
        }

        return itemsBit;
    }

    /**
     * Runs only when the failure count sits exactly at the limit. An empty item list falls back to
     * 0x2, and bit 0x2 clears login data. A report is queued only when the bits encode to at least
     * one code.
     */
    public void clearOnLoginFail() {
        if (assertMe()) {
            return;
        }

        if (isLoginFailLimitReached()) {
            SafeModeLog.log(4, LOG_TAG, "loginFailClear now", null);
            int loginFailClearBit = getLoginFailClearBits();
            if (loginFailClearBit == NO_BITS) {
                loginFailClearBit = 0x2;
            }

            if ((loginFailClearBit & 0x2) == 0x2) {
                clearLoginData();
            }

            String report_items = buildReportItems(loginFailClearBit);
            if (report_items.length() == 0) {
                return;
            }

            SafeModePre.putString(KEY_REPORT_RECORD, REPORT_AUTO_CLEAR_LOGIN + "#" +
                    report_items).commit();
        }
    }

    /**
     * Increments the persisted count. With the default limit of 3, failure 4 kills all processes,
     * and failure 5 or later sets the count back to 3 and enters safe mode with the LOGIN_FAIL
     * scene.
     */
    public void onLoginFailed() {
        if (assertMe()) {
            return;
        }

        int failCount = SafeModePre.getInt(KEY_B2_FAIL_COUNT, 0);
        SafeModePre.putInt(KEY_B2_FAIL_COUNT, ++failCount).commit();
        int maxFailCount = configFile.getInt(KEY_LOGIN_FAIL_MAX, LOGIN_FAIL_MAX_DEFAULT);

        if (failCount > maxFailCount + 1) {
            WnsTracer.trace(4, LOG_TAG, "login fail limited count=" + failCount +
                    ", entering safemode", null);
            SafeModePre.putInt(KEY_B2_FAIL_COUNT, maxFailCount).commit();
            enterSafeMode(7, SafeModeConst.SafeModeScene.LOGIN_FAIL);
        } else if (failCount == maxFailCount + 1) {
            SafeModeLog.log(4, LOG_TAG, "login fail limited count=" + failCount +
                    ", suicide " +
                    "now", null);
            killAllProcesses();
        }
    }

    /**
     * Reports a pending record when the count had reached the limit, then drops the count and
     * deletes the tag files so a login-failure safe mode does not persist.
     */
    public void onLoginSuccess() {
        if (assertMe()) {
            return;
        }

        SafeModeLog.log(4, LOG_TAG, "login success, clear fail count", null);

        int count = SafeModePre.getInt(KEY_B2_FAIL_COUNT, 0);
        if (count >= configFile.getInt(KEY_LOGIN_FAIL_MAX, LOGIN_FAIL_MAX_DEFAULT)) {
            reportPendingRecord();
        }
        SafeModePre.remove(KEY_B2_FAIL_COUNT).commit();
        deleteTagFiles();
    }

    /**
     * Defaults to true; enterSafeMode sets it to false when the service process wrote the tag.
     */
    public boolean shouldStartWns() {
        return SafeModePre.getBoolean(KEY_SHOULD_START_WNS, true);
    }

    /**
     * From a process that is neither main nor service, listeners are notified instead of a tag
     * being written. Otherwise the tag fields that loadTagFile later checks are saved, the start
     * flag is set by process kind, and every same-UID process is killed. Any throwable is logged,
     * not rethrown.
     */
    public void enterSafeMode(int flags, SafeModeConst.SafeModeScene scene) {
        try {
            if (assertMe()) {
                return;
            }
            if (inSafeMode) {
                SafeModeLog.log(8, LOG_TAG, "is in safe mode, can not enter safemode again", null);
                return;
            }

            SafeModeLog.log(8, LOG_TAG, ProcessUtils.getProcessName(context) + " begins write enter tag,DisplayBit=" + Integer.toBinaryString(flags) + ",scene=" + scene, null);
            // 其他外围进程，触发wns进程SafeMode
            if (!ProcessUtils.isMainProcess(context)
                    && !isServiceProcess()) {
                SafeModeLog.log(8, LOG_TAG, "trigger tag , process=" + ProcessUtils.getProcessName(context), null);

                for (SafeModeListener l : safeModeListeners) {
                    if (l != null) {
                        l.onSafeModeTriggered();
                    }
                }

            } else {
                // Every field loadTagFile checks must be written here, including device id, qua
                // and record time; a missing one makes the tag be cleared on the next load.
                tagFile.putBoolean(KEY_ENTER_TAG, true);

                tagFile.putLong(KEY_DISPLAY_TAG, (long) flags);

                tagFile.putString(KEY_SCENE, scene.name());
                tagFile.putString(KEY_PROCESS_NAME, ProcessUtils.getProcessName(context));
                String deviceId = getAndroidId();
                if (deviceId != null) {
                    tagFile.putString(KEY_DEVICE_ID, deviceId);
                }
                String qua = getAppVersionName(context);
                if (qua != null) {
                    tagFile.putString(KEY_QUA, qua);
                }

                tagFile.putLong(KEY_RECORD_TIME, System.currentTimeMillis());

                // Saved before the kill below, because the kill ends this process.
                tagFile.save();

                if (isServiceProcess()) {
                    SafeModePre.putBoolean(KEY_SHOULD_START_WNS, false).commit();
                } else {
                    SafeModePre.putBoolean(KEY_SHOULD_START_WNS, true).commit();
                }

                killAllProcesses();
            }
        } catch (Throwable e) {
            SafeModeLog.log(LOG_LEVEL_ERROR, LOG_TAG, "", e);
        }
    }

    /**
     * Prefers the internal files directory and falls back to external storage only when internal
     * is unusable; it returns null when neither is available.
     */
    private File getTagFile(final String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        File file = getInternalFile(fileName);
        SafeModeLog.log(4, LOG_TAG, "internal path=" + (file == null ? null : file
                .getAbsolutePath()), null);
        if (file == null) {
            file = getExternalFile(fileName);
            SafeModeLog.log(4, LOG_TAG, "external path=" + (file == null ?
                    null : file.getAbsolutePath()), null);
        }

        return file;
    }

    @Override
    public int onCrashEvent(long startTime, long crashTime, SafeModeConst.CrashType type) {
        if (assertMe()) {
            return NO_BITS;
        }

        if (clock != null) {
            SimpleClock.cancel(clock);
        }

        long duration_config = configFile.getLong(KEY_START_DURATION, START_DURATION_DEFAULT);
        long timeFromStart = crashTime - startTime;

        SafeModeLog.log(4, LOG_TAG, "event happen time  from start =" + timeFromStart, null);
        int eventCount = SafeModePre.getInt(KEY_CRASH_COUNT, 0);
        int config_max = configFile.getInt(KEY_CRASH_MAX, CRASH_MAX_DEFAULT);
        SafeModeLog.log(4, LOG_TAG, "event inc,eventCount=" + eventCount + ",config_max=" + config_max, null);

        if (timeFromStart <= duration_config) {
            SafeModeLog.log(
                    4,
                    LOG_TAG,
                    "event time is in " + duration_config + " ms since start  by startTime, so count inc",
                    null);
            setCrashCountValue(++eventCount);
        } else if (lastOpTime != -1 && (crashTime - lastOpTime) <= duration_config) {
            SafeModeLog.log(4, LOG_TAG, "event time is in " + duration_config + " ms since start  by opTime, so count inc", null);
            setCrashCountValue(++eventCount);
        }

        if (SafeModePre.getInt(KEY_CRASH_COUNT, 0) >= (config_max + 1)) {
            SafeModeConst.SafeModeScene realType;
            switch (type) {
                case JAVA_CRASH:
                    realType = SafeModeConst.SafeModeScene.START_CRASH_JAVA;
                    break;
                case NATIVE_CRASH:
                    realType = SafeModeConst.SafeModeScene.START_CRASH_NATIVE;
                    break;
                default:
                    realType = SafeModeConst.SafeModeScene.UNKNOWN;
                    break;
            }
            setCrashCountValue(config_max);
            enterSafeMode(7, realType);
        }

        return NO_BITS;
    }

    /**
     * Removes the key for 0, so getInt later returns its default of 0, then tells listeners the
     * old and new values.
     */
    private void setCrashCountValue(int count) {
        int oldCount = SafeModePre.getInt(KEY_CRASH_COUNT, 0);

        if (count == 0) {
            SafeModePre.remove(KEY_CRASH_COUNT).commit();
        } else {
            SafeModePre.putInt(KEY_CRASH_COUNT, count).commit();
        }

        notifyCrashCountChanged(oldCount, count);
    }

    /**
     * Merges new items into the stored last-repair record. A clear bit in items_bitmap removes its
     * paired repair bit, and a repair bit in items_bitmap adds itself and removes its clear bit.
     * For example stored "103|" and items 0x10000 give 0 and store an empty string.
     */
    private synchronized void updateRepairItems(int items_bitmap) {
        String repair_items_last_op = SafeModePre.getString(KEY_LAST_REPAIR_ITEMS, "");
        if (repair_items_last_op.length() > 0) {
            String[] last_items_apply = repair_items_last_op.split("\\|");
            int repair_bit_last_apply = parseItemBits(last_items_apply);
            if ((repair_bit_last_apply & 0x200) != 0 && (items_bitmap & 0x100000) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x200);
            }
            if ((repair_bit_last_apply & 0x4) != 0 && (items_bitmap & 0x10000) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x4);
            }
            if ((repair_bit_last_apply & 0x20) != 0 && (items_bitmap & 0x40000) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x20);
            }
            if ((repair_bit_last_apply & 0x8) != 0 && (items_bitmap & 0x20000) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x8);
            }
            if ((repair_bit_last_apply & 0x40) != 0 && (items_bitmap & 0x80000) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x40);
            }
            // MARK some items we have already do
            if ((items_bitmap & 0x200) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x100000);
                repair_bit_last_apply |= 0x200;
            }
            if ((items_bitmap & 0x4) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x10000);
                repair_bit_last_apply |= 0x4;
            }
            if ((items_bitmap & 0x20) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x40000);
                repair_bit_last_apply |= 0x20;
            }
            if ((items_bitmap & 0x8) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x20000);
                repair_bit_last_apply |= 0x8;
            }
            if ((items_bitmap & 0x40) != 0) {
                repair_bit_last_apply = repair_bit_last_apply & (~0x80000);
                repair_bit_last_apply |= 0x40;
            }
            // When a record exists, only the adjusted old bits and the newly marked repair bits
            // are kept; other new bits, such as clear bits, are not added.
            items_bitmap = repair_bit_last_apply;
        }
        // mask same items
        items_bitmap &= ~0x400;
        items_bitmap &= ~0x80;
        items_bitmap &= ~0x100;
        items_bitmap &= ~0x10;
        // These bits, like 0x1, are never stored in the record. When no record existed, the masked
        // input is stored directly.
        items_bitmap &= ~0x2;

        // do record
        SafeModePre.putString(KEY_LAST_REPAIR_ITEMS, encodeItems(items_bitmap)).commit();
    }

    /**
     * Deleting the tag files makes the next start a normal one; WnsProtect history is cleared as
     * well.
     */
    private void afterSafeMode() {
        SafeModeLog.log(LOG_LEVEL_WARN, LOG_TAG, "afterSafeMode...", null);
        deleteTagFiles();
        WnsProtect.clearHistory();
    }

    /**
     * 返回true表示跳过安全模式处理
     */
    private boolean assertMe() {
        if (context == null) {
            return true;
        }

        if (safeModeEnabled) {
            SafeModeLog.log(LOG_LEVEL_WARN, LOG_TAG, "assertMe,safe mode opened",
                    null);
            return false;
        }

        if (debugOrRdmCache == null) {
            boolean isDebugOrRdm = isDebuggable();
            SafeModeLog.log(4, LOG_TAG, "assertMe=" + isDebugOrRdm, null);
            debugOrRdmCache = isDebugOrRdm;
            SafeModeLog.log(LOG_LEVEL_WARN, LOG_TAG, "assertMe,is rdm or debug =" + debugOrRdmCache, null);
        }

        return debugOrRdmCache;
    }

    /**
     * Sets the biz-data flag that doClearAppBizData acts on when the next instance is built.
     */
    public void clearAppBizData(boolean clear) {
        setClearFlag(clear, false);
    }

    /**
     * allAppData selects the clear-app-data key; otherwise the biz-data key is written.
     */
    public void setClearFlag(boolean clear, boolean allAppData) {
        SafeModePre.putBoolean(allAppData ? KEY_CLEAR_APP_DATA : KEY_CLEAR_APP_BIZ_DATA, clear).commit();
    }

    /**
     * The set is created on first use and synchronized for add and remove; notifyCrashCountChanged
     * iterates over a copy.
     */
    public void addCrashCountListener(CrashCountListener listener) {
        if (crashCountListeners == null) {
            crashCountListeners = Collections.synchronizedSet(new HashSet<>());
        }
        crashCountListeners.add(listener);
    }

    /**
     * Receives the old and new persisted crash count each time setCrashCountValue changes it.
     */
    public interface CrashCountListener {
        void onCrashCountChanged(int oldCount, int newCount);
    }
}
