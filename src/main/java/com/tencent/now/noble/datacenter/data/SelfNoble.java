/*
 * Data holder for the current user's noble state, with a toString that lists every field for
 * logging. It also has a static helper that builds a medal image URL from the "medal_pic" domain.
 */
package com.tencent.now.noble.datacenter.data;

import com.tencent.now.app.AppRuntime;

public class SelfNoble
{
    public int level = 0; // 贵族等级，非贵族为0
    public long beginTime;
    public long endTime;
    public boolean autoContinue;
    public long lastSyncTime;
    public long medalId;
    public int hideWitch;
    public String faceSmall;
    public String faceBigger;

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SelfNoble{");
        sb.append("level=").append(level);
        sb.append(", beginTime=").append(beginTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", autoContinue=").append(autoContinue);
        sb.append(", lastSyncTime=").append(lastSyncTime);
        sb.append(", medalId=").append(medalId);
        sb.append(", hideWitch=").append(hideWitch);
        sb.append(", faceSmall=").append(faceSmall);
        sb.append(", faceBigger=").append(faceBigger);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns a fresh instance with every field at its default, so level is 0.
     */
    public static SelfNoble create()
    {
        return new SelfNoble();
    }

    /**
     * Appends "bigger" when which is 1, "small" when it is 2, and nothing otherwise, then adds
     * "_id.png". For example, medalId 7 with which 2 gives domain + "small_7.png", and with which
     * 0 gives domain + "_7.png".
     */
    public static String buildMedalUrl(long medalId, int which)
    {
        StringBuffer sb = new StringBuffer(AppRuntime.getDomain("medal_pic"));
        if (which == 1)//big
        {
            sb.append("bigger");
        } else if (which == 2)//small
        {
            sb.append("small");
        }
        sb.append("_").append(medalId).append(".png");
        return sb.toString();
    }
}
