/*
 * Gathers one playback session into a Bundle plus an ordered list of named, timestamped actions,
 * then logs the bundle at the end. onStart resets everything and stamps the start time.
 * onFirstFrame, addAction and putField add to the same shared state. onEnd adds the duration and
 * the action list, and logs only when the first recorded action is start. Each public method
 * catches any exception and logs it at verbose level instead of throwing.
 */
package com.tencent.report;

import android.os.Bundle;

import com.tencent.base.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MediaBizReportLogic {
    public final static String logTag = "MediaPESdk|MediaBizReportLogic";

    public long startTime = 0;
    public long endTime = 0;
    public long firstFrameTime = 0;

    public Bundle bundle = new Bundle();

    /**
     * The order of adds is the order shown in oplist. flushReport clears the bundle but not this
     * list; only resetState empties it.
     */
    public List<Action> actions = new ArrayList<>();

    /**
     * Logging is the only output: the bundle's contents go to the info log, and then the bundle is
     * emptied.
     */
    private void flushReport() {
        try {
            LogUtils.getInstance().info(logTag, "b_sng_im_personal_live.dc04376 report ok." + bundle.toString());
            bundle.clear();
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
        }
    }

    public void onStart(List<String> uriLst, String avUrl, String bUrl) {
        try {
            // The reset comes first, so nothing from an earlier session survives. If uriLst is
            // null, the call fails after the reset and the start time, with no start action
            // recorded, so onEnd will not log.
            resetState();

            startTime = System.currentTimeMillis();
            bundle.putString("urllist", Arrays.toString(uriLst.toArray()));
            bundle.putString("video_url_high", avUrl);
            bundle.putString("video_url_low", bUrl);

            actions.add(new Action("start", formatDateTime(startTime)));
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
        }
    }

    public void onFirstFrame() {
        try {
            firstFrameTime = System.currentTimeMillis();

            actions.add(new Action("firstframe", formatTimeOfDay(firstFrameTime)));
            // Latency is measured from onStart: a start at 1000 and a first frame at 1350 give
            // 350. Without onStart, startTime is 0 and the value is the raw clock reading.
            bundle.putLong("firstframe", firstFrameTime - startTime);
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
        }
    }

    public void resetState() {
        try {
            bundle.clear();

            startTime = 0;
            endTime = 0;
            firstFrameTime = 0;
            actions.clear();
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
        }
    }

    /**
     * Local clock time with milliseconds, using a new formatter on each call; on failure it
     * returns the text "null".
     */
    public static String formatTimeOfDay(final long time) {
        try {
            Date date = new Date(time);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
            return formatter.format(date);
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
            return "null";
        }
    }

    public void onEnd() {
        try {
            endTime = System.currentTimeMillis();

            actions.add(new Action("end", formatTimeOfDay(endTime)));
            bundle.putLong("playduration", endTime - startTime);
            // Arrays.toString renders the actions as name:time pairs in brackets, such as
            // [start:..., firstframe:..., end:...].
            bundle.putString("oplist", Arrays.toString(actions.toArray()));

            if (actions == null || actions.size() <= 0) {
                return;
            }

            if (actions.get(0) == null) {
                return;
            }

            // The check ignores case. A session not opened by onStart keeps its bundle unlogged
            // until the next reset.
            if (!"start".equalsIgnoreCase(actions.get(0).name)) {
                return;
            }

            flushReport();
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
        }
    }

    public void addAction(String actionName) {
        try {
            actions.add(new Action(actionName, formatTimeOfDay(System.currentTimeMillis())));
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
        }
    }

    public void putField(String fieldName, Object fileValue) {
        try {
            // Integer and Long values are widened to long; anything else is stored as its toString
            // text. A null value throws, is caught and stores nothing.
            if (fileValue instanceof Integer || fileValue instanceof Long) {
                long l = fileValue instanceof Integer ? (Integer) fileValue : (Long) fileValue;
                bundle.putLong(fieldName, l);
            } else {
                bundle.putString(fieldName, fileValue.toString());
            }
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
        }
    }

    public static class Action {
        public String name;
        public String time;

        public Action(String name, String time) {
            this.name = name;
            this.time = time;
        }

        @Override
        public String toString() {
            return this.name + ":" + this.time;
        }
    }

    /**
     * Same as formatTimeOfDay but including the date; only the start action uses it.
     */
    public static String formatDateTime(final long time) {
        try {
            Date date = new Date(time);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            return formatter.format(date);
        } catch (Exception e) {
            LogUtils.getInstance().verbose(logTag, e.getMessage());
            return "null";
        }
    }
}
