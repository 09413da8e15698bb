/*
 * Records user actions and navigation for the log SDK. recEvent turns navigation events into log
 * lines, and onAction routes host callbacks to the navigate, key or click collectors. recordAction
 * logs each action as JSON, keeps a stripped, timestamped copy in a bounded list and passes it to
 * the registered result handlers. start runs only on API 14 or later when the preference flag
 * allows, and it sets up activity tracking and registers the plugin. stop clears the handlers and
 * the show recorder.
 */
package com.tencent.mtt.log.plugin.useraction;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.DateUtil;
import com.tencent.mtt.log.util.TextCodec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tesly plugin that records user actions and navigation events.
 */

@SuppressWarnings("unchecked")
public enum UserActionPlugin implements LogInterfaces.ITeslyPlugin {
	INSTANCE;

    public final int priority = 1;

    /**
     * Passed to TextCodec.replaceTokens with an empty replacement to strip JSON punctuation and
     * field names from each action line kept in recentActions.
     */
    public static final String[] ignoredKeys = new String[] { "[", "]", "\"", "{",
            "}", ":", "action_params", "action", "view_class",
            "view_location", "view_resource_id", "view_text", "xpath" };

    /**
     * Newest entry first; every access synchronizes on the list itself. recordAction trims the
     * list to 100 entries, the most that getRecentUserActions returns.
     */
    public final List recentActions = new LinkedList<String>();

	/**
	 * Filled by requestWatchTextChange. Only watchers that are also Tesly plugins are accepted,
	 * and each only once.
	 */
	public final List childTextWatchers = new ArrayList(); 

    /**
     * volatile, so isRunning on another thread sees changes made by start and stop.
     */
    public volatile boolean running = false;

    /**
     * Created lazily by addResultHandler and set to null by stop; null means there are no
     * handlers.
     */
    public List resultHandlers;
	
    /**
     * Shared collector that extractText asks to resolve a view's text from its screen position.
     */
    public final ViewActionCollector textExtractor = new TouchEventListener(null);

    /**
     * Set by start and cleared by stop. onActivityChanged copies it to a local first, so a stop in
     * between cannot null it after the check.
     */
    public ShowActionCollector recorder;

    public static void init(Context context) {
        INSTANCE.start(context);
    }

    public static void recEvent(final int event_key, final String id,
            final String local_url, final View sender) {
        String local = null;

        switch (event_key) {
        // For these events only the part before "?" is kept: "a/b?x=1" gives "a/b". A URL without
        // "?" or starting with it falls through to the full URL below.
        case 2019:
        case 2023:
        case 2024:
            // keep only the part of the url before the query
            if (!TextUtils.isEmpty(local_url)) {
                final int url_sip = local_url.indexOf("?");
                final int len = local_url.length();
                if (url_sip > 0 && url_sip < len) {
                    local = local_url.substring(0, url_sip);
                }
            }
            break;
        case 2021:
        case 2022:
            // With no URL, the text comes from the sending view.
            if (TextUtils.isEmpty(local_url) && sender != null) {
                local = INSTANCE.extractText(sender);
            }
            break;
        }

        // When no case produced a value, the raw URL is logged, or an empty string if it is null.
        if (local == null) {
            local = local_url == null ? "" : local_url;
        }

        NavigationEvent event = new NavigationEvent(event_key, id, local);
        LogSdkExt.logMessage("NavigationEvent", event.toLogString());
    }

    public void onActivityChanged(final Activity activity) {
        ActivityRegister.registerActivity(activity);
        ShowActionCollector recorder = this.recorder;
        if (recorder != null) {
            recorder.recordShow(activity);
        }
    }

    @Override
    public void start(final Context context) {
    	Logger.debug("LOGSDK_UserActionPlugin", "start: " + context);
        final int sdkVer = Build.VERSION.SDK_INT;
        // Below API 14 the plugin never starts or registers.
        if (sdkVer < 14) {
            return;
        }

        if (!running && context != null) {
        	// A failing preference read is printed and treated as allowed, so the plugin still
        	// starts.
        	try {
        		if (!isInUse()) {
        			Logger.debug("LOGSDK_UserActionPlugin", "sharepreference status is stop!");
        			return;
        		}
        	} catch (Throwable e) {
        		e.printStackTrace();
        	}
        	// Set before setup so that a repeated start takes the else branch. If setup throws,
        	// stop resets the flag, but the registration below still runs.
        	running = true;
        	try {
        		ActivityRegister.init(context);
        		recorder = new ShowActionCollector();
        	} catch (Exception ex) {
        		stop();
        		Logger.logThrowable("LOGSDK_UserActionPlugin", "start useraction failed:", ex);
        	}

        	LogSdkExt.registerTeslyPlugin(1, this);
        } else{
            Logger.debug("LOGSDK_UserActionPlugin", "mRunning=" + running + ";context=" + context);
        }
    }

