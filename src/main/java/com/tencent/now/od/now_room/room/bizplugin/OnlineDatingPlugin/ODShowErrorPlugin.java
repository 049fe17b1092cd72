package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.extroom.roomframework.common.uiplugin.showerrorplugin.ExtShowErrorPlugin;

/**
 * 交友房间的加载中 / 视频暂停 / 出错提示：扩展房间的提示插件（音视频暂停、恢复命令）原样用在交友房。
 */
public class ODShowErrorPlugin extends ExtShowErrorPlugin {
}
