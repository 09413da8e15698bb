/*
 * Decides whether a detected gender value passes, either by per-gender allow flags or, once a type
 * or target id is set, by exact match against targetType.
 */
package com.tencent.ttpic.util;

import com.tencent.ttpic.facedetect.GenderType;

public class GenderFilter {
    public boolean allowFemale;
    public boolean allowMale;
    public boolean genderMode = true;
    public int targetId = -1;
    public int targetType = 0;

    public GenderFilter() {
        targetType = 0;
        targetId = -1;
    }

    public void setGenderFilter(boolean allowFemale, boolean allowMale) {
        genderMode = true;
        this.allowMale = allowMale;
        this.allowFemale = allowFemale;
        targetId = -1;
        targetType = 0;
    }

    public GenderFilter setTypeFilter(int type) {
        genderMode = false;
        this.targetType = type;
        return this;
    }

    public boolean matchesGender(int gender) {
        // Values below 1 always pass in either mode. A new filter allows neither gender, so any
        // value of 1 or more fails until setGenderFilter is called.
        if (gender < 1) {
            return true;
        }
        if (genderMode) {
            return (gender == GenderType.FEMALE.value && this.allowFemale) || (gender == GenderType.MALE.value && this.allowMale);
        } else {
            return this.targetType == gender;
        }
    }

    /**
     * This only leaves gender mode; matching then compares against targetType, which stays 0
     * unless setTypeFilter was called.
     */
    public GenderFilter setTargetId(int targetId) {
        genderMode = false;
        this.targetId = targetId;
        return this;
    }

    public int getTargetId() {
        return this.targetId;
    }
}
