/*
 * Static entry point of the logging SDK. The level methods echo a message to logcat when
 * logEnabled is set and, except verbose, pass it to LogWriterManager.INSTANCE.log with a level
 * number and a label, which is either the encoded tag or a fixed string. addTagFilter registers
 * business tags with LogWriterManager, and encodeTag reads them back through getBusinessTag. The
 * upload methods build a PluginConfig from an UploadSetting and queue it on
 * UploadManager.INSTANCE; only uploadLogs flushes first. The remaining methods forward settings
 * and state to SdkLauncher, SdkSettings, HostInfoManager, TagLogCleaner and LogSdkExt.
 */
package com.tencent.mtt.log.access;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.config.TagLogCleaner;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.settings.SdkSettings;
import com.tencent.mtt.log.internal.upload.UploadManager;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.util.CollectionUtil;
import com.tencent.mtt.log.util.TextCodec;

import java.util.List;
import java.util.Map;


public class Logs {
	
    /**
     * Controls only the android.util.Log echo. Calls to LogWriterManager still run when it is
     * false, except in verbose, which has nothing else to do. It is public and non-volatile, and
     * setLogEnabled writes it.
     */
    public static boolean logEnabled = true;
    
	/**
	 * Characters a business name may not contain; addTagFilter rejects a name holding any of them,
	 * checked through TextCodec.containsAny.
	 */
	public static final String[] reservedTagChars = {
			" ", "\\", "/", "~", "!", "@", "#", "$", "%", "^", "&", 
			"*", "(", ")", "-", "_", "=",
			"+", "|", "?", ".", ",", ":", ";", "'",
			"{", "}",
			"[", "]", 
			"<", ">"
		};

	
	
	/**
	 * Returns LogWriterManager's business tag for the raw tag. The level methods and logException
	 * pass this result as the label argument of log.
	 */
	public static String encodeTag(final String tag) {
		return LogWriterManager.INSTANCE.getBusinessTag(tag);
	}
	
	/**
	 * Only calls SdkLauncher.exit(); nothing else happens here.
	 */
	public static void start()
	{
		SdkLauncher.exit();
	}
	
	/**
	 * Same as initWithOption with a null option; both go to SdkLauncher.coreInit.
	 */
	public static void init(Context context, String pid, String qua, String did) 
	{
		SdkLauncher.coreInit(context, pid, qua, did, null);
	}
	
