/*
 * Checks call order by comparing when this item last ran with when a tagged other item ran. With
 * GREATER it passes if this one is strictly later, otherwise if it is strictly earlier.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import android.os.SystemClock;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class InTimeCondition extends ConditionBase {
    // value == -1 - > other 最后一次， value>=0 index 索引
    public static final int GREATER = 0; //大于
    /**
     * Any depend.type other than GREATER (0) is compared as LESS.
     */
    public static final int LESS = 1; //小于

    @Override
    public boolean doEvaluate(Object... aParams) {
        // Expects aParams[0] to be this call's JudgeItem and aParams[1] a HashMap of JudgeItems
        // keyed by tag. Only the map's own type is checked, not its values.
        Object mapAny = StringUtils.getElement(1, aParams);
        if(mapAny == null || mapAny instanceof HashMap == false){  // 第二个参数，模块列表
            setError(6, -5, className + " Invalid number of parameters  Exception: "
                    + StringUtils.joinWithComma(aParams));
            return false;
        }

        HashMap<String, JudgeItem> nMap = (HashMap<String, JudgeItem>)mapAny;   // 第二参数

        JudgeItem nThis = StringUtils.getInstanceAt(JudgeItem.class, 0, aParams); //第一个参数，本身的调用信息
        // Null when depend.tag is not a key of the map, which leads to the -5 error below.
        JudgeItem nOther = nMap.get(depend.tag); // 找到依赖的了

        if(nOther == null || nThis == null){
            setError(6, -5, className + " nThis(" + nThis + ") or nOther(" + nOther + ")  is null  Exception: "
                            + StringUtils.joinWithComma(aParams));
            return false;
        }

        int indexOfOther = StringUtils.toInt(depend.value, -1);  // 看看index是多少，-1则无所谓，用最新的

        List<JudgeItem.RunTimeItem> nThisItems = nThis.getRunItems();
        List<JudgeItem.RunTimeItem> nOtherItems = nOther.getRunItems();

        // If this item has no recorded runs, the current elapsed realtime is used as its time.
        long nThisTime = SystemClock.elapsedRealtime();
        if(nThisItems != null && nThisItems.size() > 0){
            nThisTime = nThisItems.get(nThisItems.size() -1 ).getTime(); // 默认最新的
        }

        long nOtherTime = 0;
        // Index -1 takes the other item's latest run, and 0 or more takes that run. An empty list
        // or an index past the end fails as not yet run. The three-argument constructor stores
        // index 0, the first run.
        if(indexOfOther == -1 && nOtherItems != null && nOtherItems.size() > 0){
            nOtherTime = nOtherItems.get(nOtherItems.size() -1 ).getTime(); // 默认最新的
        }else if(indexOfOther >= 0 && indexOfOther < nOtherItems.size()){
            nOtherTime = nOtherItems.get(indexOfOther).getTime();
        }else{

            setError(6, -1,
                    StringUtils.concat(nThis.getTag(), ":", nThisTime,
                            "  ", nOther.getTag(), ":index= ", indexOfOther, "->",
                            " 还没有执行"));
            return false;
        }

        boolean rst = false;
        String errTips = "";
        // Both comparisons are strict, so equal times fail. Example: this at 1500 and other at
        // 1200 with GREATER gives 1500 > 1200, so OK; any other type fails.
        if(depend.type == GREATER){
            rst = nThisTime > nOtherTime;
            errTips = StringUtils.concat(nThis.getTag(), ":", nThisTime,
                                                                ">", nOther.getTag(),":" , nOtherTime,
                                                                "->", rst ? "OK" : "Error");
        }else{
            rst = nThisTime < nOtherTime;
            errTips = StringUtils.concat(nThis.getTag(), ":", nThisTime,
                                        "<", nOther.getTag(),":" , nOtherTime,
                                        "->", rst ? "OK" : "Error");
        }

        if(rst){
            markOk();
        }else{
            setError(6, -1, errTips);
        }
        return rst;
    }

    public InTimeCondition(){

    }

    public InTimeCondition(String aName, int aType, String aName2, int aIndex){
        super(aName);
        depend = new DependInfo(aName2, aType, aIndex);
    }

    public InTimeCondition(String aName, int aType, String aName2){
        super(aName);
        depend = new DependInfo(aName2, aType, 0);
    }
}
