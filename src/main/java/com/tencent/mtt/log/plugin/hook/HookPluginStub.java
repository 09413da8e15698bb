package com.tencent.mtt.log.plugin.hook;

import com.tencent.mtt.hookplugin.IHookEntry;
import com.tencent.mtt.hookplugin.ILogger;
import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.PluginHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HookPluginStub implements ILogger, HookPlugin {
    private static final String TAG = "LOGSDK_JavaHookPluginStub";
    
    /**
     * Set by setEntryClass and instantiated by initEntry, which fails with code 2008 while it is
     * null.
     */
    public Class entryClass;
    public ILogger logger;
    /**
     * Stays null until initEntry succeeds; doHook returns early while it is null.
     */
    public IHookEntry hookEntry;
    /**
     * Replaced on each doHook that gets past its checks, even if the config then fails to parse.
     */
    public HookCallback callback;
    /**
     * Last config passed to hook; stored only after hook returns, so a config that fails with a
     * JSONException is not marked as applied and can be tried again.
     */
    public String jsonConfig;
    
    /**
     * Returned as is by getBlockedPackages.
     */
    public static final String[] blockedPackages = new String[]{
            "com.taobao.android.dexposed",
            "me.weishu.epic"
    };
    
    public HookPluginStub(ILogger logger) {
        // The host logger that receives everything the hook entry logs while the plugin is
        // enabled.
        this.logger = PluginHolder.checkNotNull(logger);
    }
    
    @Override
    public int getLevel() {
        return level;
    }
    
    public int level = 0;
    @Override
    public void setLevel(int level) {
        this.level = level;
    }
    
    @Override
    public int getVersion() {
        return 1;
    }
    
    @Override
    public String getPackageName() {
        return "com.tencent.mtt.hookplugin";
    }
    
    @Override
    public int getType() {
        return 1;
    }
    
    @Override
    public String getDirName() {
        return getPackageName();
    }
    
    /**
     * Volatile so status written on one thread is seen by readers on others.
     */
    public volatile int status = 0;
    
    @Override
    public int getStatus() {
        return status;
    }
    
    @Override
    public void setStatus(int status) {
        this.status = status;
    }
    
    @Override
    public void log(String level, String msg) {
        // The entry calls back here because initEntry registers this stub as its logger; messages
        // are dropped while disabled.
        if (!enabled.get()) {
            Logger.debug(TAG, "log, plugin disabled");
            return;
        }
        
        logger.log(level, msg);
    }
    
    @Override
    public String getApkName() {
        return "hookplugin.apk";
    }
    
    @Override
    public String[] getBlockedPackages() {
        return blockedPackages;
    }
    
    @Override
    public String getEntryClassName() {
        return "com.tencent.mtt.hookplugin.HookEntryImpl";
    }
    
    /**
     * Starts false, so logging and doHook do nothing until setEnabled(true).
     */
    public final AtomicBoolean enabled = new AtomicBoolean(false);
    
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }
    
    @Override
    public void initEntry() throws SdkException2 {
        if (this.entryClass == null) {
            throw new SdkException2(2008, "ERROR_ENTRY_CLASS_NULL");
        }
        
        try {
            // newInstance needs an accessible no-argument constructor; its failures are turned
            // into SdkException2 codes 2009 and 2010 below.
            hookEntry = (IHookEntry) entryClass.newInstance();
            // Routes the entry's logging through this stub so the enabled flag can gate it.
            hookEntry.setLogger(this);
            
        } catch (IllegalAccessException e) {
            throw new SdkException2(2009, "ERROR_ENTRY_CLASS_NOT_ACCESSIBLE");
        } catch (InstantiationException e) {
            throw new SdkException2(2010, "ERROR_ENTRY_CLASS_INSTANTIATION_FAILED");
        }
    }
    
    @Override
    public void doHook(HookCallback callback, String jsonConfig) throws JSONException {
        if (!enabled.get()) {
            Logger.debug(TAG, "doHook, plugin disabled");
            return;
        }
        
        // The same config string as the last one applied is skipped, so repeated calls do not hook
        // twice; the first call always passes since the field starts null.
        if (this.jsonConfig != null && this.jsonConfig.equals(jsonConfig)) {
            Logger.debug(TAG, "doHook, same jsonConfig as last time, return");
            return;
        }
        
        if (hookEntry == null) {
            Logger.error(TAG, "doHook, hook entry is null");
            return;
        }
        
        Logger.debug(TAG, "doHook, jsonConfig: " + jsonConfig);
        this.callback = callback;
        // The config must be a JSON array; a parse failure propagates as JSONException before hook
        // is called.
        JSONArray jsonArray = new JSONArray(jsonConfig);
        hookEntry.hook(jsonArray);
        this.jsonConfig = jsonConfig;
    }
    
    @Override
    public void setEntryClass(Class entryClass) {
        this.entryClass = entryClass;
    }
    
    @Override
    public void logRunningInfo(String logText, String tag) {
        if (!enabled.get()) {
            Logger.debug(TAG, "logRunningInfo, plugin disabled");
            return;
        }
        
        logger.logRunningInfo(logText, tag);
    }
    
    @Override
    public void logData(String tag, JSONObject data) {
        if (!enabled.get()) {
            Logger.debug(TAG, "logData, plugin disabled");
            return;
        }
        
        logger.logData(tag, data);
        // After the data is logged, the callback from the latest doHook learns that a hooked
        // method ran.
        if (callback != null) {
            callback.onHookedMethodCalled();
        }
    }
    
}
