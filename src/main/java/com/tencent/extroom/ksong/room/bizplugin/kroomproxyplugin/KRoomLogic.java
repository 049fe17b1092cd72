/*
 * Room-level logic for the karaoke room, driven by KRoomPlugin. Setting a listener registers two
 * event handlers. One opens a user mini card. The other decides on room exit whether to ask for
 * confirmation or end at once, and reports through IRoomLogicListener. The class owns the video
 * area's background, which stays half-dimmed until it is cleared. On room destroy it either posts
 * a room-end event or opens the destroy page. Status questions all go through the
 * IRoomStatusProvider that the plugin supplies, so setStatusProvider and initVideoLayout must run
 * before the handlers and background methods are used.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.app.destroy.KRoomDestroyActivity;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.extroom.roomframework.common.IRoomLogicListener;
import com.tencent.extroom.roomframework.common.event.ExtRoomEndEvent;
import com.tencent.extroom.roomframework.common.event.ExtRoomExitEvent;
import com.tencent.misc.event.BatchSubscribeEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.userinfomation.config.UserCardConfig;
import com.tencent.now.app.userinfomation.miniusercrad.MiniUserDataHelper;
import com.tencent.now.app.videoroom.GiftDialogTopComponent;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserMiniCardEvent;

/**
 * 直播房间
 *
 */
public class KRoomLogic extends BaseRoomLogic {

    /**
     * Found in initVideoLayout and nulled in releaseVideoLayout; clearBackground and
     * setDefaultBackground dereference it, so they only work between those two calls.
     */
    FrameLayout videoLayout;

    /**
     * Supplied by KRoomPlugin when it first obtains the service. While null, room exit ends at
     * once and handleRoomDestroy does nothing past the unsubscribe.
     */
    IRoomStatusProvider statusProvider;

    private IRoomLogicListener logicListener;

    /**
     * ARGB 0x80000000 is black at alpha 128 of 255, about half transparent; nulled on release and
     * rebuilt by initVideoLayout.
     */
    ColorDrawable defaultBackground = new ColorDrawable(0x80000000);

    /**
     * The listener is stored before the handlers are registered, and the handlers read the field
     * rather than the parameter, so a later call changes who receives onLogicStart and onLogicEnd.
     */
    public void setLogicListener(final IRoomLogicListener listener) {
        this.logicListener = listener;

        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object object) {
                onOpenMiniCard((GiftDialogTopComponent.OpenMiniCardEvent) object);
            }

