/*
 * Checks the order in which two nodes ran. It compares the latest run time of the JudgeItem in
 * argument 0 with one run of the node whose tag is depend.tag, which it looks up in the
 * tag-to-JudgeItem map in argument 1. depend.type picks the direction, and depend.value picks
 * which of the other node's runs to use.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import android.os.SystemClock;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 通过执行时间的先后进行条件判断
 */
public class InTimeCondition extends ConditionBase {

    public InTimeCondition(){

    }

    public InTimeCondition(String aDescription, int aMode, String aDepend, int aExecTimes) {
        super(aDescription);
        // aMode becomes depend.type (0: this node must run later, any other value: earlier).
        // aExecTimes becomes depend.value, the index of the other node's run, with -1 for its
        // latest.
        depend = new DependInfo(aDepend, aMode, aExecTimes);
    }

    @Override
    protected boolean evaluateSelf(Object... aParams) {
        boolean Result = false;
        JudgeItem nThis = null, nOther = null;
        Object nodeArg = StringUtils.getArg(1,aParams);
        if (nodeArg instanceof HashMap) {
            HashMap<String,JudgeItem> nodeMap = (HashMap<String,JudgeItem>)nodeArg;
            nThis = StringUtils.castArg(JudgeItem.class, 0, aParams);
            nOther = nodeMap.get(depend.tag);
            if (nOther == null || nThis == null) {
                traceError(6, -5, simpleName + " nThis(" + nThis + ") or nOther(" + nOther
                                + ")  is null  Exception: " + StringUtils.joinWithComma(aParams));
                return Result;
            }

            // A value that can't be read as an int falls back to -1, the latest run.
            int ExecIndex = StringUtils.toIntOr(depend.value, -1);
            List<JudgeItem.RunTimeItem> listThisRun = nThis.getRunItems();
            List<JudgeItem.RunTimeItem> listOtherRun = nOther.getRunItems();
            long ThisTime = SystemClock.elapsedRealtime();
            //如果本节点已有执行记录，使用最后一次执行的时间戳作为判断依据，否则使用当前时间
            if(listThisRun != null && listThisRun.size() > 0){
                ThisTime = listThisRun.get(listThisRun.size()-1).getTimestamp();
            }
            long OtherTime;
            // Example: the other node ran at 100 and 250. Index -1 uses 250, index 0 uses 100, and
            // index 2 fails as not yet run. With index -1 and no runs at all, control falls to the
            // range check, which also reports not yet run.
            if (ExecIndex == -1 && listOtherRun.size() > 0)
                OtherTime = listOtherRun.get(listOtherRun.size()-1).getTimestamp();
            else {
                if (ExecIndex < 0 || ExecIndex >= listOtherRun.size()) {
                    traceError(6, -1, StringUtils.concatArgs(nThis.getTag(), ":",
                            ThisTime, "  ", nOther.getTag(), ":index= ", ExecIndex, "->", " 还没有执行"));
                    return Result;
                }
                OtherTime = listOtherRun.get(ExecIndex).getTimestamp();
            }
            String strMsg = "";
            // Equal timestamps fail in both modes because both comparisons are strict.
            if (depend.type == 0) {
                Result = ThisTime > OtherTime;
                strMsg = StringUtils.concatArgs(nThis.getTag(), ":", ThisTime, ">", nOther.getTag(), ":", OtherTime, "->", Result ? "OK" : "Error");
            } else {
                Result = ThisTime < OtherTime;
                strMsg = StringUtils.concatArgs(nThis.getTag(), ":", ThisTime, "<", nOther.getTag(), ":", OtherTime, "->", Result ? "OK" : "Error");
            }
            if(Result){
                traceOk();
            }else {
                traceError(6, -1, strMsg);
            }
        } else {
            traceError(6, -5, simpleName + " Invalid number of parameters  Exception: " + StringUtils.joinWithComma(aParams));
        }
        return Result;
    }
}
