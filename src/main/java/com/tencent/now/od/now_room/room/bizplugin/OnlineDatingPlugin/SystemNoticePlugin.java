/*
 * Loads SystemNoticeLogic as this plugin's logic on init; resume needs no work, so its handler is
 * empty.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 系统公告相关，包括管理员操作通知
 */
public class SystemNoticePlugin extends BaseBizPlugin<SystemNoticeLogic> {
    @Override
    public void onInit() {
        loadLogic(SystemNoticeLogic.class);
    }

    @Override
    public void onActivityResume() {

    }
}
