/*
 * Records the executions of one step, named by its tag, and checks them against conditions. Each
 * addRunItem creates a RunTimeItem numbered from runCount and trims the history to maxItems. It
 * then evaluates the condition stored in condMap under that number, combined with the shared entry
 * at -1 when one exists, and stores the outcome in the item. run() judges the step as a whole: it
 * fails when nothing was recorded, and otherwise evaluates the main condition against this item.
 * Items round-trip through JSON under the tag, cond and run_cond_map keys.
 */
package com.tencent.avflow.blackBox.sopjudge;

import com.tencent.avflow.blackBox.sopjudge.condition.ConditionBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.SeqTimeUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JudgeItem {
    public static final String KEY_TAG = "tag";
    public static final String KEY_COND = "cond";
    public static final String KEY_RUN_COND_MAP = "run_cond_map";
    public String tag = "";
    public ConditionBase condition;
    public RunResult runResult;
    /**
     * Keys are run indices. Key -1 holds a shared condition that is ANDed into every indexed
     * check; updateCondition moves duplicate conditions there. Unparseable keys from JSON also
     * land there.
     */
    public HashMap<Integer, ConditionBase> condMap = new HashMap<>();
    public List<RunTimeItem> runItems = new ArrayList<>();
    /**
     * Counts runs since the last clearRuns and doubles as the next run's index; trimming never
     * lowers it.
     */
    public int runCount = 0;
    public int maxItems = 20;

    public void putCondition(int index, ConditionBase condition) {
        condMap.put(index, condition);
    }

    /**
     * Time of the oldest run still kept after trimming, or -1 when none is kept.
     */
    public long getFirstTime() {
        if (runItems.size() > 0) {
            return runItems.get(0).getTime();
        }

        return -1;
    }

    public HashMap<Integer, ConditionBase> getCondMap() {
        return condMap;
    }

    public int getRunCount() {
        return runCount;
    }

    public List<RunTimeItem> getRunItems() {
        return runItems;
    }

    public String getTag() {
        return tag;
    }

    public ConditionBase getCondition() {
        return condition;
    }

    public RunResult getRunResult() {
        return runResult;
    }

    /**
     * With no recorded runs, the step fails with TraceException(6, -1, ...). With a condition, the
     * condition is evaluated on this whole item, and on failure the tag is prefixed to the
     * exception message. With no condition but at least one run, the step succeeds with
     * TraceException(4, 0, ...).
     */
    public boolean run() {
        boolean ret = (runItems.size() > 0);
        ConditionBase taget = condition;
        String message = "";
        TraceException result = null;
        if (!ret) {
            message = tag + " 没有执行!!";
            result = new TraceException(6, -1, message);
        } else {
            if (taget != null) {
                ret = taget.evaluate(JudgeItem.this);
                message = taget.describe();
                result = taget.getResult();
                if (!ret) {
                    result.setExceptionMsg(tag + " " + result.getExceptionMsg());
                }
            }

            if (taget == null) {
                result = new TraceException(4, 0, "已执行");
            }
        }

        // A new RunResult is built on each call, so its count is always 1 after increaseCount.
        runResult = new RunResult();
        runResult.setSuccess(ret);
        runResult.setCode(result.getCodeChain());
        runResult.setDetail(result.toString());
        runResult.setMessage(message);
        runResult.increaseCount();

        return ret;
    }

    /**
     * Also restarts numbering, so the next run gets index 0 and is checked against condMap entry 0
     * again.
     */
    public void clearRuns() {
        runItems.clear();
        runCount = 0;
    }


    /**
     * cond is read only when it is a JSONObject, so the empty string that toJson writes for a
     * missing condition yields no condition. run_cond_map keys become ints, and an unparseable key
     * becomes -1, the shared slot.
     */
    public static JudgeItem fromJson(final JSONObject json) {
        JudgeItem item = new JudgeItem();
        item.setTag(StringUtils.getString(json, KEY_TAG));
        Object obj = StringUtils.optValue(json, KEY_COND);
        if (obj != null && obj instanceof JSONObject) {
            item.setCondition(ConditionBase.fromJSON((JSONObject) obj));
        }
        item.setCondMap(MapUtils.jsonArrayToMapConverted(Integer.class, ConditionBase.class, json
                , KEY_RUN_COND_MAP, new MapUtils.IValueToObj() {
                    @Override
                    public Object convertKey(Object object) {
                        return StringUtils.toInt(object, -1);
                    }

                    @Override
                    public Object convertValue(Object object) {
                        return ConditionBase.fromJSON((JSONObject) object);
                    }
                }));

        return item;
    }

    /**
     * Returns null if building the JSON throws.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(KEY_TAG, tag);
            if (condition != null) {
                json.put(KEY_COND, condition.toJSON());
            } else {
                json.put(KEY_COND, "");
            }
            MapUtils.mapToJsonArray(condMap, KEY_RUN_COND_MAP, json,
                    new MapUtils.IValueToObj<Integer, ConditionBase>() {
                @Override
                public Object convertKey(Integer object) {
                    return object;
                }

                @Override
                public Object convertValue(ConditionBase object) {
                    return object.toJSON();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    /**
     * Merges tmCond into the condition for run index nCond. When the slot is filled and already
     * holds a condition with the same description, the slot moves to -1 (replacing any shared one)
     * and -1 is returned; otherwise the two are ANDed and 1 is returned. When the slot is empty, 0
     * is returned without storing anything if the shared condition already holds it; otherwise
     * tmCond is stored and 1 is returned. For example, the same nCond and condition passed twice
     * gives 1, then -1.
     */
    public int updateCondition(int nCond, ConditionBase tmCond) {
        int ret = 0;
        ConditionBase nCondition = condMap.get(nCond);
        if (nCondition != null) {
            if (nCondition.findByName(tmCond.describe()) != null) {
                condMap.remove(nCond);
                condMap.put(-1, nCondition);
                return -1;
            } else {
                nCondition.and(tmCond);
                return 1;
            }
        } else {
            nCondition = condMap.get(-1);
            if (nCondition != null) {
                if (nCondition.findByName(tmCond.describe()) != null) {
                    return 0;
                }
            }
            condMap.put(nCond, tmCond);
            ret = 1;
        }

        return ret;
    }

    /**
     * The item is appended and trimmed before it is checked. Its result is still null at that
     * point, so trimming removes it only when maxItems is 0 or less. A RunTimeStatus at args[2]
     * that carries an exception records a failure without checking any condition. Otherwise
     * conditions are checked, with the status description as the task name. Always returns 0.
     */
    public int addRunItem(Object... args) {
        RunTimeItem runItem = new RunTimeItem(nextRunIndex());
        runItem.setTag(tag);
        runItems.add(runItem);
        trimRunItems();
        RunTimeStatus status = StringUtils.getInstanceAt(RunTimeStatus.class, 2, args);
        if (status != null && status.hasTraceException()) {
            runItem.fillResult(status.getDescription(), false,
                    status.getTraceException(), status.getDescription());
        } else {
            checkItem(runItem, status != null ? status.getDescription() : "", args);
        }

        return 0;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public int nextRunIndex() {
        return runCount++;
    }

    public JudgeItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setCondition(ConditionBase condition) {
        this.condition = condition;
    }

    public void setRunItems(List<RunTimeItem> runItems) {
        this.runItems = runItems;
    }

    public void setCondMap(HashMap<Integer, ConditionBase> condMap) {
        this.condMap = condMap;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    /**
     * Matches on code and message, ignoring case, over the kept items only.
     */
    public boolean hasRunItem(String message, int code) {
        for (RunTimeItem item : runItems) {
            if (item.getResult().getCode() == code && item.getResult().getMessage().
                    equalsIgnoreCase(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes size - maxItems items, taking them first from the oldest successful ones and then
     * from the oldest of any kind. For example, with maxItems 20 and 22 items of which only the
     * fifth succeeded, that one and then the first item are removed.
     */
    public void trimRunItems() {
        if (runItems.size() > maxItems) {
            int need = runItems.size() - maxItems;
            int count = 0;
            RunResult result;
            RunTimeItem last;
            Iterator<RunTimeItem> iterator = runItems.iterator();
            // 优先移除执行成功的记录
            while (iterator.hasNext()) {
                last = iterator.next();
                result = last.getResult();
                if (result != null && result.isSuccess()) {
                    iterator.remove();
                    count++;
                    if (count >= need) {
                        break;
                    }
                }
            }
            if (count < need) {
                iterator = runItems.iterator();
                while (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                    count++;
                    if (count >= need) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * A condition is evaluated only when condMap holds this item's index. When a shared -1
     * condition exists, the indexed condition is ANDed into it for the evaluation, and detach() is
     * called on it afterwards. The evaluation gets the flattened list of this item and args. With
     * no applicable condition, the run is a success with an empty message and TraceException(4, 0,
     * "") tipped "done".
     */
    private void checkItem(RunTimeItem runItem, String taskName, Object... args) {
        boolean ret = true;
        String message = "";
        TraceException result = null;
        ConditionBase rootCond = null;
        int index = 0;
        boolean freed = false;
        if (condMap.size() > 0) {
            index = runItem.getCondIndex();
            if (index >= 0 && condMap.containsKey(index)) {
                rootCond = condMap.get(-1);
                if (rootCond == null) {
                    rootCond = condMap.get(index);
                } else {
                    freed = true;
                    rootCond.and(condMap.get(index));
                }
                if (rootCond != null) {
                    ret = rootCond.evaluate(StringUtils.flatten(JudgeItem.this, args));
                } else {
                    LogWrapper.warn(tag, "nCond.check nCond=null");
                }
            }
        }

        if (rootCond == null) {
            result = new TraceException(4, 0, "").setTips("done");
        } else {
            message = rootCond.describe();
            result = rootCond.getResult();
        }
        if (freed) {
            rootCond.detach();
        }
        runItem.fillResult(message, ret, result, taskName);
    }

    /**
     * One recorded execution. time comes from SeqTimeUtils when the item is created, and condIndex
     * picks the condMap entry to check it against.
     */
    public static class RunTimeItem implements IRecycle {
        public long time;
        public String tag;
        public RunResult result;
        public RunTimeStatus status;
        public int condIndex = 0;
        public boolean valid = true;

        public RunTimeItem(int condIndex) {
            this();
            this.condIndex = condIndex;
        }

        public RunTimeItem() {
            this.time = SeqTimeUtils.nextSeqTime();
        }

        public void setCondIndex(int condIndex) {
            this.condIndex = condIndex;
        }

        public void setResult(RunResult result) {
            this.result = result;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Replaces any earlier result, so its count is 1. The stack trace captured here is that of
         * the current call chain.
         */
        public void fillResult(String message, boolean ret, TraceException result,
                               String taskName) {
            this.result = new RunResult();
            this.result.setSuccess(ret);
            this.result.setOrigin(taskName);
            this.result.setCode(result.getCodeChain());
            this.result.setDetail(describeException(result));
            this.result.setMessage(message);
            this.result.setStackTrace(StringUtils.currentStackTrace());
            this.result.increaseCount();
        }

        public String describeException(TraceException e) {
            return e.toString();
        }

        public RunResult getResult() {
            return result;
        }

        public int getCondIndex() {
            return condIndex;
        }

        public String getTag() {
            return tag;
        }

        /**
         * False while no result has been filled.
         */
        public boolean isResultOk() {
            if (result != null) {
                return result.isSuccess();
            }

            return false;
        }

        /**
         * Clears the fields so the item can be reused; the existing result object is reset in
         * place rather than replaced.
         */
        @Override
        public void reset() {
            this.valid = true;
            this.tag = null;
            this.time = 0;
            if (status != null) {
                status.reset();
            }
            this.condIndex = 0;
            this.result.reset();
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }
    }
}
