package com.tencent.now.noble.datacenter.listener;

/**
 * Callback after a medal operation. medalId identifies which medal the result is for.
 */
public interface IOperateMedalListener {

    /**
     * 操作执行完成后的回调
     *
     * @param result 结果状态码
     * @param medalId 被操作的勋章id
     */
    void onOperateCompleted(int result, int medalId);
}
