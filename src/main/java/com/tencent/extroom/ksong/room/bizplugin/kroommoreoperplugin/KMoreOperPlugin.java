/*
 * Ties the K-song room's more-operations logic to room signals. onInit loads KMoreOperLogic, gives
 * it the room service and the share listener, and registers the admin and link-mic command
 * executors. onUnInit removes the events, unregisters both executors and releases the logic. Each
 * handler checks getRoomLogic() and does nothing when it is null.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.widget.KOperateMoreDialog;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperaterEvent;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.AdminCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * The K-song room's "more" menu: the bar's more button (KOperaterEvent 1003) opens it, identity
 * and mic changes close it, and its share item goes on as the share event (KOperaterEvent 3).
 */
public class KMoreOperPlugin extends BaseBizPlugin<KMoreOperLogic> {

    /**
     * Only event type 1003 opens the panel; every other KOperaterEvent type is ignored here.
     */
    private Eventor eventor = new Eventor().addOnEvent(new OnEvent<KOperaterEvent>() {
        @Override
        public void onRecv(KOperaterEvent event) {
            if (event.type == 1003 && getRoomLogic() != null) {
                getRoomLogic().showMoreDialog();
            }
        }
    });

    private UICmdExecutor<AdminCmd> adminExecutor = new UICmdExecutor<AdminCmd>() {
        @Override
        public void execute(AdminCmd cmd) {
            // Only command ids 4 and 5 count as identity changes; other admin commands are
            // ignored.
            if ((cmd.cmdId == 4 || cmd.cmdId == 5) && getRoomLogic() != null) {
                getRoomLogic().onIdentityChanged();
            }
        }
    };

    private UICmdExecutor<LinkMicCmd> linkMicExecutor = new UICmdExecutor<LinkMicCmd>() {
        @Override
        public void execute(LinkMicCmd cmd) {
            // Any link-mic command, whatever its id, refreshes the mic status.
            if (getRoomLogic() != null) {
                getRoomLogic().onMicStatusChanged();
            }
        }
    };

    private KOperateMoreDialog.ItemClickListener shareListener = new KOperateMoreDialog.ItemClickListener() {
        @Override
        public void onItemSelected(int drawableId) {
            // drawableId is not read, so any item this listener is told of posts the type-3 event.
            EventCenter.post(new KOperaterEvent(3));
        }
    };

    @Override
    public void onInit() {
        loadLogic(KMoreOperLogic.class);
        // These lines call getRoomLogic() without a null check, so they depend on loadLogic
        // running first.
        getRoomLogic().setRoomService((KRoomService) getService(KRoomService.class));
        getRoomLogic().setItemClickListener(shareListener);
        registerCmd(AdminCmd.class, adminExecutor);
        registerCmd(LinkMicCmd.class, linkMicExecutor);
    }

    @Override
    public void onUnInit() {
        eventor.removeAll();
        unregisterCmd(AdminCmd.class, adminExecutor);
        unregisterCmd(LinkMicCmd.class, linkMicExecutor);
        releaseLogic();
    }
}
