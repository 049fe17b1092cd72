package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;

import java.util.List;

/**
 * Callback for one noble level. The privileges list belongs to that level, and selfNoble describes
 * the current user.
 */
public interface INobleLevelListener {

    /**
     * 已经获取皇室等级信息
     *
     * @param result 结果状态码
     * @param selfNoble 当前用户的皇室信息, 仅错误码为"成功"时有意义
     * @param nobleInfo 皇室等级信息, 仅错误码为"成功"时有意义
     * @param privilegesList 对应皇室等级的特权列表, 仅错误码为"成功"时有意义
     */
    void onNobleLevelFetched(int result, SelfNoble selfNoble, NobleInfo nobleInfo,
            List<PrivilegesInfo> privilegesList);

}
