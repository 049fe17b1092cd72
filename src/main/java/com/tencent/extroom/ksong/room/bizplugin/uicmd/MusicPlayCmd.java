/*
 * Room UI command carrying a music item and an int index.
 */
package com.tencent.extroom.ksong.room.bizplugin.uicmd;

import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class MusicPlayCmd extends BaseRoomUICmd {
    public MusicItem musicItem;
    public int index;
}
