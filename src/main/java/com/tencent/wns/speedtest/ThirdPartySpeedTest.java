/*
 * Runs a periodic HTTP speed test against configured URLs through a process-wide singleton.
 * startTestIfDue checks the shared state flag and the interval; runTests reads the URL list,
 * records the start time in shared preferences and hands the requests to a thread pool. There each
 * URL is fetched with GET and timed, and the results are reported. state turns InProgress before
 * the worker starts and back to Done when it reports, so overlapping runs are refused. Persisting
 * the start time keeps the interval across process restarts.
 */
package com.tencent.wns.speedtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.os.Http;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.Settings;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.session.SessionStatstic;

import java.util.ArrayList;

/**
 * 第三方测速
 */
public class ThirdPartySpeedTest {
    public static enum ThirdPartyTestState {
        Done, InProgress
    }

    /**
     * Inner class holding one URL's outcome: the HTTP result code, the elapsed milliseconds, and
     * cmd, which is the URL without its query.
     */
    public class SpeedTestResult {
        public String url ;
        public String cmd ;
        public int result = 0;
        public long timeCost= 0;

        public String getCmd() {
			return cmd;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public long getTimeCost() {
			return timeCost;
		}

		public String getUrl() {
			return url;
		}

		public String toString() {
            return String.format("result = %d, timecost = %d, cmd = %s, url = %s", getResult(),
                    getTimeCost(), getCmd(), getUrl());
        }

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public int getResult() {
			return result;
		}
		
		public void setResult(int result) {
			this.result = result;
		}
		
		public void setTimeCost(long timeCost) {
			this.timeCost = timeCost;
		}
        
    }

    public static ThirdPartySpeedTest instance = null;

    public String TAG = ThirdPartySpeedTest.class.getName();
    public String PREFS_NAME =  "third_party_speed_test";
    public String PREF_KEY_DATE = "speed_test_date";

    /**
     * Volatile because the worker thread sets it to Done while callers read it under the instance
     * lock.
     */
    public volatile ThirdPartyTestState state = ThirdPartyTestState.Done;

    /**
     * 24 hours, 86,400,000 ms, which is also the lower bound for the configured interval.
     */
    public long intervalMs = 24 * 60 * 60 * 1000;

    /**
     * Start time of the last run, loaded from preferences at construction.
     */
    public long lastTestTime = 0;

    public static synchronized ThirdPartySpeedTest getInstance() {
        if (instance == null) {
            instance = new ThirdPartySpeedTest();
        }

        return instance;
    }

    public ThirdPartySpeedTest() {
        SharedPreferences sp = Global.getBaseContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        lastTestTime = sp.getLong(PREF_KEY_DATE, 0);

    }

    private Http.HttpProxy getProxy() {
        Http.HttpProxy proxy = null;
        if (NetworkDash.hasProxy()) {
            // The default proxy is used only when NetworkDash reports one; otherwise null is
            // passed to the request.
            proxy = Http.HttpProxy.DEFAULT;
        }

        return proxy;
    }

    private boolean isTestDue() {

        long interval = intervalMs;
        long expired = 0;

        Settings settings = ConfigManager.getInstance().getSettings();
        if (settings != null) {
            // The configured interval is raised to at least 24 hours. The casts require these
            // settings to be stored as Long values.
            interval = (Long) settings.get("ThirdPartySpeedTestInterval", interval);
            if (interval < intervalMs) {
                interval = intervalMs;
            }

            expired = (Long) settings.get("ThirdPartySpeedTestExpire", expired);
        }

        WnsLog.info(TAG, "Expire = " + expired + ",InterVal = " + interval + ", theLastTestTime = "
                + lastTestTime);

        long now = System.currentTimeMillis();
        // ThirdPartySpeedTestExpire is a cutoff time: once now reaches it no test runs, and the
        // default of 0 keeps tests off unless a later time is configured.
        if (now >= expired) {
            return false;
        }

        // abs also treats a clock set backwards by more than the interval as due. Example: a last
        // run 30 hours ago against a 24-hour interval starts a test.
        if (Math.abs(now - lastTestTime) > interval) {
            return true;
        }
        return false;
    }

    public synchronized void startTestIfDue() {
        if (state == ThirdPartyTestState.InProgress) {
            // test is already in progress
            WnsLog.info(TAG, "third party speed testing..");
            return;
        }
        if (!isTestDue()) {
            state = ThirdPartyTestState.Done;
            WnsLog.info(TAG, "ignore third party speed test.");
            return;
        }
        runTests();
    }

    /**
     * Checks neither state nor the interval; startTestIfDue does that before calling it.
     */
    public synchronized void runTests() {
        final ArrayList<String> urls= new ArrayList<String>();
        Settings settings = ConfigManager.getInstance().getSettings();

        if (settings != null) {
            // URLs come from keys ThirdPartySpeedTestUrlUrl0 up to count minus one, and empty
            // entries are skipped with an error log.
            Long numOfUrls = (Long) settings.get("ThirdPartySpeedTestUrlNum", 0L);
            for (int index = 0; index < numOfUrls; ++index) {
                String key = "ThirdPartySpeedTestUrlUrl" + index;
                String url = (String) settings.get(key, null);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                } else {
                    WnsLog.error(TAG, String.format("get settings key[%s] is empty", key));
                }
            }
        }
        if (urls.isEmpty()) {
            WnsLog.error(TAG, "urls is empty.");
            // Without URLs no start time is stored, so the next call checks again.
            state = ThirdPartyTestState.Done;
            return;
        }

        // The start time is saved before any request runs, so failed requests still count as a run
        // for the interval.
        markTestStarted();

        WnsThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "third party speed test begin size = "+urls.size());
                ArrayList<SpeedTestResult> results = new ArrayList<SpeedTestResult>();
                for (String url : urls) {
                    try{
                        if(TextUtils.isEmpty(url)) {
                            continue;
                        }
                        // Each timing covers only the single request, from just before the call
                        // until it returns.
                        long beg = System.currentTimeMillis();
                        int returnCode = httpTestUrl(url);
                        SpeedTestResult result = new SpeedTestResult();
                        result.setUrl(url);
                        result.setCmd(stripQuery(url));
                        result.setResult(returnCode);
                        result.setTimeCost(System.currentTimeMillis() - beg);
                        WnsLog.info(TAG, result.toString());
                        results.add(result);
                        }catch (Exception e) {
                        	WnsLog.debug(TAG, "speed test one service fail");
                        }
                }
                // Reporting also sets state back to Done, which lets the next startTestIfDue run
                // again.
                reportResults(results);
                urls.clear();
            }
        });
    }

    private void markTestStarted() {
        state = ThirdPartyTestState.InProgress;
        SharedPreferences sp = Global.getBaseContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        lastTestTime = System.currentTimeMillis();
        editor.putLong(PREF_KEY_DATE, lastTestTime);
        // commit writes the preference synchronously on the calling thread.
        editor.commit();
    }

    private int httpTestUrl(String url) {
        WnsLog.debug(TAG, "start test url=" + url);
        int rc = Http.request(url, "GET", "", false, getProxy());

        return rc;
    }

    private void reportResults(ArrayList<SpeedTestResult> results) {
        state = ThirdPartyTestState.Done;
        SessionStatstic.getInstance().reportSpeedTestResults(results);
    }

    private String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int indexOfQuestionMark = url.indexOf("?", 1);
        if (indexOfQuestionMark > 1) {
            return url.substring(0, indexOfQuestionMark);
        } else {
            return url;
        }
    }
}
