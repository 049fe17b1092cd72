package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;

import java.util.List;

/**
 * Callback for the noble tiers, the privileges and the current user's own noble state, all
 * delivered together in one call.
 */
public interface INobleInfoListener {

    /**
     * 已经获取皇室信息
     *
     * @param result 结果状态码
     * @param nobleList 皇室信息列表, 仅错误码为"成功"时有意义
     * @param privilegesList 特权列表, 仅错误码为"成功"时有意义
     * @param selfNoble 当前用户的皇室信息, 仅错误码为"成功"时有意义
     */
    void onNobleInfoFetched(int result, List<NobleInfo> nobleList,
            List<PrivilegesInfo> privilegesList, SelfNoble selfNoble);

}
