/*
 * Passes only when the JudgeItem in aParams[0] has run exactly once. Zero or several runs fail
 * with the count in the message, and a missing or wrong first parameter fails with codec -5.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

public class OnlyOneCondition extends ConditionBase {

    @Override
    public boolean doEvaluate(Object... aParams) {
        if(aParams == null || aParams.length <=0){
            setError(6, -5, className + " Invalid number of parameters  JudgeItem: "
                            + StringUtils.joinWithComma(aParams));
            return false;
        }

        // 第一个参数是自身的调用信息
        JudgeItem item = StringUtils.getInstanceAt(JudgeItem.class, 0, aParams);
        if(item != null){
            // No depend is read, so an instance from the no-argument constructor, as fromJSON
            // builds, works as is.
            int callTimes = item.getRunCount();

            if(callTimes == 1){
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

    public OnlyOneCondition(){

    }

    public OnlyOneCondition(String aName){
        super(aName);
    }
}
