/*
 * Static registry of SOPJudge instances keyed by name, shared across the whole process through one
 * map.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;

import java.util.HashMap;

public class JudgeFactory {
    public static HashMap<String, SOPJudge> judges = new HashMap<>();

    public static void clearJudges() {
        judges.clear();
    }

    /**
     * Returns null for an unknown key.
     */
    public static SOPJudge getJudge(String key) {
        if (!judges.containsKey(key)) {
            return null;
        } else {
            return judges.get(key);
        }
    }

    public static int registerJudgeDefault(String key) {
        return registerJudge(key, "");
    }

    /**
     * Returns 0 when a new judge is stored. It returns 1 when the key already exists; the existing
     * judge is kept and sopPath is ignored. It returns any non-zero result of loadSOPFromFile, in
     * which case nothing is stored. An empty or null sopPath registers the judge without loading
     * anything.
     */
    public static int registerJudge(String key, String sopPath) {
        int ret = 0;
        if (!judges.containsKey(key)) {
            SOPJudge judge = new SOPJudge(key);
            if (!TextUtils.isEmpty(sopPath)) {
                ret = judge.loadSOPFromFile(sopPath);
            }
            if (ret == 0) {
                judges.put(key, judge);
            }
        } else {
            ret = 1;
        }

        return ret;
    }
}