    @Override
    public void stop() {
        running = false;
        // Handlers have to be added again after a restart.
        if (resultHandlers != null) {
            resultHandlers.clear();
            resultHandlers = null;
        }

        if (recorder != null) {
            recorder = null;
        }

    }
    
    
    
    public void recordAction(final UserActionRecord rec, final View source) {
    	String actionLine = rec.toJson();
    	final String timestamp = DateUtil.formatSecond(System.currentTimeMillis());
    	
    	if (actionLine == null) {
    		actionLine = "";
    	}
    	LogSdkExt.logMessage("UserAction1", actionLine);
		
    	// The stored form is the second-resolution timestamp, a tab, then the JSON with every
    	// ignored token removed.
    	final String plainLine = timestamp + '\t'
    			+ TextCodec.replaceTokens(actionLine, ignoredKeys, "");
    	
    	synchronized (recentActions) {
    		recentActions.add(0, plainLine);
    		while (recentActions.size() > 100) {
    			recentActions.remove(recentActions.size() - 1);
    		}
		}

        // Handlers receive the timestamp, the record and the source view, in that order.
        dispatchResult(timestamp, rec, source);
    }
    
    /**
     * Every handler is called even after one succeeds, and one that throws is logged and skipped.
     * The result is true if any handler returned true.
     */
    private boolean dispatchResult(final Object...result) {
        boolean handled = false;
        if (resultHandlers != null) {
            for (int index = 0; index < resultHandlers.size(); ++index) {
                try {
                    LogInterfaces.IPluginResultHandler handler = (LogInterfaces.IPluginResultHandler) resultHandlers
                            .get(index);
                    boolean success = handler.onResult(1, result);
                    if (success) {
                        handled = true;
                    }
                } catch (Exception err) {
                    Logger.logThrowable("LOGSDK_UserActionPlugin", "on result error: ", err);
                }
            }
        }

        return handled;
    }

    @Override
    public void addResultHandler(final LogInterfaces.IPluginResultHandler handler) {
        if (handler == null)
            return;

        if (resultHandlers == null) {
            resultHandlers = new ArrayList();
        }

        // Duplicates are ignored, so each handler is called once per action.
        if (resultHandlers.contains(handler))
            return;

        resultHandlers.add(handler);
    }

    @Override
    public void setParams(final List params) {
        // bypass
    }

    public String extractText(final View view) {
        final int[] pos = new int[2];
        // getLocationOnScreen fills x then y, and these screen coordinates go to resolveText.
        view.getLocationOnScreen(pos);
        return textExtractor.resolveText(view, null, pos[0], pos[1]);
    }

    @Override
    public void onAction(Object... params) {
        if (params == null) {
            return;
        }

        // One String is a new activity name. Three values are either a view, a key code and a
        // KeyEvent for a key press, or two Strings and a View for a click, with the second String
        // naming the event. Any other shape is ignored.
        if (params.length == 1) {
            if (params[0] instanceof String) {
                String newActivity = (String) params[0];
                new NavigateActionCollector(null).recordNavigate(newActivity);
            }
        } else if (params.length == 3) {
            if (params[0] instanceof View && params[1] instanceof Integer
                    && params[2] instanceof KeyEvent) {
                int keyCode = (Integer) params[1];
                KeyEvent event = (KeyEvent) params[2];
                new KeyEventListener(null).recordKeyPress(null, keyCode, event);
            }

            if (params[0] instanceof String && params[1] instanceof String
                    && params[2] instanceof View) {
                String event = (String) params[1];
                View v = (View) params[2];
                new TouchEventListener(null).recordViewAction("click", event, v);
            }
        }
    }

    @Override
    public boolean isInUse() {
        // Defaults to true, so start proceeds unless the flag has been set false.
        return LogSdkExt.getSharedPreference().getSettingBoolean(
                "UserActionPluginStart", true);
    }

    @Override
    public void setInUse(final boolean inuse) {
        LogSdkExt.getSharedPreference().setSettingBoolean(
                "UserActionPluginStart", inuse);
    }
    
    public List getChildTextWatchers() {
    	// Returns the live list itself, so callers see and make changes directly.
    	return childTextWatchers;
    }

    public void requestWatchTextChange(final TextWatcher watcher) {
    	if (watcher instanceof LogInterfaces.ITeslyPlugin) {
    		if (!childTextWatchers.contains(watcher)) {
    			childTextWatchers.add(watcher);
    		}
    	}
    }
    
    public String[] getRecentUserActions() {
    	synchronized (recentActions) {
    		// recordAction already keeps the list at 100 or fewer, so the min only guards the
    		// array size.
    		final int n = Math.min(recentActions.size(), 100);
    		final String[] res = new String[n];
    		for (int i = 0; i < n; i++) {
    			res[i] = (String) recentActions.get(i);
    		}
    		return res;
		}
    }
 
    public boolean isRunning() {
    	return running;
	}
}
