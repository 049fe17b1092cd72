/*
 * Turns a room's type into a request to open a mini user card. It fills a ShowUserMiniCardEvent
 * and a UserCardConfig from the RoomContext, packs arguments through
 * MiniUserDataHelper.buildArguments, and dispatches the event through the RoomEventCenter
 * singleton. A null RoomContext does nothing.
 */
package com.tencent.now.app.userinfomation.miniusercrad;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.config.UserCardConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.RoomReportMgr;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserMiniCardEvent;

public class CommonMiniUserDialogHandle {

    public static void showMiniCard(long uid, int cardType, RoomContext roomContext) {
        if (roomContext != null) {
            UserCardConfig config = new UserCardConfig();
            long anchorId;
            boolean showFollow;
            int type = roomContext.roomType;
            ShowUserMiniCardEvent event = new ShowUserMiniCardEvent();
            event.userId = uid;
            // cardY carries the raw room type, while cardX below carries the openFrom code that
            // the switch picks.
            event.cardY = type;
            event.cardType = cardType;
            event.setType(256);
            // Room type maps to openFrom: 0→0, 2001→2, 3001→3, 4001→4, 5001→5, 9001→7, 10001→8.
            // Any other room type leaves cardX, anchorId and showFollow unset and config.openFrom
            // at its constructor value.
            switch (roomContext.roomType) {
                case 0://默认
                    config.openFrom = 0;
                    event.cardX = config.openFrom;
                    anchorId = roomContext.getAnchorUid();
                    // Follow is shown only when the clicked user is the anchor: uid 100 with
                    // anchor 100 gives true, uid 100 with anchor 200 gives false.
                    showFollow = event.userId == anchorId;
                    event.anchorId = anchorId;
                    event.showFollow = showFollow;
                    break;
                case 2001:
                    config.openFrom = 2;
                    event.cardX = config.openFrom;
                    anchorId = -1;
                    showFollow = true;
                    event.anchorId = anchorId;
                    event.showFollow = showFollow;
                    break;
                case 3001://游戏直播间
                    // In this branch the follow flag goes into config.enabled, not
                    // event.showFollow. It becomes false when the current account is among the
                    // room's users. forceShow marks that the clicked user is in the room.
                    long myId = AppRuntime.getAccountInfo().getUin();
                    config.openFrom = 3;
                    showFollow = true;
                    config.forceShow = roomContext.containsUser(uid);
                    config.isPrivate = roomContext.hasUserFlag(myId) && roomContext.getIndex() != 2;
                    if (roomContext.containsUser(myId)) {
                        showFollow = false;
                    }
                    config.enabled = showFollow;
                    event.cardX = config.openFrom;
                    anchorId = -1;
                    event.anchorId = anchorId;
                    break;
                case 4001:
                    config.openFrom = 4;
                    event.cardX = config.openFrom;
                    anchorId = roomContext.getAnchorUid();
                    showFollow = true;
                    event.anchorId = anchorId;
                    event.showFollow = showFollow;
                    break;
                // This branch sets no showFollow, so the event keeps its default for that field.
                case 5001:
                    config.openFrom = 5;
                    event.cardX = config.openFrom;
                    anchorId = roomContext.getAnchorUid();
                    event.anchorId = anchorId;
                    break;
                case 9001:
                    config.openFrom = 7;
                    event.cardX = config.openFrom;
                    // The anchor comes from the RoomReportMgr component rather than the
                    // RoomContext. openFrom 7 is the only case where buildArguments uses the
                    // anchorUin passed to it.
                    anchorId = AppRuntime.getComponent(RoomReportMgr.class).getAnchorUin();
                    showFollow = event.userId == anchorId;
                    event.anchorId = anchorId;
                    event.showFollow = showFollow;
                    break;
                case 10001:
                    config.openFrom = 8;
                    event.cardX = config.openFrom;
                    anchorId = roomContext.getAnchorUid();
                    showFollow = event.userId == anchorId;
                    event.anchorId = anchorId;
                    event.showFollow = showFollow;
                    break;
            }
            // Arguments are built after the switch so they see the openFrom it chose. The event is
            // dispatched only after extras are attached.
            event.extras = MiniUserDataHelper.buildArguments(event.userId, event.anchorId, config, roomContext);
            RoomEventCenter.getInstance().dispatchEvent(event);
        }
    }
}
