package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.datacenter.data.UserInfo;

import java.util.List;

/**
 * Callback for a user's medal data. Every argument except result is only meaningful on success, so
 * check result first.
 */
public interface IMedalListListener {

    /**
     * 已获取指定用户的所有勋章信息
     *
     * @param result 结果状态码
     * @param anchor 查询的主播, 仅错误码为"成功"时有意义
     * @param point 勋章信息, 仅错误码为"成功"时有意义
     * @param medalList 勋章列表, 仅错误码为"成功"时有意义
     * @param ownedMedalList 勋章列表, 仅错误码为"成功"时有意义
     */
    void onMedalListFetched(int result, UserInfo anchor, MedalInfo point, List<MedalInfo> medalList,
            List<MedalInfo> ownedMedalList);

}
