/*
 * Counts, per period, how many items each registered stage of a pipeline received, and reports the
 * stages as one chain ordered by stage index. registerFlow adds or resets a stage by tag and
 * onFeed bumps that stage's counter. buildResult sorts the stages, formats the chain, raises a tip
 * and zeroes every counter, so the next report covers only new feeds. A stage with no feeds, or a
 * chain with no stage marked as the end, raises the tip to level 6 with a negative code.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 模块功能：
 * 统计整个流程随时间的运行情况
 */

public class TraceFlow extends TraceBase {

    /**
     * Maps a tag string to its stage record, which holds the tag, index, end flag and feed count.
     */
    public HashMap<Object, TraceItem> itemMap = new HashMap<>();
    final public static String KEY_FEED_IN_COUNT = "feed_in_count";
    final public static String KEY_FLOW_INDEX = "flow_index";
    final public static String KEY_FLOW_TAG = "flow_tag";
    final public static String KEY_FLOW_IS_OVER = "flow_is_over";

    public TraceFlow(String name, int traceTime) {
        super(name, traceTime);
    }

    public TraceFlow(String name, int interval, int traceTime) {
        super(name, interval, traceTime);
    }

    // 注册参数: flow tag, flow序号, 是否为结束节点
    public int registerFlow(Object... params) {
        // Needs a tag, an index and an end flag; with fewer than three params nothing changes.
        if (params == null || params.length <= 2) {
            return -1;
        }
        String sFlowTag = StringUtils.toSafeString(params[0]);
        String sSessionIndex = StringUtils.toSafeString(params[1]);
        boolean isOver = StringUtils.toBoolean(params[2], false);
        TraceItem aTraceInfo = null;
        if (itemMap.containsKey(sFlowTag)) {
            aTraceInfo = itemMap.get(sFlowTag);
        } else {
            aTraceInfo = new TraceItem();
            aTraceInfo.put(KEY_FLOW_TAG, sFlowTag);
            itemMap.put(sFlowTag, aTraceInfo);
        }
        // Registering an existing tag again zeroes its count and overwrites its index and end
        // flag.
        aTraceInfo.put(KEY_FEED_IN_COUNT, 0);
        aTraceInfo.put(KEY_FLOW_INDEX, sSessionIndex);
        aTraceInfo.put(KEY_FLOW_IS_OVER, isOver);
        return 0;
    }

    /*
    feed的参数规定: 第一个是 模块的tag (register的时候传入)
     */
    @Override
    public int onFeed(Object... args) {
        if (args == null || args.length <= 0) {
            return -1;
        }
        String sFlowTag = StringUtils.toSafeString(args[0]);
        // A tag that was never registered is only logged, and the call still returns 0.
        if (itemMap.containsKey(sFlowTag)) {
            itemMap.get(sFlowTag).increment(KEY_FEED_IN_COUNT, 1);
        } else {
            LogWrapper.error(logTag, "reportFeed Error: " + sFlowTag + " not exist!");
        }
        return 0;
    }

    @Override
    public Object buildResult(Object... args) {
        // 按flow序号排序
        Set<Object> keySet = itemMap.keySet();
        List<TraceItem> items = new ArrayList<>();
        for (Object aKey : keySet) {
            items.add(itemMap.get(aKey));
        }
        Collections.sort(items, new Comparator<TraceItem>() {
            @Override
            public int compare(TraceItem lhs, TraceItem rhs) {
                return lhs.getInt(KEY_FLOW_INDEX, 0) - rhs.getInt(KEY_FLOW_INDEX, 0);
            }
        });

        StringBuilder aTraceInfo = new StringBuilder();
        aTraceInfo.append(traceName);
        aTraceInfo.append(":");
        boolean gotOut = false;
        int nLevel = 4;
        int nCode = 0;
        for (int i = 0; i < items.size(); i++) {
            TraceItem aItem = items.get(i);
            int feedIn = aItem.getInt(KEY_FEED_IN_COUNT, 0);
            if (i == 0) { // 入口节点
                aTraceInfo.append(aItem.getString(KEY_FLOW_TAG));
                aTraceInfo.append("->");
                if (feedIn == 0) {
                    // The code is minus the 1-based position of the stage. When several stages
                    // have no feeds, the code of the last one stays.
                    nCode = -(i + 1);
                    aTraceInfo.append("\u5165\u53e3\u5f02\u5e38:");
                    nLevel = 6;
                }
                aTraceInfo.append(feedIn);
            }
            else {
                if (feedIn == 0) {// 阻塞节点
                    nCode = -(i+1);
                    aTraceInfo.append("\u963b\u585e\u5f02\u5e38:");
                    nLevel = 6;
                }
                aTraceInfo.append(feedIn);
                aTraceInfo.append("->");
                aTraceInfo.append(aItem.getString(KEY_FLOW_TAG));
            }
            // Only a stage registered with the end flag counts as reaching the end of the chain.
            if (!aItem.getBoolean(KEY_FLOW_IS_OVER, false)) {
                aTraceInfo.append("===>>");
            } else {
                aTraceInfo.append("-> over");
                gotOut = true;
            }
            // Zeroing here is what makes each report cover a single period.
            aItem.put(KEY_FEED_IN_COUNT, 0);
        }
        // Worked example: A (index 0, 10 feeds) and B (index 1, 0 feeds, end) give A->10, then B's
        // marker and 0->B-> over, at level 6 with code -2. With no stages at all, this end check
        // still fires, with code 0.
        if (gotOut == false) {
            nCode = -(items.size() );
            aTraceInfo.append("\u7ed3\u675f\u5f02\u5e38!!");
            nLevel = 6;
        }

        notifyTips(nLevel, nCode, aTraceInfo.toString());
        items.clear();
        return aTraceInfo;
    }

    @Override
    public int onStart(Object... args) {
        return 0;
    }

    @Override
    public void onStop(Object... args) {

    }
}