            // Uses the link-mic user's uid when it is non-zero and not the signed-in account,
            // otherwise the anchor's. Example: uid 0 (nobody linked) or the viewer's own uid both
            // open the anchor's card.
            public void onOpenMiniCard(GiftDialogTopComponent.OpenMiniCardEvent event) {

                long uid = statusProvider.getLinkMicUser().uid;
                boolean isLegalUid = uid != 0
                        && AppRuntime.getAccountInfo().getUid() != uid;
                if (isLegalUid) {
                    showUserMiniCard(uid);
                } else {
                    showUserMiniCard(roomContext.getAnchorUid());
                }
            }
        })
        .addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object object) {
                onRoomExit((ExtRoomExitEvent) object);
            }

            // While live, rank 3 and rank 1 each get their own message, and role 1 (anchor) gets
            // the anchor message. When not live, only role 1 is asked. Anyone else, or a missing
            // status provider, goes straight to onLogicEnd.
            public void onRoomExit(ExtRoomExitEvent event) {
                if (statusProvider != null) {
                    if (statusProvider.isLive()) { // 连麦中
                        if (statusProvider.getRank() == 3) {
                            showCloseDialog(R.string.kroom_ower_ksong_close_dialog_message, "userclose");
                        } else if (statusProvider.getRank() == 1) {
                            showCloseDialog(R.string.kroom_ower_ksong_order_close_dialog_message, "userclose");
                        } else if (statusProvider.getRole() == 1){ // 主播
                            showCloseDialog(R.string.kroom_anchor_close_dialog_message, "userclose");
                        } else {
                            if (logicListener != null) {
                                logicListener.onLogicEnd();
                            }
                        }

                    } else {
                        if (statusProvider.getRole() == 1) { // 主播
                            showCloseDialog(R.string.kroom_anchor_close_dialog_message, "userclose");
                        } else {
                            if (logicListener != null) {
                                logicListener.onLogicEnd();
                            }
                        }
                    }
                } else {
                    if (logicListener != null) {
                         logicListener.onLogicEnd();
                    }
                }
            }
        });

    }

    /**
     * Shows a Cancel/OK dialog only when the support fragment manager exists and holds no fragment
     * tagged with the reason. Cancel just dismisses, and OK reports to the logic listener.
     */
    private void showCloseDialog(int resId, final String reason) {
        FragmentManager fm = getSupportFragmentManager2();
        if(fm!=null&&fm.findFragmentByTag(reason) == null){
            NowDialogUtil.createDialog(getActivity(),
                    null,
                    getActivity().getString(resId),
                    getActivity().getString(R.string.buttonCancel),
                    getActivity().getString(R.string.buttonOK),
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(null != dialog){
                                dialog.dismiss();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Every call in this class passes "userclose", which never equals
                            // "anchorclose" here, so OK takes the else branch and calls
                            // onLogicEnd.
                            if(reason == "anchorclose"){
                                LogUtil.i("RoomFlow", "user close room from click, roomId="+(roomContext!= null ? roomContext.getMainRoomId() : 0));
                                if (logicListener != null) {
                                    logicListener.onLogicStart();
                                }
                                String muids = "";
                                if (roomContext.micInfo != null) {
                                    int size = roomContext.micInfo.uidList.size();
                                    for (int i = 0; i < size; i++) {
                                        muids += roomContext.micInfo.uidList.get(i);
                                        if (i < size - 1) {
                                            muids += ";";
                                        }
                                    }
                                }
                            }else{
                                if(logicListener!=null) logicListener.onLogicEnd();
                            }
                        }
                    },
                    1
            ).show();
        }
    }
    /**
     * Dispatches the card request as event type 256 with openFrom 2. showFollow is true only for
     * the anchor's own uid, and MiniUserDataHelper builds the extras with -1 as its second
     * argument.
     */
    private void showUserMiniCard(long uid) {
        UserCardConfig config = new UserCardConfig();
        config.openFrom = 2;

        ShowUserMiniCardEvent event = new ShowUserMiniCardEvent();
        event.userId = uid;
        event.cardX = config.openFrom;
        event.cardY = roomContext.roomType;
        event.cardType = AppConfig.getClientType();
        event.showFollow = uid == roomContext.getAnchorUid();
        event.extras = MiniUserDataHelper.buildArguments(event.userId, -1, config,
                roomContext);
        event.setType(256);
        RoomEventCenter.getInstance().dispatchEvent(event);
    }

    /**
     * 清除背景, 一般用于第一帧来了的时候
     */
    void clearBackground(){
        videoLayout.setBackground(null);
    }

    /**
     * 设置默认背景
     */
    void setDefaultBackground() {
        videoLayout.setBackground(defaultBackground);
    }

    /**
     * Called from KRoomPlugin.onActivityStart with the service's provider; the exit handler and
     * handleRoomDestroy null-check it.
     */
    void setStatusProvider(IRoomStatusProvider provider) {
        this.statusProvider = provider;
    }

    /**
     * Recreates the drawable if releaseVideoLayout dropped it, then applies it, so the video area
     * stays dimmed until clearBackground.
     */
    public void initVideoLayout(){
        videoLayout = (FrameLayout) findViewById(R.id.live_room_video_layout); // 画面显示区
        if (defaultBackground == null) {
            defaultBackground = new ColorDrawable(0x80000000);
        }
        setDefaultBackground();
    }

    /**
     * Both references are dropped; initVideoLayout must run again before any background call.
     */
    public void releaseVideoLayout(){
        videoLayout = null;
        defaultBackground = null;
    }


    /**
     * BatchSubscribeEvent is posted in every case. The provider's mic index then decides the rest:
     * 1 (room owner) posts ExtRoomEndEvent and never calls the callback, and any other index runs
     * the callback and opens the destroy page.
     */
    public void handleRoomDestroy(final KRoomPlugin.DestroyCallBack callBack) {
        // 取消订阅所有消息
        EventCenter.post(new BatchSubscribeEvent());
        if (statusProvider != null) {
            if (statusProvider.getMicIndex() == 1) { // 房主退出，发送房间结束消息
                EventCenter.post(new ExtRoomEndEvent());
            } else { // 非房主退出，跳转结束推广页
                // 房间销毁的回调
                if (callBack != null) {
                    callBack.onDestroy();
                }
                // Falls back to the init arguments when the main id is still 0. Example: main id 0
                // with initArgs.roomId 5001 opens the page for 5001; with null initArgs the page
                // gets 0.
                long roomId = roomContext.getMainRoomId();
                if (roomId == 0 && roomContext.initArgs != null) {
                    roomId = roomContext.initArgs.roomId;
                }
                KRoomDestroyActivity.startActivity(getActivity(), roomId);
            }
        }
    }
}
