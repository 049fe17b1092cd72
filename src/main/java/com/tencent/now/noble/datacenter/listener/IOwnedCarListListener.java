package com.tencent.now.noble.datacenter.listener;

import android.support.annotation.Nullable;

import com.tencent.now.noble.datacenter.data.CarInfo;

import java.util.List;

public interface IOwnedCarListListener {

    /**
     * 已获取拥有坐驾列表信息
     *
     * @param result 结果状态码
     * @param uin 查询的用户
     * @param ownedCarList 拥有坐驾列表信息, 仅错误码为"成功"时有意义
     * @param exclusiveCarList 专属坐驾列表信息, 仅错误码为"成功"时有意义
     */
    void onOwnedCarListFetched(int result, long uin, @Nullable List<CarInfo> ownedCarList,
            @Nullable List<CarInfo> exclusiveCarList);
}
