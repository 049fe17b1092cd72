package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.CarInfo;

/**
 * Callback for one car lookup. carId is passed even on failure, so the caller can tell which
 * request ended.
 */
public interface ICarInfoListener {

    /**
     * 已获取坐驾信息
     *
     * @param result 结果状态码
     * @param carId 坐驾id
     * @param carInfo 坐驾信息, 仅错误码为"成功"时有意义
     */
    void onCarInfoFetched(int result, long carId, CarInfo carInfo);
}
