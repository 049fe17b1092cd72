package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.CarInfo;

/**
 * Callback after a car operation. carInfo identifies the car that was operated on.
 */
public interface IOperateCarListener {

    /**
     * 已执行操作
     *
     * @param result 结果状态码
     * @param carInfo 坐驾信息
     */
    void onOperateCompleted(int result, CarInfo carInfo);
}
