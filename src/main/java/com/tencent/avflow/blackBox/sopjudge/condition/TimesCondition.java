/*
 * Checks how many times the JudgeItem in aParams[0] has run against the count in depend.value,
 * with depend.type picking the comparison. The one-name constructor expects exactly one run.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

public class TimesCondition extends ConditionBase {
    public static final int ONE_TIME = 1;
    public static final int EQUAL = DependInfo.TYPE_EQUAL;
    public static final int LESS = DependInfo.TYPE_LESS;

    @Override
    public boolean doEvaluate(Object... aParams) {
        if(aParams == null || aParams.length <=0){
            setError(6, -5, className + " Invalid number of parameters  Exception: "
                            + StringUtils.joinWithComma(aParams));
            return false;
        }

        // 第一个参数是自身的调用信息
        JudgeItem item = StringUtils.getInstanceAt(JudgeItem.class, 0, aParams);
        if(item != null){
            int callTimes = item.getRunCount();

            if(checkTimes(callTimes)){
                markOk();
                return true;
            }else{
                setError(6, -1, "  执行了 " + callTimes + " 次!!!");
                return false;
            }
        }else{
            setError(6, -5, className + " aParams[0] not instanceof JudgeItem  Exception: "
                            + StringUtils.joinWithComma(aParams));
            return false;
        }
    }


    /**
     * Leaves depend null, so checkTimes needs it set first, for example by fromJSON.
     */
    public TimesCondition(){

    }

    public TimesCondition(String aName){
        super(aName);
        depend = new DependInfo("", DependInfo.TYPE_EQUAL, ONE_TIME);
    }

    public TimesCondition(String aName, int timesValue){
        super(aName);
        depend = new DependInfo("", DependInfo.TYPE_EQUAL, timesValue);
    }


    public TimesCondition(String aName, int aType, int timesValue){
        super(aName);
        depend = new DependInfo("", aType, timesValue);
    }


    /**
     * Counts come through toInt with default 0. Type 0 needs an equal count and type 1 a count of
     * at least the value. Example: value 3, type 1 and five runs gives 5 >= 3, which is true.
     */
    public boolean checkTimes(int callNow){
        int type = depend.getType();
        if(type == EQUAL){
            return callNow == StringUtils.toInt(depend.getValue(), 0);
        }else if(type == LESS){
            return callNow >= StringUtils.toInt(depend.getValue(), 0);
        }if(type <= ONE_TIME){
            return callNow <= StringUtils.toInt(depend.getValue(), 0);
        }
        return false;
    }

}
