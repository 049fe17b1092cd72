/*
 * Plain holder pairing an anchor uin with whether the user joined that anchor's fans group.
 */
package com.tencent.now.app.videoroom.logic;

public class FansGroupEvent
{
    public boolean joined;
    public long anchorUin;
}
