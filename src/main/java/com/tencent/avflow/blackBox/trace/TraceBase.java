/*
 * Keeps, for a named trace, lists of ITip callbacks grouped by level and fans each tip out to
 * them. addTipCallBack fills the level map and returns the trace for chaining. notifyTips gathers
 * the lists for levels 2 up to the given level and calls each callback in turn. Subclasses call
 * notifyTips from their own reporting code, and the timing and lifecycle come from
 * TraceController.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.blackBox.ITip;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模块功能：
 * 所有trace的基类, 按等级管理提示回调并分发提示信息
 */
public abstract class TraceBase extends TraceController {

    /**
     * Maps a level to its callbacks; a level's list is created on its first registration.
     * notifyTips reads only keys 2 through 7, so callbacks added under any other level are stored
     * but never called.
     */
    public HashMap<Integer, List<ITip>> tipCallbacks = new HashMap<Integer, List<ITip>>();
    public String traceName = "";
    /**
     * Built from the runtime class, so a TraceFlow instance logs under BlackBox|Trace|TraceFlow.
     */
    public final String logTag = "BlackBox|Trace|" + getClass().getSimpleName();

    public TraceBase(String name, int traceTime) {
        this(name, -1, traceTime);
    }
    public TraceBase(String name, int interval, int traceTime) {
        super(interval, traceTime);
        traceName = name;
    }

    /**
     * Duplicates are not filtered: the same callback added twice, or under two levels, is called
     * once per registration once notifyTips reaches both levels.
     */
    public synchronized TraceBase addTipCallBack(int level, ITip aTipBack) {
        try {
            List<ITip> backs = tipCallbacks.get(level);
            if (backs == null) {
                backs = new ArrayList<ITip>();
                backs.add(aTipBack);
                tipCallbacks.put(level, backs);
            } else {
                backs.add(aTipBack);
            }
        } catch (Exception e) {
            LogWrapper.error(logTag, "traceFeed addTipCallBack Error: " + StringUtils.joinWithComma(new Object[]{level, aTipBack}));
        }
        return this;
    }

    // 通知所有注册等级不高于nLevel的回调
    public void notifyTips(int nLevel, int nCode, String sMsg) {
        // Example: nLevel 5 collects the lists for levels 2, 3, 4 and 5 in that order. nLevel 1 or
        // lower collects nothing, and any level above 7 stops at level 7.
        List<ITip> allBacks = new ArrayList<ITip>();
        if (nLevel >= 2) {
            List<ITip> backs = tipCallbacks.get(2);
            if (backs != null && backs.size() > 0) {
                allBacks.addAll(backs);
            }
        }
        if (nLevel >= 3) {
            List<ITip> backs = tipCallbacks.get(3);
            if (backs != null && backs.size() > 0) {
                allBacks.addAll(backs);
            }
        }
        if (nLevel >= 4) {
            List<ITip> backs = tipCallbacks.get(4);
            if (backs != null && backs.size() > 0) {
                allBacks.addAll(backs);
            }
        }
        if (nLevel >= 5) {
            List<ITip> backs = tipCallbacks.get(5);
            if (backs != null && backs.size() > 0) {
                allBacks.addAll(backs);
            }
        }
        if (nLevel >= 6) {
            List<ITip> backs = tipCallbacks.get(6);
            if (backs != null && backs.size() > 0) {
                allBacks.addAll(backs);
            }
        }
        if (nLevel >= 7) {
            List<ITip> backs = tipCallbacks.get(7);
            if (backs != null && backs.size() > 0) {
                allBacks.addAll(backs);
            }
        }

        for (ITip aTip : allBacks) {
            // Each callback has its own try, so one failing callback is logged and the rest still
            // get the tip.
            try {
                aTip.onTip(nLevel, nCode, logTag, sMsg);
            } catch (Exception e) {
                LogWrapper.error(logTag, "traceFeed addTipCallBack Error: " + StringUtils.joinWithComma(new Object[]{aTip, nLevel, nCode, sMsg}));
            }
        }

    }


    @Override
    public String toString() {
        return "TraceBase{" +
                "mTraceName=" + traceName +
                "mTipsCallBack=" + tipCallbacks.toString() +
                "super=" + super.toString() +
                '}';
    }

}
