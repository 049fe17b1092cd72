package com.tencent.now.noble.datacenter.listener;

import com.tencent.now.noble.datacenter.data.NobleHideStatus;

/**
 * Callback for a hide-setting fetch. Check result before relying on status.
 */
public interface IHideSettingListener {

    /**
     * 已经获取隐身设置
     *
     * @param result 结果状态码
     * @param status 当前隐身状态
     */
    void onFetchCompleted(int result, NobleHideStatus status);
}
