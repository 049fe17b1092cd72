/*
 * Limits how many times the node in argument 0 has run by comparing its run count with
 * depend.value, using the mode in depend.type. matchCount holds the rule, and evaluateSelf feeds
 * it the count and records the trace.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

/**
 * 次数限定，依赖方式：
    0: 执行的次数等于指定值
    1: 执行的次数不少于指定值
    小于0: 执行的次数不多于指定值
    其他: 不满足
 */
public class TimesCondition extends ConditionBase {

    public TimesCondition(){

    }

    public TimesCondition(String desc, int Mode, int Depend) {
        super(desc);
        // Mode becomes depend.type and Depend becomes the bound in depend.value.
        depend = new DependInfo("", Mode, Depend);
    }

    public boolean matchCount(int runCount){
        // Example with value 3: type 0 passes only at 3, type 1 at 3 or more, a negative type at 3
        // or fewer, and type 2 or above never. A value that is not an int counts as 0.
        boolean Result = false;
        if (depend.type == 0) {
            Result = (runCount == StringUtils.toIntOr(depend.value, 0));
        } else if (depend.type == 1) {
            Result = (runCount >= StringUtils.toIntOr(depend.value, 0));
        } else if(depend.type <= 1){
            Result = (runCount <= StringUtils.toIntOr(depend.value, 0));
        }
        return Result;
    }

    @Override
    protected boolean evaluateSelf(Object... aParams) {
        boolean Result = false;
        if (aParams != null && aParams.length > 0) {
            JudgeItem nThis = StringUtils.castArg(JudgeItem.class, 0, aParams);
            if (nThis != null) {
                int nRunTimes = nThis.getRunCount();
                if(matchCount(nRunTimes)) {
                    Result = true;
                    traceOk();
                }else{
                    traceError(6, -1, "  执行了 " + nRunTimes + " 次!!!");
                }
            } else {
                traceError(6, -5, simpleName + " aParams[0] not instanceof JudgeItem  Exception: " + StringUtils.joinWithComma(aParams));
            }
        } else {
            traceError(6, -5, simpleName + " Invalid number of parameters  Exception: " + StringUtils.joinWithComma(aParams));
        }
        return Result;
    }
}
