/*
 * Builds the component shown above the gift dialog, chosen by the room type in the ExtensionData.
 * onCreate must run before process, because every branch builds its view from the stored context.
 * Type 6001 shows the song user list, and type 10001 starts a game gift-receiver controller with
 * two uins from the bundle. Every other type, including the default -1 when roomType is absent,
 * sets up a GiftDialogTopComponent in the container.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.now.app.videoroom.GiftDialogTopComponent;
import com.tencent.now.app.videoroom.OfflineSongUserList;
import com.tencent.now.od.ui.game.GameCtrlFactory;

public class GiftTopComponentExt implements IExtension {

    private Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {}

    @Override
    public void process(ExtensionData data) {
        if (data == null) {
            return;
        }
        long roomId = data.getLong("roomId", -1L);
        int roomType = data.getInt("roomType", -1);

        Bundle extra = (Bundle) data.get("bundle");
        ViewGroup parent = (ViewGroup) data.get("container");

        if (roomType == 6001) {
            OfflineSongUserList songUserList = new OfflineSongUserList(context);
            songUserList.show(roomId, parent);
        } else if (roomType == 10001) {
            long giveGiftUserUin = 0;
            long giveGiftPlayUserUin = 0;
            // Both uins stay 0 when no bundle was passed.
            if (extra != null) {
                giveGiftUserUin = extra.getLong("give_gift_user_uin", 0);
                giveGiftPlayUserUin = extra.getLong(
                        "give_gift_play_user_uin", 0);
            }
            GameCtrlFactory.createGiftReceiverCtrl().init(context, roomId, parent,
                    giveGiftUserUin, giveGiftPlayUserUin);
        } else {
            GiftDialogTopComponent.OnLinkMicClose listener =
                    (GiftDialogTopComponent.OnLinkMicClose) data.get("link_listener");

            GiftDialogTopComponent gcmp =
                    new GiftDialogTopComponent(context);
            gcmp.setupFromBundle(extra, listener);
            gcmp.initTopView(parent);
            // roomType is assigned after initTopView, so the view setup runs before the field is
            // set.
            gcmp.roomType = roomType;
        }
    }

}
