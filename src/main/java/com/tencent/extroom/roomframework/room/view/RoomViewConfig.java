/*
 * Settings read by ExtRoomView. Both masks are off by default, and an alternate plugin layout id
 * of 0 means none.
 */
package com.tencent.extroom.roomframework.room.view;

import com.tencent.extroom.R;

public class RoomViewConfig
{
    public int pluginLayoutId;
    public int fragmentLayoutId = R.layout.fragment_kroom_parent;
    public boolean topMaskEnabled = false;
    public boolean bottomMaskEnabled = false;
    public int altPluginLayoutId = 0;
}
