/*
 * Controls the song-finish view. It hides the view at init, listens for end-page data from the
 * accompany service and shows the view only when that data belongs to the user who is currently on
 * the mic link. The plugin supplies the accompany service and the room status provider after init.
 * unInit detaches the end-page callback and the view's anchor subscription.
 */
package com.tencent.extroom.ksong.room.bizplugin.ksonguserfinishplugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.ksonguserfinishplugin.widget.KSongShowUserFinishView;
import com.tencent.extroom.ksong.service.basicservice.logic.accompany.AccompanyService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.FinishPageInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class KSongUserFinishLogic extends BaseRoomLogic {
    private String tag = "KSongUserFinishLogic";
    /**
     * Looked up once in init and then used by every other method without a null check, so init
     * must run first.
     */
    private KSongShowUserFinishView finishView;
    private AccompanyService accompanyService;
    /**
     * The end-page callback reads this without a null check, so setRoomStatusProvider must be
     * called before the first event arrives.
     */
    private IRoomStatusProvider roomStatusProvider;

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        finishView = (KSongShowUserFinishView) findViewById(R.id.k_song_user_finish_view);
        setFinishViewVisible(false);
    }

    @Override
    public void unInit() {
        super.unInit();
        // Clears the callback so the service stops calling into this logic after teardown.
        if (accompanyService != null) {
            accompanyService.setEndPageCallback(null);
        }
        // Removes the anchor subscription that the view took in its constructor.
        finishView.unsubscribeAnchor();
    }

    /**
     * 在其他情况隐藏
     */
    void hideFinishView() {
        setFinishViewVisible(false);
    }


    public void setFinishViewVisible(boolean visible) {
        LogUtil.e(tag, "setFinishViewVisible, visible = " + visible);
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        finishView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void bindAccompanyService(AccompanyService accompanyService) {
        this.accompanyService = accompanyService;
        // With a null service the reference is simply cleared and no callback is registered.
        if (this.accompanyService != null) {
            this.accompanyService.setEndPageCallback(new IUIRspCallback<FinishPageInfo>() {
                @Override
                public void onEvent(int result, @Nullable String errorMsg,
                                    @Nullable final FinishPageInfo data) {
                    // result and errorMsg are ignored; the only thing checked is whether data is
                    // present.
                    if (data != null) {
                        LogUtil.e(tag, "setNormalEndPageListener data= " + data);
                        KLinkMicUserInfo kLinkMicUserInfo = roomStatusProvider.getLinkMicUser();
                        // Compares the uid of the link-mic user with the finish page's uin; e.g.
                        // data for uin 1001 while uid 1002 is on the mic leaves the view as it is.
                        // If nobody is on the mic, nothing is shown either.
                        if (kLinkMicUserInfo != null && kLinkMicUserInfo.uid == data.getUin()) {
                            // setData also makes the view visible again itself once the avatar
                            // load ends.
                            finishView.setData(roomContext, data);
                            setFinishViewVisible(true);
                        }
                    }
                }
            });
        }

    }

    void setRoomStatusProvider(IRoomStatusProvider roomStatusProvider) {
        this.roomStatusProvider = roomStatusProvider;
    }
}
