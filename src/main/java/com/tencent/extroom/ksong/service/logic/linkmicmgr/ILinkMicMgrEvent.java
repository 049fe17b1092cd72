package com.tencent.extroom.ksong.service.logic.linkmicmgr;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;

/**
 * Callbacks LinkMicMgr raises from service pushes and request results. LinkMicMgr checks for a
 * null listener before each call, so no method is called when none is set. The value returned by
 * onCheckPermission goes back unchanged to the push that asked for it.
 */
public interface ILinkMicMgrEvent {

    /**
     * 用于处理被管理踢出麦上
     *
     * @param userInfo 踢出用户信息
     */
    void onUserBanned(KLinkMicUserInfo userInfo);

    /**
     * 用户下麦
     *
     * @param userInfo 下麦用户信息
     */
    void onUserDownStage(KLinkMicUserInfo userInfo);

    /**
     * 用户上麦
     *
     * @param userInfo 上麦用户信息
     */
    void onUserUpStage(KLinkMicUserInfo userInfo);

    /**
     * 用户等待上麦
     *
     * @param userInfo 等待用户信息
     */
    void onAskUpStage(KLinkMicUserInfo userInfo);

    /**
     * 禁止用户连麦
     *
     * @param uid 被禁止用户uid
     */
    void onForbidLinkMic(long uid);

    /**
     * 检查权限
     *
     * @param uid uid
     * @param songName 歌名
     * @param timeOut 超时时间
     */
    boolean onCheckPermission(long uid,String songName,long timeOut);

    /**
     * 连麦人数发生变化事件
     *
     * @param count 当前连麦人数
     */
    void onCountChanged(int count);

    /**
     * sig拉取成功回调
     *
     * @param type 连麦模式
     * @param data sig数据
     */
    void onRawData(int type, byte[] data);

    /**
     * 发生错误回调
     *
     * @param record 错误信息
     */
    void onError(String record);

    /**
     * 确认上麦结果回调
     *
     * @param code 结果码
     * @param msg 结果信息
     */
    void onConfirmResult(int code,String msg);

}
