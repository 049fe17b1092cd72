/*
 * Binds the gift scroll message view found in the room layout to a GiftScrollMsgMgr that queues
 * pushed messages. The manager calls back when a message is queued, and that call asks the view to
 * advance. The view pulls its next item from the manager through its GetMessageListener. Tapping
 * the view while a type-1 message is current opens a web page for the room, and unInit unregisters
 * the manager and resets the view.
 */
package com.tencent.now.app.room.bizplugin.giftscrollmsgplugin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torbenex.Outsource;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.data.GiftScrollMsgItem;
import com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.data.GiftScrollMsgMgr;
import com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.view.GiftScrollMsgView;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class GiftScrollMsgLogic extends BaseRoomLogic {
    private GiftScrollMsgView msgView;
    private GiftScrollMsgMgr msgMgr;

    public GiftScrollMsgLogic() {
    }

    @Override
    public void init(Context context, RoomContext roomContext) {
        // Without both contexts nothing is set up, not even the base class, so msgMgr stays null
        // and unInit skips it.
        if (roomContext != null && roomContext.roomContext != null) {
            super.init(context, roomContext);
            msgView = (GiftScrollMsgView) findViewById(R.id.gift_scroll_msg_view);
            if (msgView == null) {
                LogUtil.e("GiftScrollMsgLogic", "mGiftScrollMsgView is null");
            } else {
                msgView.setGetMessageListener(new GiftScrollMsgView.GetMessageListener() {
                    @Override public GiftScrollMsgItem getMessage() {
                        return msgMgr.pollMsg();
                    }
                });
                msgView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        GiftScrollMsgItem item = msgView.getCurrentMsg();
                        // Only type-1 items, which the manager builds from gift_splash_ext_info,
                        // open the page. When roomContext is null the bundle stays empty, but
                        // openWebView is still called.
                        if (item != null && item.type == 1) {
                            Bundle param = new Bundle();
                            if (GiftScrollMsgLogic.this.roomContext != null) {
                                param.putLong("anchorUin", GiftScrollMsgLogic.this.roomContext.getAnchorUid());
                                param.putString("url",
                                    "https://live.example/activity/treasurebox/index.html?_bid=3591&actid=44752886&drawid=1002&_wv=16778245&roomid="
                                        + GiftScrollMsgLogic.this.roomContext.getMainRoomId());
                            }
                            Outsource.IAppApiDef.openWebView(param);
                        }
                    }
                });
                msgMgr = new GiftScrollMsgMgr();
                // An avType of 2 makes the manager drop type-3 pushes; the -1 that getAvType
                // returns for missing data never matches that.
                msgMgr.setAVType(getAvType());
                // Setting the listener also subscribes the manager to room pushes, so messages are
                // queued only from this point on.
                msgMgr.setMsgListener(new GiftScrollMsgMgr.MsgListener() {
                    @Override public void onMsgAvailable() {
                        if (msgView != null) {
                            msgView.showNext();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
    }

    /**
     * Yields -1 when the room context, its inner context or roomInfo is missing.
     */
    private int getAvType() {
        RoomContextNew roomContextNew = this.roomContext == null?null: this.roomContext.roomContext;
        return roomContextNew != null && roomContextNew.roomInfo != null?roomContextNew.roomInfo.avType:-1;
    }

    @Override
    public void unInit() {
        super.unInit();
        if (msgMgr != null) {
            msgMgr.release();
        }

        if (msgView != null) {
            msgView.reset();
        }
    }
}