	public static void initWithOption(Context context, String pid, String qua, String did, String option)
	{
		SdkLauncher.coreInit(context, pid, qua, did, option);
	}
	
	
	/**
	 * Drops the message when msg or tag is null or empty, since TextUtils.isEmpty covers both
	 * cases. Otherwise it echoes to logcat if enabled and passes level 2, with the encoded tag as
	 * label and the raw tag alongside.
	 */
	public static void debug(String tag, String msg) 
	{
		if(!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag))
		{
		    if (logEnabled) {
		        Log.d(tag, msg);
		    }
		    LogWriterManager.INSTANCE.log(
                    5,
                    encodeTag(tag),
                    2,
                    tag,
                    msg
            );
		}
	}
	
	
	/**
	 * Same flow as debug, but with level 3 and Log.i.
	 */
	public static void info(String tag, String msg) 
	{
		if(!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag))
		{
            if (logEnabled) {
                Log.i(tag, msg);
            }
            LogWriterManager.INSTANCE.log(
                    5,
                    encodeTag(tag),
                    3,
                    tag,
                    msg
            );
			
		}
	}
	
	/**
	 * Same flow as debug, but with level 4 and Log.w.
	 */
	public static void warn(String tag, String msg) 
	{
		if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {

            if (logEnabled) {
                Log.w(tag, msg);
            }
            LogWriterManager.INSTANCE.log(
                    5,
                    encodeTag(tag),
                    4,
                    tag,
                    msg
            );
		}
	}
	
	/**
	 * Same flow as debug, but with level 5 and Log.e.
	 */
	public static void error(String tag, String msg) 
	{
		if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag))
		{

            if (logEnabled) {
                Log.e(tag, msg);
            }
			
			LogWriterManager.INSTANCE.log(
                    5,
                    encodeTag(tag),
                    5,
                    tag,
                    msg
            );
		}
	}
	
	/**
	 * Logcat only: nothing reaches LogWriterManager, and with logEnabled false the call does
	 * nothing at all.
	 */
	public static void verbose(String tag, String msg) 
	{
		if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag) && logEnabled)
		{
			if (logEnabled) {
	            Log.v(tag, msg);
	        }
		}
	}

	
	/**
	 * Files the message under the fixed label "#USERACTION" at level 6 instead of the encoded tag,
	 * so business tag mappings don't change it. The logcat echo uses Log.d.
	 */
	public static void logUserAction(String tag, String msg) 
	{
		if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag))
		{
			if (logEnabled) {
	            Log.d(tag, msg);
	        }
			
			LogWriterManager.INSTANCE.log(
                    5,
                    "#USERACTION",
                    6,
                    tag,
                    msg
            );
		}
	}

	/**
	 * The caller picks both label and level, and they reach LogWriterManager unchanged. An empty
	 * label drops the message, and the logcat echo is Log.d whatever the level.
	 */
	public static void logWithLabel(String tag, String label, String msg, int level)
	{
		if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(label))
		{
			if (logEnabled) {
	            Log.d(tag, msg);
	        }

			LogWriterManager.INSTANCE.log(
                    5,
                    label,
                    level,
                    tag,
                    msg
            );
		}
	}
	
    /**
     * Null is ignored; any other message goes straight to UploadManager.reportShortMessage.
     */
    public static void reportMessage(MessageData msg) 
    {
        if (msg == null)
        {
            return;
        }

        UploadManager.reportShortMessage(msg);
    }
	
	
    /**
     * A null setting means defaults from new UploadSetting(). LogWriterManager.flushAndRun(null)
     * is called before building, which the two callback variants do not do. build() then folds
     * extraParams, tag and attachments into the request, which is queued with enqueueCommandSync
     * and no callback.
     */
    public static void uploadLogs(UploadSetting setting)
    {
    	if (setting == null) {
			setting = new UploadSetting();
    	}

		LogWriterManager.flushAndRun(null);

		PluginConfig request = setting.build();
		
		UploadManager.INSTANCE.enqueueCommandSync(request, null, false);
    	
    }
    
    
    
    /**
     * Has no flush. If the log level is 0 and the setting has no attachments, it logs a warning
     * and returns without queuing, so callback is never invoked in that case. Otherwise the
     * request is queued through enqueueCommandAsync with the callback.
     */
    public static void uploadLogsWithCallback(UploadSetting setting, UploadCallback callback)
    {
    	if (setting == null) {
			setting = new UploadSetting();
    	}
        
    	if (setting.request.logLevel == 0 && CollectionUtil.isEmptyCollection(setting.attachments)) {
			Logger.warn("LOGSDK_Logs", "all logs are filtered out and no attachments, nothing to upload");
			return;
		}
    	
    	PluginConfig request = setting.build();
		UploadManager.INSTANCE.enqueueCommandAsync(request, callback, null, true);
    }
    
    /**
     * Goes through buildRequest with the attachments, uploadId and map given here, so the
     * setting's own attachments, tag and extraParams are not used. The early return checks the
     * attachments argument. The result Message goes to enqueueCommandAsync in place of a callback.
     */
    public static void uploadWithAttachments(UploadSetting setting, List attachments, String uploadId, Map request, Message result) 
    {
    	if (setting == null) {
			setting = new UploadSetting();
    	}
    	
    	if (setting.request.logLevel == 0 && CollectionUtil.isEmptyCollection(attachments)) {
			Logger.warn("LOGSDK_Logs", "all logs are filtered out and no attachments, nothing to upload");
			return;
		}
    	
    	PluginConfig pluginConfig = setting.buildRequest(request, uploadId, attachments);
		UploadManager.INSTANCE.enqueueCommandAsync(pluginConfig, null, result, true);
    }
    
    
    /**
     * Synchronized on the Logs class, so two callers of this method never run flushAndRun at the
     * same time; r is passed to LogWriterManager.flushAndRun.
     */
    public static synchronized void runOnLogThread(Runnable r)
    {
        LogWriterManager.flushAndRun(r);
    }
    
    
    /**
     * An empty business name, or one holding a reserved character, throws RuntimeException. A null
     * or empty tags array is only logged as an error and ignored. Valid input goes to
     * addBusinessTags.
     */
    public static void addTagFilter(String business, String[] tags)
    {
        if (TextUtils.isEmpty(business) || TextCodec.containsAny(business, reservedTagChars))
        {
            throw new RuntimeException("addLogTagFilter: business 只能包含大小写字母以及数字!");
        }
        
        if (null == tags || tags.length == 0)
        {
        	Logger.error("LOGSDK_Logs", "addLogTagFilter: tagArray 不能为空!");
        	return;
        }

        LogWriterManager.INSTANCE.addBusinessTags(business, tags);
    }
    


    /**
     * P.formatJson runs before info checks anything, so each pair is recorded in P.tagValues under
     * tag.key even when an empty tag then causes the message to be dropped.
     */
    public static void logJson(String tag, String m, P... p)
    {
        info(tag, P.formatJson(tag, m, p));
    }

    /**
     * A null throwable is ignored. Frame 0 of a fresh Throwable is this method, so elements[1] is
     * its caller, and that caller's class and line prefix the message. The stack trace of t is
     * appended and written at level 5 under the encoded tag. Logger.logThrowable is also called
     * when a caller frame exists.
     */
    public static void logException(String tag, Throwable t)
    {
        if (t == null) {
            return;
        }

        StackTraceElement[] elements = new Throwable().getStackTrace();
        String msg = null;
        
        if (elements.length > 1)
        {
            msg = "class : " + elements[1].getClassName()+"; line : "+elements[1].getLineNumber();
        }        
        
        if (msg != null) {
            Logger.logThrowable(tag, msg, t);
        }
        
        LogWriterManager.INSTANCE.log(
                5,
                encodeTag(tag),
                5,
                tag,
                msg + "\n" + Log.getStackTraceString(t)
        );
    }

    /**
     * Like logUserAction, but with the fixed label "#RESERVED" and level 7.
     */
    public static void logReserved(String tag, String msg)
    {
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag))
        {
            if (logEnabled) {
                Log.d(tag, msg);
            }
            LogWriterManager.INSTANCE.log(
                    5,
                    "#RESERVED",
                    7,
                    tag,
                    msg
            );
        }
    }

    /**
     * Passes the flag to SdkSettings.setInitialized; no other state changes here.
     */
    public static void setFileLogEnabled(boolean enabled)
    {
    	SdkSettings.setInitialized(enabled);
    }
    
    /**
     * Only sets logEnabled; calls into LogWriterManager are unaffected.
     */
    public static void setLogEnabled(boolean enabled)
    {
    	logEnabled = enabled;
    }

    /**
     * Sends category "StateChange" through LogSdkExt.logMessage; notifyBackground sends the same
     * category with "background".
     */
    public static void notifyForeground()
    {
    	LogSdkExt.logMessage("StateChange", "foreground");
    }

    public static void notifyBackground()
    {
    	LogSdkExt.logMessage("StateChange", "background");
    }
    
    /**
     * Passes the tag unchanged to TagLogCleaner.clear.
     */
    public static void clearTagLogs(String tag)
    {
    	TagLogCleaner.clear(tag);
    }
    
    /**
     * Sets HostInfoManager's guid to account.
     */
    public static void clearTag(String account)
    {
    	HostInfoManager.INSTANCE.setGuid(account);
    }

    /**
     * Sets HostInfoManager's user id to username.
     */
    public static void removeTag(String username)
    {
    	HostInfoManager.INSTANCE.setUserId(username);
    }

    public static void setGuidProvider(LogInterfaces.GuidProvider provider)
    {
    	HostInfoManager.INSTANCE.setGuidProvider(provider);
    }
    
    public static void setRemoteConfigProvider(LogInterfaces.IRemoteConfigProvider provider)
    {
    	HostInfoManager.INSTANCE.setRemoteConfigProvider(provider);
    }
    
    /**
     * Calls SdkLauncher.postInit, then LogSdkExt.reportFirstLaunch, in that order.
     */
    public static void stop()
    {
    	SdkLauncher.postInit();
    	
    	LogSdkExt.reportFirstLaunch();
    }
    
    /**
     * profile must be non-null: setProfile receives it first, and then profile.toString() for the
     * debug line throws NullPointerException on null.
     */
    public static void applyProfile(LogSdkProfile profile)
    {
    	com.tencent.mtt.log.internal.settings.SdkSettings.setProfile(profile);
    	
    	Logger.debug("LOGSDK_Logs", "new profile:\n" + profile.toString());
    }
    
}
