/*
 * Asserts a runtime value: it looks up the RunTimeStatus in aParams[3] by this condition's
 * desName. It passes when that value deep-equals the expected value in depend.value.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.RunTimeStatus;
import com.tencent.avflow.utils.ObjectUtil;
import com.tencent.avflow.utils.StringUtils;

public class RunTimeCondition extends ConditionBase {

    @Override
    public boolean doEvaluate(Object... aParams) {
        RunTimeStatus status = StringUtils.getInstanceAt(RunTimeStatus.class, 3, aParams);
        if(status != null){
            Object curValue = status.getItemValue(desName);
            // A missing status or a null value falls through to the -5 parameter error. A mismatch
            // fails with -1 and an empty message.
            if(curValue != null){
                boolean rst = ObjectUtil.equalsDeep(curValue, depend.getValue());
                if(rst){
                    markOk();
                    return true;
                }else{
                    setError(6, -1,"");
                    return false;
                }
            }

        }

        setError(6, -5, className + " Invalid number of parameters  Exception: "
                        + StringUtils.joinWithComma(aParams));
        return false;
    }


    public RunTimeCondition(){

    }

    /**
     * The no-argument constructor leaves depend null, so this and setExpected need depend set
     * first, for example by fromJSON.
     */
    public Object getExpected(){
        return depend.getValue();
    }

    public RunTimeCondition(String aName, Object target){
        super(aName);
        // doEvaluate never reads depend.type; only the value matters here.
        depend = new DependInfo("", DependInfo.TYPE_GREATER, target);
    }

    public void setExpected(Object aTarget){
        depend.setValue(aTarget);
    }
}
