/*
 * Callback for stage requests giving success, a type code and an error message.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * 上下麦结果监听器
 */

public interface IStageResultListener {

    void onStageResult(boolean success, int type, String errMsg);

}
