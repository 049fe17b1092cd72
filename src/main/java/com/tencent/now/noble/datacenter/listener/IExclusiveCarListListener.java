package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.CarInfo;

import java.util.List;

/**
 * Callback for a user's exclusive car list. uin names the user queried, even when the list is not
 * meaningful.
 */
public interface IExclusiveCarListListener {

    /**
     * 已获取专属坐驾列表信息
     *
     * @param result 结果状态码
     * @param uin 查询的用户
     * @param carInfoList 专属坐驾列表信息, 仅错误码为"成功"时有意义
     */
    void onExclusiveCarListFetched(int result, long uin, List<CarInfo> carInfoList);
}
