/*
 * Stores the chosen video definition level and applies it to the live player. It also reads back
 * the player's current URL level and keeps a process-wide high-definition flag derived from a
 * bitrate.
 */
package com.tencent.now.app.room.helper;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;

public class DefinitionUtil
{
    public static void switchDefinition(int definition)
    {
        StorageCenter.putInt("hd_key", definition);

        AppRuntime.getComponent(LivePlayerCenter.class).switchUrlLevel(definition);
    }

    /**
     * @param isHost 是否是主播 true主播，false-观众
     */
    public static int getRtmpLevel(boolean isHost)
    {
        int level = AppRuntime.getComponent(LivePlayerCenter.class).getUrlLevel();
        LogUtil.i("DefinitionUtil", "2 rtmp level is " + level);
        return level;
    }

    private static boolean highDefinition = false;

    /**
     * @param videoBitrate 视频码率
     */
    public static void updateHighDefinition(int videoBitrate)
    {
        // The threshold is 4,000,000 in the caller's bitrate units: 4,000,000 sets the flag and
        // 3,999,999 clears it.
        int tag = 4000 * 1000;
        highDefinition = videoBitrate >= tag;
    }

    public static boolean isHighDefinition()
    {
        return highDefinition;
    }

}
