/*
 * Room UI command carrying an integer type plus url and title strings, all unset by default.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 官方直播间挂件
 */

public class OfficialRoomPendentCmd extends BaseRoomUICmd {

    public int type;

    public String url;

    public String title;
}
