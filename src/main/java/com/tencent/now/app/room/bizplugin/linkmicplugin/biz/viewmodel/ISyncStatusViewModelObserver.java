package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import android.os.Bundle;

/**
 * 用户状态同步View的观察者
 */
public interface ISyncStatusViewModelObserver extends ViewModelObserver
{
    /**
     * 拿到key
     */
    String getKey();
    /**
     * 拿到推送消息
     */
    void onPushReceived(String key, byte[] data, Bundle extras);

    /**
     * 请求出错
     */
    void onPushError(String key, int errorCode, String errorMsg);

    /**
     * 请求超时
     */
    void onPushTimeout(String key);
}
