/*
 * Runs an SOPJudge inside the trace lifecycle: start and finish reset it, each tick is judged by
 * it, and the result is what it returns on finish. Tips raised by the judge come back through the
 * callback methods and go out through notifyTips.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.blackBox.sopjudge.IJudgeTipCallBack;
import com.tencent.avflow.blackBox.sopjudge.SOPJudge;

public class TraceJudger extends TraceBase implements IJudgeTipCallBack {
    protected SOPJudge judge;

    public TraceJudger(String traceName, String sopXMlPath, int timeToPrintMs, int timeTimeOutMs) {
        super(traceName, timeToPrintMs, timeTimeOutMs);
        // The judge is created, loaded from the given path, and only then given this object as its
        // callback.
        judge = new SOPJudge(traceName);
        judge.loadSOP(sopXMlPath);
        judge.setTipCallBack(this);
    }

    public SOPJudge getJudge() {
        return judge;
    }

    @Override
    protected int onStart(Object... objs) {
        judge.reset();
        return 0;
    }

    @Override
    protected int onTick(Object... objs) {
        // The judge's return value becomes onTick's result.
        return judge.judge(objs);
    }

    @Override
    protected Object buildResult(Object... objs) {
        return judge.finish();
    }

    @Override
    protected void onFinish(Object... objs) {
        judge.reset();
    }

    @Override
    public void onJudgeTip(int atLevel, int code, String args) {
        notifyTips(atLevel, code, args);
    }

    @Override
    public void onTipMessage(String msg) {
        // Plain messages become level 4 tips with code 1, so callbacks registered at levels 2 to 4
        // receive them.
        onJudgeTip(4, 1, msg);
    }

}
