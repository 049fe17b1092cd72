/*
 * Plain data holder with public fields and no logic.
 */
package com.tencent.now.app.over.data;

public class RelatedLiveInfo
{
    public String coverUrl;
    public String anchorName;
    public int viewerCount;
    public String liveTitle;
    public int liveStatus;
}
