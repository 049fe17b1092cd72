package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.PointInfo;

/**
 * Callback for noble and user point info. Check result before reading info.
 */
public interface IPointInfoListener {

    /**
     * 已经获取皇室点数和用户点数信息
     *
     * @param result 结果状态码
     * @param info 皇室点数归属信息. 详见 {@link PointInfo}
     */
    void onPointInfoFetched(int result, PointInfo info);
}
