/*
 * Passes only when the JudgeItem in argument 0 has a run count of exactly one. Zero runs and
 * repeated runs both fail with codec -1, and a missing or wrongly typed argument fails with codec
 * -5.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

/**
 * 此条件表明：该条件对应的节点，只需要且只能执行1次
 */
public class OnlyOneCondition extends ConditionBase {

    @Override
    protected boolean evaluateSelf(Object... aParams) {
        boolean Result = false;
        // A null argument array and an empty one are both reported as invalid parameters.
        if (aParams != null && aParams.length > 0) {
            JudgeItem nThis = StringUtils.castArg(JudgeItem.class, 0, aParams);
            if (nThis != null) {
                int nRunTimes = nThis.getRunCount();
                if (nRunTimes != 1){
                    traceError(6, -1, "  执行了 " + nRunTimes + " 次!!!");
                }else{
                    Result = true;
                    traceOk();
                }
            } else {
                traceError(6, -5, simpleName + " aParams[0] not instanceof JudgeItem  Exception: "
                                + StringUtils.joinWithComma(aParams));
            }
        } else {
            traceError(6, -5, simpleName + " Invalid number of parameters  JudgeItem: " + StringUtils.joinWithComma(aParams));
        }
        return Result;
    }

}
