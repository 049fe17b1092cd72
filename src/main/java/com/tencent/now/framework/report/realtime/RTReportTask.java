/*
 * Collects one real-time report through chained setters and hands it to the shared report manager.
 * Each setter returns this so calls can chain, and send is the final step. Int and long parameters
 * are stored as their decimal strings.
 */
package com.tencent.now.framework.report.realtime;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.room.RoomDataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于上报各种关键路径的情况
 */
public class RTReportTask {

    private int cmd;
    private int subCmd;
    private int errorId;
    private int attrId;
    private Map<String, String> params;

    public RTReportTask() {
        params = new HashMap<String, String>();
    }

    public RTReportTask setCmd(int cmd) {
        this.cmd = cmd;
        return this;
    }

    public RTReportTask setSubCmd(int subCmd) {
        this.subCmd = subCmd;
        return this;
    }

    public RTReportTask setAttrId(int attrId) {
        this.attrId = attrId;
        return this;
    }

    public RTReportTask setErrorId(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public RTReportTask addParam(String key,int value) {
        this.params.put(key, String.valueOf(value));
        return this;
    }

    public RTReportTask addParam(String key,long value) {
        this.params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * A repeated key overwrites the earlier value, as a map put does.
     */
    public RTReportTask addParam(String key,String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * The report is dropped while an answer room is active, and also while attrId is still zero,
     * which is its value when setAttrId was never called. Otherwise errorId is written into params
     * under the errCode key, replacing any value a caller added there; for example, errorId -3
     * becomes "-3".
     */
    public void send() {
        if (AppRuntime.getComponent(RoomDataCenter.class).isInAnswerRooming()) {
            LogUtil.e("Report_test", "RTreportTask----Now is In Answer Rooming, Intercept Report");
            return;
        }

        if (this.attrId == 0) {
            return;
        }

        if (this.params != null) {
            this.params.put(RTKEY.KEY_ERR_CODE, String.format("%d", errorId));
        }

        RealTimeReportMgr.getInstance().sendReport(this.cmd,this.subCmd,this.errorId,this.attrId,this.params);
    }

}
