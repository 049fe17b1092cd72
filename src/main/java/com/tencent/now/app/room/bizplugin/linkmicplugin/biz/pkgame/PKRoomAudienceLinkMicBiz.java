/*
 * Audience-side PK room link-mic business over PKGameAudienceLinkMicBiz. Switching on only stores
 * roleState 102, while switching off stores and notifies 104. showVideo shows the face filter and
 * anchor view, posts view and game events, passes the game id to the web extension, opens the
 * guess page and sends a report. notifyMatchState stores the state, posts it with the anchor's
 * name, face URL and business id, and reports it.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event.OperaViewEvent;
import com.tencent.now.app.room.bizplugin.giftplugin.HonorableGiftShowHideEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.AudienceGameEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view.PKGameAnchorView;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.GameMatchStateChangeEvent;
import com.tencent.now.framework.report.ReportTask;

public class PKRoomAudienceLinkMicBiz extends PKGameAudienceLinkMicBiz {


    @Override
    public void switchOn() {

        super.switchOn();
        // Set after the parent's switchOn and not notified, so listeners of
        // GameMatchStateChangeEvent do not get 102 from here.
        roleState = 102;
    }

    @Override
    public void switchOff() {
        super.switchOff();
        // notifyMatchState assigns roleState again, so this line and the call agree on 104.
        roleState = 104;
        notifyMatchState(roleState);
    }

    @Override
    public void showVideo() {
        showFaceFilter();
        changeAnchorView();

        EventCenter.post(new OperaViewEvent(false).setKeepShown(true));
        EventCenter.post(new HonorableGiftShowHideEvent(true));

        EventCenter.post(new AudienceGameEvent(getLinkConfig().business.business_id.get(), getGameId()));

        // cmd 0 with the game id as gameId is passed to the edge_web_extension
        // extension.
        ExtensionData extensionData = new ExtensionData();
        extensionData.putInt("cmd", 0);
        extensionData.putString("gameId", getGameId());
        ExtensionCenter.dispatch("edge_web_extension", extensionData);
        LogUtil.i("PKRoomAudienceLinkMicBiz", "call   edge_web_extension gameId=" + getGameId());

        // The cast needs viewPresent to be a PKGameAnchorView; the room id is narrowed to int for
        // the guess page.
        if (viewPresent != null) {
            ((PKGameAnchorView) viewPresent)
                    .showGuessPage(getGameId(), (int) getRoomContext().roomContext.roomId, getLinkConfig().business.business_id.get());
        }

        // Report fields: obj1 is the anchor uin and obj2 the business id as text.
        new ReportTask()
                .setTid("personal_live_liveroom_quality")
                .setModule("now_mic_quality")
                .setAction("show_video")
                .put("obj1", getRoomContext().getAnchorInfo().anchorUin)
                .put("obj2", String.valueOf(getLinkConfig().business.business_id.get()))
                .send();
    }

    protected void notifyMatchState(int state) {
        // Storing the state here keeps roleState equal to the last notified value.
        this.roleState = state;
        GameMatchStateChangeEvent event = new GameMatchStateChangeEvent();
        event.state = state;
        event.anchorName = getRoomContext().getAnchorInfo().nickname;
        event.anchorUrl = getRoomContext().getAnchorInfo().faceUrl;
        event.businessId = getLinkConfig().business.business_id.get();
        LogUtil.i("PKRoomAudienceLinkMicBiz", "notifyWebLinkStatus " + event.toString());
        EventCenter.post(event);

        // Same report as in showVideo but with action notify_status, the state as obj2 and the
        // business id moved to obj3.
        new ReportTask()
                .setTid("personal_live_liveroom_quality")
                .setModule("now_mic_quality")
                .setAction("notify_status")
                .put("obj1", getRoomContext().getAnchorInfo().anchorUin)
                .put("obj2", String.valueOf(state))
                .put("obj3", String.valueOf(getLinkConfig().business.business_id.get()))
                .send();
    }

}
