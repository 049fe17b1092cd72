/*
 * Asserts a live value. It looks up the item named by desName in the RunTimeStatus at argument 3
 * and passes when ObjectUtil.equalValues finds it equal to depend.value.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.RunTimeStatus;
import com.tencent.avflow.utils.ObjectUtil;
import com.tencent.avflow.utils.StringUtils;

/**
 * 针对运行时实时数据进行判断的条件
 */
public class RunTimeCondition extends ConditionBase {

    public RunTimeCondition(){

    }

    public RunTimeCondition(String aExpression, Object objValue) {
        super(aExpression);
        // The expression string is the node name, so it is also the key looked up in the status.
        // Type is fixed at 2, and only the value is compared.
        this.depend = new DependInfo("", 2, objValue);
    }

    @Override
    protected boolean evaluateSelf(Object... aParams) {
        boolean Result = false;
        RunTimeStatus runtimeStatus = StringUtils.castArg(RunTimeStatus.class, 3, aParams);
        if (runtimeStatus != null) {
            Object item = runtimeStatus.getItemValue(desName);
            if (item != null) {
                Result = ObjectUtil.equalValues(item, depend.getValue());
                if(Result){
                    traceOk();
                }else{
                    traceError(6, -1, "");
                }
                return Result;
            }
        }
        // Reached when argument 3 is not a RunTimeStatus or holds no item under this name. Both
        // cases are reported as invalid parameters with codec -5.
        traceError(6, -5, simpleName + " Invalid number of parameters  Exception: " + StringUtils.joinWithComma(aParams));
        return Result;
    }
}
