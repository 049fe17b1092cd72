/*
 * Declares the K-song admin service: the list query answers through a callback, set and remove
 * return nothing, and a push listener reports admin events.
 */
package com.tencent.extroom.ksong.service.basicservice.interfaces;

import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;

import java.util.ArrayList;

public interface IKAdminService extends IServices {

    // 查询管理员列表
    void queryAdminList(IProtoRspCallback<ArrayList> callBack);

    // 设置管理员
    void setAdmin(long uin, long roomId, int state);

    // 移除管理员
    void removeAdmin(long uin);

    interface OnAdminPushListener extends IServices.OnPushListener {
        void onEvent(int state, String itemId, ArrayList addAdminRes);
    }
}
