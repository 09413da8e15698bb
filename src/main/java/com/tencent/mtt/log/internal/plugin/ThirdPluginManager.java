package com.tencent.mtt.log.internal.plugin;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.task.HandlerTaskRunner;
import com.tencent.mtt.log.internal.logging.Logger;

/**
 * Singleton that is also the Handler.Callback given to the "LogSDKPlugin" task runner, so plugin
 * work posted through initAsync runs on that runner, not on the caller.
 */
public enum ThirdPluginManager implements Handler.Callback
{
    INSTANCE;
    public final HandlerTaskRunner taskRunner;

    ThirdPluginManager()
    {
        this.taskRunner = new HandlerTaskRunner("LogSDKPlugin", this);
    }

    /**
     * handle the exception during initializing plugin,
     * depends on the code of the exception, we will delete all stored plugin versions
     *
     * @param e exception, as input, of which we will check its code
     */
    public static void handlePluginException(PluginDescriptor plugin, SdkException2 e)
    {
        try
        {
            int code = e.getCode();
            // Only code 2015 wipes every stored version in both storages; any other SDK error
            // keeps the stored copies for the next attempt.
            if (code == 2015)
            {
                LocalPluginStorage internalStorage = new InternalPluginStorage(plugin);
                LocalPluginStorage fileDirsStorage = new FilesDirPluginStorage(plugin);
                internalStorage.deleteAllVersions();
                fileDirsStorage.deleteAllVersions();
            }
        } catch (SdkException2 e1)
        {
            // A failure while deleting is only logged, and the caller has already been told about
            // the original failure.
            Logger.logThrowable("LOGSDK_ThirdPluginManager", "handlePluginException, ", e1);
        }
    }

    /**
     * Static bridge so PluginInitTask can reach the private initInternal.
     */
    public static void initFromTask(ThirdPluginManager mgr,
                                    PluginDescriptor plugin, InitCallback callback)
    {
        mgr.initInternal(plugin, callback);
    }

    public static void notifySuccess(InitCallback callback)
    {
        if (callback != null)
        {
            callback.onSuccess();
        }
    }

    public static void notifyFailure(InitCallback callback, String msg)
    {
        if (callback != null)
        {
            callback.onFailure(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Returns false for every message because work arrives as posted Runnables, not as
        // messages.
        return false;
    }

    public void initAsync(PluginDescriptor plugin, InitCallback callback)
    {
        // Zero delay only queues the task, so the callback always fires from the runner thread,
        // never inside this call.
        taskRunner.postDelayed(new PluginInitTask(this, plugin, callback), 0L);
    }

    /**
     * Initialize the plugin:
     * * 1. copy the plugin into the internal storage and the files dirs
     * * 2. load the plugin
     * * 3. purge expired files
     *
     * @param plugin designate a plugin to initialize
     */
    private void initInternal(PluginDescriptor plugin, InitCallback callback)
    {
        // status 1: plugin already initialized
        if (plugin.getStatus() == 1)
        {
            Logger.debug("LOGSDK_ThirdPluginManager",
                    "useInternal, plugin already initialized, nothing to do");
            // A second init of an already loaded plugin reports success without touching storage
            // again.
            notifySuccess(callback);
            return;
        }
        try
        {
            // 1. update the plugin list
            PluginRepo.INSTANCE.updatePluginList();

            // 2. update plugin from downloaded dir
            PluginCopier loader = new PluginCopier(plugin);

            // 3. internal storage
            InternalPluginStorage internalStorage = new InternalPluginStorage(plugin);

            // 4. files dirs storage
            FilesDirPluginStorage fileDirsStorage = new FilesDirPluginStorage(plugin);

            // 5. do copy operation
            loader.copyTo(internalStorage);
            // 6. copy file to files dirs
            internalStorage.copyTo(fileDirsStorage);

            // 7. load plugin from files dirs
            fileDirsStorage.loadPlugin();

            // 8. now plugin has been successfully loaded
            plugin.initEntry();
            // Status becomes 1 only after loading succeeded, which is what makes the early return
            // above safe.
            plugin.setStatus(1);
            // Success is reported before the purge, so callers never wait on housekeeping.
            notifySuccess(callback);
            // 9. housekeeping: purge expired files
            internalStorage.purgeExpiredFiles();
            // 10. housekeeping action
            fileDirsStorage.purgeExpiredFiles();
        } catch (SdkException2 e)
        {
            // The callback hears the failure before any stored versions are deleted.
            notifyFailure(callback, e.getErrorMessage());
            handlePluginException(plugin, e);
        } catch (Exception t)
        {
            // Non-SDK exceptions report the failure but never delete stored versions.
            notifyFailure(callback, t.getMessage());
        }
    } //initInternal end

}
