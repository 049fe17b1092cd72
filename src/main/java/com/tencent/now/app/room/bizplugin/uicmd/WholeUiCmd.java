/*
 * Room UI command holding show or hide flags for areas of the room interface, plus a title. Only
 * showToolbar starts true; every other flag starts false, some of them implicitly.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class WholeUiCmd extends BaseRoomUICmd {
    public boolean showHeader = false;

    public boolean showChat;
    public boolean showGift;
    public boolean showNotice;
    public boolean showBanner;
    public boolean showFooter;
    public boolean showCountdown = false;
    public boolean showToolbar = true;
    public boolean showRank = false;
    public boolean showFloatingCard = false;
    public boolean showMask = false;
    public String title;
}
