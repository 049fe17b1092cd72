/*
 * Callback reporting only whether an operation succeeded.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

public interface IResultListener {

    void onResult(boolean success);

}
