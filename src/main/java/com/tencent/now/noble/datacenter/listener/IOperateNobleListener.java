package com.tencent.now.noble.datacenter.listener;

/**
 * Callback after a noble operation. It carries only the result code.
 */
public interface IOperateNobleListener {

    /**
     * 已执行操作
     *
     * @param result 结果状态码
     */
    void onOperateCompleted(int result);
}
