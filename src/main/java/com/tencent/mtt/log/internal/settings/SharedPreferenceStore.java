/*
 * Backs the SDK's settings interface with one Android SharedPreferences file named
 * "LogSDKSettings", opened lazily on first use. Every getter and setter first calls
 * ensureInitialized. Until AppContext supplies a Context, getters return the caller's default and
 * setters drop the value. Setters write through a single shared Editor and commit right away
 * unless deferCommit is set.
 */
package com.tencent.mtt.log.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.logging.Logger;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public enum SharedPreferenceStore implements LogInterfaces.ISharedPreference
{
    INSTANCE;
    /**
     * Static lock that guards the one-time opening of the preferences.
     */
    public final static Object lock = new Object();
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public volatile SharedPreferences preferences;
    public volatile SharedPreferences.Editor editor;
    /**
     * When true, setters only stage changes in the shared editor, and those changes stay pending
     * until a later commit through that editor.
     */
    public boolean deferCommit = false;

    /**
     * Double-checked lazy open: the lock is taken only while the store is not ready. ready is set
     * after preferences and editor are assigned, so a thread that sees ready true also sees both
     * volatile fields. A null Context leaves ready false, so the open is tried again on the next
     * call.
     */
    private boolean ensureInitialized()
    {
        if (!ready.get())
        {
            synchronized (lock)
            {
                if (!ready.get())
                {
                    Context context = AppContext.getContext();
                    if (context != null)
                    {
                        preferences = context.getSharedPreferences("LogSDKSettings",
                                Context.MODE_MULTI_PROCESS);
                        editor = preferences.edit();
                        ready.set(true);
                        Logger.debug("LOGSDK_SdkPreference", "lazyInit");
                    }
                }
            }
        }
        return ready.get();
    }

    @Override
    public boolean getSettingBoolean(String name, boolean defaultValue)
    {
        if (!ensureInitialized())
        {
            return defaultValue;
        }
        // Android throws ClassCastException when the value stored under name has another type; the
        // getters do not catch it, unlike the setters.
        return preferences.getBoolean(name, defaultValue);
    }

    @Override
    public final void setSettingBoolean(String name, boolean newValue)
    {
        if (!ensureInitialized())
        {
            return;
        }
        try
        {
            editor.putBoolean(name, newValue);
            if (!deferCommit)
            {
                // commit writes synchronously on the calling thread. Its boolean result is
                // ignored, and any exception from put or commit is printed and swallowed, so the
                // caller gets no failure signal.
                editor.commit();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getSettingInt(String name, int defaultValue)
    {
        if (!ensureInitialized())
        {
            return defaultValue;
        }
        return preferences.getInt(name, defaultValue);
    }

    @Override
    public void setSettingInt(String name, int newValue)
    {
        if (!ensureInitialized())
        {
            return;
        }
        try
        {
            editor.putInt(name, newValue);
            if (!deferCommit)
            {
                editor.commit();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public long getSettingLong(String name, long defaultValue)
    {
        if (!ensureInitialized())
        {
            return defaultValue;
        }
        return preferences.getLong(name, defaultValue);
    }

    @Override
    public void setSettingLong(String name, long newValue)
    {
        if (!ensureInitialized())
        {
            return;
        }
        try
        {
            editor.putLong(name, newValue);
            if (!deferCommit)
            {
                editor.commit();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String getSettingString(String name, String defaultValue)
    {
        if (!ensureInitialized())
        {
            return defaultValue;
        }
        return preferences.getString(name, defaultValue);
    }

    @Override
    public void setSettingString(String name, String newValue)
    {
        if (!ensureInitialized())
        {
            return;
        }
        try
        {
            editor.putString(name, newValue);
            if (!deferCommit)
            {
                editor.commit();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Set getSettingStringSet(String name, Set defaultValue)
    {
        if (!ensureInitialized())
        {
            return defaultValue;
        }
        return preferences.getStringSet(name, defaultValue);
    }

    @Override
    public void setSettingStringSet(String name, Set newValue)
    {
        if (!ensureInitialized())
        {
            return;
        }
        try
        {
            // A null newValue removes the key, because putStringSet treats null like remove.
            editor.putStringSet(name, newValue);
            if (!deferCommit)
            {
                editor.commit();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
