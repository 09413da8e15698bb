/*
 * Contract for conditions: evaluate against call data, then read the outcome.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.TraceException;

public interface ICondition {

    boolean evaluate(Object... aParams);
    TraceException getResult();


}
