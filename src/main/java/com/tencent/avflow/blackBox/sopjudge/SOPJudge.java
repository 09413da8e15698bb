/*
 * Records runs of tagged steps and either turns them into a procedure description or checks them
 * against one loaded earlier. recordRun is called during execution: it feeds the matching
 * JudgeItem in judgeItems, the expected procedure loaded by loadFromJson, loadSOPFromFile or
 * loadSOPFromAssets, and it also builds recordedItems, the observed procedure. judge first writes
 * the observed procedure to sopFilePath through exportJudgeSOP, then judgeOver runs each expected
 * item and reports mismatches as a TraceException, through callBack when one is set. reset clears
 * run history in judgeItems only and leaves recordedItems untouched.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.avflow.blackBox.sopjudge.condition.ConditionBase;
import com.tencent.avflow.blackBox.sopjudge.condition.InTimeCondition;
import com.tencent.avflow.blackBox.sopjudge.condition.RunTimeCondition;
import com.tencent.avflow.blackBox.sopjudge.condition.TimesCondition;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.JsonUtils;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SOPJudge {
    public static final String KEY_JUDGE_NAME = "judgename";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CODE = "code";
    public String logTag = "BlackBox|Trace|" + SOPJudge.class.getSimpleName();

    /**
     * Expected items keyed by tag and replaced wholesale by loadFromJson; recordRun only feeds
     * tags already present here.
     */
    public HashMap<String, JudgeItem> judgeItems = new HashMap<String, JudgeItem>();
    /**
     * Observed items keyed by tag, created on the first recordRun of each tag; exportJudgeSOP
     * exports them and getRecordedKeys hashes their keys.
     */
    public HashMap<String, JudgeItem> recordedItems = new HashMap<String, JudgeItem>();
    public String sopName = "";
    public String version = "1.00";
    /**
     * Hash of a recorded tag set; loadFromJson sets it from the file, exportJudgeSOP overwrites
     * it, and judgeOver compares it with the current hash to decide whether to call onTipMessage.
     */
    public String code = "";

    public void setCallBack(IJudgeTipCallBack callBack) {
        this.callBack = callBack;
    }

    public IJudgeTipCallBack callBack = null;

    public String getSopFilePath() {
        return sopFilePath;
    }

    public SOPJudge setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Default output path, kept until setSopName receives a non-empty name.
     */
    public String sopFilePath = ConfigConst.BLACKBOX_DIR + File.separator + "sop" + File.separator + "judge_sop_sample.json";
    /**
     * Expected items in the order loadFromJson converted them; getSopItemChain reads this list.
     */
    public List<JudgeItem> sopItems = new ArrayList<>();

    public SOPJudge(String name) {
        setSopName(name);
    }

    public String getSopName() {
        return sopName;
    }

    public SOPJudge setSopName(String name) {
        sopName = name;
        // A null or empty name keeps the previous path while still clearing sopName.
        if (!TextUtils.isEmpty(name)) {
            sopFilePath = ConfigConst.BLACKBOX_DIR + File.separator + "sop" + File.separator + name + "_sop_sample.json";
        }
        return this;
    }

    public SOPJudge setVersion(String version) {
        this.version = version;
        return this;
    }

    public TraceException judgeOver() {
        try {
            // With nothing expected there is nothing to check, so callers get null instead of a
            // report.
            if (judgeItems.size() == 0) return null;
            StringBuilder errStr = new StringBuilder();
            int errCount = 0;
            Set<String> keys;
            JudgeItem item;

            List<JudgeItem.RunTimeItem> runItems = new ArrayList<>();
            keys = judgeItems.keySet();
            if (null != keys && keys.size() > 0) {
                for (String k : keys) {
                    item = judgeItems.get(k);
                    if (null != item) {
                        // run checks the item against its collected runs; each false result counts
                        // one error, worded as a wrong run count when runs exist and as never run
                        // when none exist.
                        boolean ret = item.run();
                        List<JudgeItem.RunTimeItem> rItems = item.getRunItems();
                        if (null != rItems && rItems.size() > 0) {
                            runItems.addAll(rItems);
                        }
                        if (!ret) {
                            errCount++;
                            if (null != rItems && rItems.size() > 0) {
                                errStr.append("ErrNo." + errCount + "******=>" + k + " 执行次数不对:  " + item.getRunResult().toString());
                            } else errStr.append("ErrNo." + errCount + "******=>" + k + " 没有执行!!:  " + item.getRunResult().toString());
                            errStr.append(" \n");
                        }
                    }
                }
            }
            // Runs from every expected item are merged and ordered by timestamp into one timeline,
            // and each failed run adds a further error; e.g. one failing item plus two bad runs
            // gives errCount 3 and code -3.
            Collections.sort(runItems, new Comparator<JudgeItem.RunTimeItem>() {
                @Override
                public int compare(JudgeItem.RunTimeItem o1, JudgeItem.RunTimeItem o2) {
                    return (int) (o1.getTime() - o2.getTime());
                }
            });
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Trace:=================\n");
            for (JudgeItem.RunTimeItem rti : runItems) {
                if (!rti.isResultOk()) {
                    errCount++;
                    stringBuilder.append("RunNo." + rti.getCondIndex() + "ErrNo." + errCount + "******=>");
                } else stringBuilder.append("RunNo." + rti.getCondIndex() + "==>");
                stringBuilder.append(rti.getTag());
                RunResult rr = rti.getResult();
                if (null != rr && !TextUtils.isEmpty(rr.getOrigin())) {
                    stringBuilder.append("->Params:");
                    stringBuilder.append(rr.getOrigin());
                }
                stringBuilder.append("->");
                stringBuilder.append(rti.getResult().toString());
                stringBuilder.append("\n");
            }
            stringBuilder.append("=========>Trace:over\n");
            StringBuilder stringBuilder1 = new StringBuilder();
            if (errCount > 0) {
                stringBuilder1.append("==== [{(>_<)]} 发现 " + errCount + " 处错误!! ====\n");
            } else {
                stringBuilder1.append("==== ^_^ 运行正常  ====\n");
            }
            stringBuilder1.append(errStr);
            stringBuilder1.append(stringBuilder);
            // Type 4 marks success and 6 marks failure, the code is the negated error count, and
            // the report goes into tips on success or into exceptionMsg on failure.
            TraceException exception = new TraceException(errCount == 0 ? 4 : 6, -errCount, "");
            if (errCount == 0) exception.setTips(stringBuilder1.toString());
            else exception.setExceptionMsg(stringBuilder1.toString());
            if (null != callBack) {
                // onTipMessage fires only when the hash of the tags recorded now differs from
                // code; onTip always fires with the same type, code and text as the returned
                // exception.
                String tag = getRecordedKeys();
                if (!code.equals(tag)) callBack.onTipMessage(tag);
                callBack.onTip(errCount == 0 ? 4 : 6, -errCount, exception.toString());
            } else {
                if (errCount == 0) LogWrapper.info(logTag, exception.toString());
                else LogWrapper.error(logTag, exception.toString());
            }

            return exception;
        } catch (Exception e) {
            LogWrapper.error(logTag, "judgeOver->   Error: ", Log.getStackTraceString(e));
            return new TraceException(6, -1000, "judgeOver->   Error: ", Log.getStackTraceString(e));
        }
    }

    /**
     * Clears only the runs held by expected items.
     */
    public void reset() {
        resetJudgeItems();
    }

    public void resetJudgeItems() {
        MapUtils.sumEachEntryNoArg(judgeItems, new MapUtils.IMapToDo<String, JudgeItem, Object>() {
            @Override
            public int apply(String key, JudgeItem o, Object arg) {
                o.clearRuns();
                return 1;
            }
        });
    }

    public TraceException judge() {
        // Order matters: saving runs exportJudgeSOP, which also sets code to the current recorded
        // hash, before judgeOver compares against it.
        saveSOPToFile(sopFilePath);
        return judgeOver();
    }

    public SOPJudge setJudgeItems(HashMap<String, JudgeItem> judgeItems) {
        this.judgeItems = judgeItems;
        return this;
    }

    /**
     * Returns 0 when the write succeeds, -1 when it fails, and -2 when export gave nothing, e.g.
     * when no runs were recorded; the file is reset before exporting.
     */
    public int saveSOPToFile(String fullPath) {
        FileUtils.resetFile(fullPath);
        JSONObject jsonObject = exportJudgeSOP();
        if (null != jsonObject) {
            String nJson = jsonObject.toString();
            Log.e(logTag, "nJson=" + nJson);
            if (FileUtils.writeFile(fullPath, nJson.getBytes(), false) == 0) return 0;
            else return -1;
        }
        return -2;
    }

    /**
     * Joins the recorded tags as "a,b," in the map's iteration order, not recording order, and
     * hashes the result with md5Base36.
     */
    public String getRecordedKeys() {
        StringBuilder keyBuilder = new StringBuilder();
        MapUtils.sumEachEntry(recordedItems, keyBuilder, new MapUtils.IMapToDo<String, JudgeItem, StringBuilder>() {
            @Override
            public int apply(String key, JudgeItem o, StringBuilder arg) {
                arg.append(key);
                arg.append(",");
                return 1;
            }
        });
        return StringUtils.md5Base36(keyBuilder.toString());
    }

    /**
     * E.g. tags a, b, c give "a->b->c"; an empty list gives an empty string.
     */
    public String getSopItemChain() {
        StringBuilder sb = new StringBuilder();
        int sz = sopItems.size();
        for (int i = 0; i < sz; i++) {
            sb.append(sopItems.get(i).getTag());
            if (i < sz - 1) sb.append("->");
        }
        return sb.toString();
    }

    /**
     * Returns -1 when reading or parsing fails or yields no object, otherwise loadFromJson's
     * result of 0 or -2.
     */
    public int loadSOPFromFile(String fullPath) {
        int ret = -1;
        try {
            String sop = FileUtils.readFileText(fullPath);
            JSONObject root = JsonUtils.parseJsonObject(sop);
            if (null != root) {
                ret = loadFromJson(root);
            }
        } catch (Exception e) {
            Log.e(logTag, "loadSOP Exception=" + Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * Same as loadSOPFromFile, but reads the text from the app's assets through ctx.
     */
    public int loadSOPFromAssets(Context ctx, String sopAssetName) {
        int ret = -1;
        try {
            String sop = FileUtils.readAssetText(ctx, sopAssetName);
            JSONObject root = JsonUtils.parseJsonObject(sop);
            if (null != root) {
                ret = loadFromJson(root);
            }
        } catch (Exception e) {
            Log.e(logTag, "loadSOP Exception=" + Log.getStackTraceString(e));
        }
        return ret;
    }


    /**
     * 记录一次运行（用于记录一个conditionTag,对应一个conditon）
     *
     * @param params 第一个为运行标记，可另带 RunTimeStatus 与 Boolean（是否有效）
     */
    public int recordRun(Object... params) {
        // params[0] is the tag, and a RunTimeStatus and a Boolean anywhere in params are found by
        // type. An expected tag's JudgeItem receives the flattened params. Separately, the tag's
        // recorded item gets a new RunTimeItem at its next run index, and a status with items
        // becomes an AND of RunTimeConditions at that index. Returns 1 on success and -1 for null
        // or empty params.
        int ret = -1;
        if (null != params && params.length > 0) {
            RunTimeStatus rst = StringUtils.findInstance(RunTimeStatus.class, params);
            try {
                String key = StringUtils.toSafeString(params[0]);
                if (judgeItems.containsKey(key)) {
                    JudgeItem judgeItem = judgeItems.get(key);
                    if (null != judgeItem) {
                        ret = judgeItem.addRunItem(StringUtils.flatten(judgeItems, params));
                    } else ret = -7;
                }
                JudgeItem sopItem = null;
                if (recordedItems.containsKey(key)) {
                    sopItem = recordedItems.get(key);
                } else {
                    sopItem = new JudgeItem();
                    sopItem.setTag(key);
                    recordedItems.put(key, sopItem);
                }
                JudgeItem.RunTimeItem runTimeItem = new JudgeItem.RunTimeItem(sopItem.nextRunIndex());
                runTimeItem.setTag(key);
                // Without a Boolean in params the run counts as valid.
                runTimeItem.setValid(StringUtils.toBoolean(StringUtils.findInstance(Boolean.class, params), true));
                if (null != rst) {
                    if (rst.hasItems()) {
                        ConditionBase condition = null;
                        List<RunTimeStatus.Item> items = rst.getItems();
                        // E.g. items fps->30 and w->720 give RunTimeCondition(fps,
                        // 30).and(RunTimeCondition(w, 720)).
                        for (RunTimeStatus.Item item : items) {
                            ConditionBase tmpCondition = new RunTimeCondition(item.getName(), item.getValue());
                            if (null == condition) condition = tmpCondition;
                            else {
                                condition = condition.and(tmpCondition);
                            }
                        }
                        sopItem.updateCondition(runTimeItem.getCondIndex(), condition);
                    }
                }
                sopItem.getRunItems().add(runTimeItem);
                // On success this always returns 1, whatever addRunItem returned for the expected
                // item.
                ret = 1;
            } catch (Exception e) {
                // 失败时返回判定项的结果，尚未得到时为 -1
                e.printStackTrace();
            } finally {
                // The status is recycled even on failure, so callers must not keep using the
                // RunTimeStatus they passed in.
                if (rst != null) {
                    RecycleMap.recycle(rst);
                }
            }
        } else ret = -1;
        return ret;
    }

    public void setAllItemFlag(final int flag) {
        MapUtils.sumEachEntryNoArg(judgeItems, new MapUtils.IMapToDo<String, JudgeItem, Object>() {
            @Override
            public int apply(String key, JudgeItem o, Object arg) {
                // flag is passed as setMaxItems to every expected item.
                o.setMaxItems(flag);
                return 1;
            }
        });
    }

    public JSONObject exportJudgeSOP() {
        try {

            // Builds the procedure from the recorded runs: items are ordered by first run time,
            // each gets a Times condition, and each valid run is made to depend on the valid run
            // just before it in time.
            code = getRecordedKeys();
            List<Map.Entry<String, JudgeItem>> entries = MapUtils.sortedEntries(recordedItems, new MapUtils.ISortCompare() {
                @Override
                public int compare2(Map.Entry o1, Map.Entry o2) {
                    Object v1 = o1.getValue(), v2 = o2.getValue();
                    if (null != v1 && null != v2) {
                        JudgeItem j1 = (JudgeItem) v1;
                        JudgeItem j2 = (JudgeItem) v2;
                        return (int) (j1.getFirstTime() - j2.getFirstTime());
                    } else return 0;
                }
            });
            List<JudgeItem.RunTimeItem> items = new ArrayList<>();
            if (null != entries && entries.size() > 0) {
                for (Map.Entry<String, JudgeItem> entry : entries) {
                    JudgeItem item = entry.getValue();
                    List<JudgeItem.RunTimeItem> runItems = item.getRunItems();
                    if (null != runItems) {
                        int size = runItems.size();
                        if (size > 0) {
                            items.addAll(runItems);
                        }
                        {
                            // Zero or one run gives repeat 0 and count 1; n runs with n above 1
                            // give repeat 1 and count n, e.g. 3 runs give "Times=3", 1, 3.
                            int repeat = 0;
                            int count = 1;
                            if (size > 1) {
                                repeat = 1;
                                count = size;
                            }
                            item.setCondition(new TimesCondition("Times=" + count, repeat, count));
                        }
                    }
                }
                int size = items.size();
                if (size > 1) {
                    Collections.sort(items, new Comparator<JudgeItem.RunTimeItem>() {
                        @Override
                        public int compare(JudgeItem.RunTimeItem o1, JudgeItem.RunTimeItem o2) {
                            return (int) (o1.getTime() - o2.getTime());
                        }
                    });
                    // E.g. time-ordered runs A#0, B#0, A#1 give B#0 an InTimeCondition on A#0 and
                    // A#1 one on B#0; an invalid run on either side adds no condition for that
                    // pair.
                    JudgeItem.RunTimeItem preItem = items.get(0);
                    for (int k = 1; k < size; k++) {
                        JudgeItem.RunTimeItem item = items.get(k);
                        JudgeItem sopItem = recordedItems.get(item.getTag());
                        if (item.isValid() && preItem.isValid()) {
                            InTimeCondition condition = new InTimeCondition("depend(" + preItem.getTag() + ")", 0, preItem.getTag(), preItem.getCondIndex());
                            sopItem.updateCondition(item.getCondIndex(), condition);
                        }
                        preItem = item;
                    }
                }
                // Without recorded entries the method falls through and returns null.
                return toJsonObject(entries);
            }
        } catch (Exception e) {
            LogWrapper.error(logTag, "exportJudgeSOP Error: ", e);
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toJsonObject(List<Map.Entry<String, JudgeItem>> entries) {
        try {
            JSONObject jSONObject = new JSONObject();
            // Writes the name, version and code, then the entries under sopName, the same key
            // loadFromJson passes when reading them back; each value comes from JudgeItem.toJson.
            jSONObject.put(KEY_JUDGE_NAME, sopName);
            jSONObject.put(KEY_VERSION, version);
            jSONObject.put(KEY_CODE, code);
            MapUtils.entryListToJsonArray(entries, sopName, jSONObject, new MapUtils.IValueToObj<String, JudgeItem>() {

                @Override
                public Object convertValue(JudgeItem v1) {
                    return v1.toJson();
                }

                @Override
                public Object convertKey(String key) {
                    return key;
                }
            });
            return jSONObject;
        } catch (Exception e) {
            LogWrapper.error(logTag, "toJsonObj Error: ", e);
            e.printStackTrace();
        }
        return null;
    }

    public int loadFromJson(JSONObject jSONObject) {
        try {
            // Replaces name, version, code and the whole judgeItems map, and setSopName also moves
            // sopFilePath. Returns 0 on success and -2 on any exception; fields set before the
            // failure keep their new values.
            sopItems.clear();
            String jName = StringUtils.getString(jSONObject, KEY_JUDGE_NAME);
            setSopName(jName);
            setVersion(StringUtils.getString(jSONObject, KEY_VERSION));
            setCode(StringUtils.getString(jSONObject, KEY_CODE));
            setJudgeItems(
                    MapUtils.jsonArrayToMapConverted(String.class, JudgeItem.class, jSONObject, jName, new MapUtils.IValueToObj<Object, Object>() {
                        @Override
                        public Object convertValue(Object value) {
                            JudgeItem item = JudgeItem.fromJson((JSONObject) value);
                            sopItems.add(item);
                            return item;
                        }

                        @Override
                        public Object convertKey(Object msg) {
                            return msg;
                        }
                    })
            );
            return 0;
        } catch (Exception e) {
            LogWrapper.error("SOPJudge", "createSOPJudge Error: ", e);
            e.printStackTrace();
        }
        return -2;
    }
}
