/*
 * Handles room supervision for the current user. It listens on the channel for push 254
 * (kick-out), asks at init whether the user is an admin of the main room, and shows admin changes
 * passed in by the plugin. Kick-out pushes are parsed, then passed to the notifier set by the
 * plugin. For room types 2001 and 3001 they are also dispatched to the "kickout_ksongroom"
 * extension, and every parsed push is reported. Admin status is copied into roomContext.isMuted
 * unless UserReportMenuManager.ignoreAdminChange is set. unInit removes the receiver, drops the
 * notifier and clears ThreadCenter tasks keyed by this object.
 */
package com.tencent.now.app.room.bizplugin.roomsuperviseplugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.livechatcheck.RoomAdminPush;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.userinfomation.logic.RoomAdminHelper;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

/**
 * 接收房间被踢push，房间管理员状态逻辑处理
 */
public class RoomSuperviseLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
    /**
     * The plugin sets this notifier, and unInit sets it back to null; while it is null, kick-out
     * pushes are still dispatched and reported.
     */
    protected RoomSuperviseLogicNotifer notifer;

    /**
     * Registered for cmd 254; pushes that arrive while there is no activity are dropped.
     */
    private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(254, new Channel.OnPush() {
        @Override
        public void onPush(int i, byte[] bytes, Bundle bundle) {
            if (i == 254 && RoomSuperviseLogic.this.getActivity() != null) {
                handleKickOutPush(bytes);
            }
        }
    });

    public void setNotifer(RoomSuperviseLogicNotifer notifer) {
        this.notifer = notifer;
    }

    @Override
    public void init(Context context, RoomContext roomContext) {
        // Without both contexts, neither super.init nor the push registration runs, and no admin
        // check is made.
        if (roomContext == null || roomContext.roomContext == null) {
            return;
        }

        super.init(context, roomContext);
        Component.chooseChannel(true).addPushReceiver(pushReceiver);
        if(roomContext.roomType != 8001){
            // Skipped for room type 8001; unless ignored, the result becomes roomContext.isMuted.
            RoomAdminHelper.checkIsAdmin(roomContext.getAnchorUid(), AppRuntime.getAccountInfo().getUid(), this.roomContext.getMainRoomId(), new RoomAdminHelper.AdminCallback() {
                @Override
                public void onResult(boolean isManager) {
                    if(!AppRuntime.getComponent(UserReportMenuManager.class).ignoreAdminChange && RoomSuperviseLogic.this.roomContext != null){
                        RoomSuperviseLogic.this.roomContext.isMuted = isManager;
                    }
                }
            });
        }
    }

    /**
     * Setting admin shows a dialog and cancelling shows a toast; an empty msg falls back to the
     * set_admin_msg or cancel_admin_msg string.
     */
    public void showAdminResult(boolean isSetAdmin, String msg) {
        if (isSetAdmin) {
            String info = TextUtils.isEmpty(msg) ? AppRuntime.getContext().getString(R.string.set_admin_msg) : msg;
            NowDialogUtil.createDialog(getActivity(), null, info, AppRuntime.getContext().getString(R.string.btn_know), null).show();
        } else {
            String info = TextUtils.isEmpty(msg) ? AppRuntime.getContext().getString(R.string.cancel_admin_msg) : msg;
            UIUtil.showToast(info, false, 0);
        }
        // This uses the same ignore flag as the init check, so pushes and the initial query update
        // isMuted under one rule.
        if(!AppRuntime.getComponent(UserReportMenuManager.class).ignoreAdminChange){
            roomContext.isMuted = isSetAdmin;
        }

        LogUtil.d("RoomAdminHelper", "setRoomAdmin push isSetAdmin= " + isSetAdmin);
    }

    @Override
    public void unInit() {
        Component.chooseChannel(true).removePushReceiver(pushReceiver);
        notifer = null;
        ThreadCenter.clear(this);
        super.unInit();
    }

    /**
     * 处理push过来的的踢人的信息
     */
    public void handleKickOutPush(byte[] bytes) {
        final RoomAdminPush.PushMsg_KickOutSomebody pushData = new RoomAdminPush.PushMsg_KickOutSomebody();
        try {
            // A parse failure only prints the stack trace, so no notifier call, dispatch or report
            // happens.
            pushData.mergeFrom(bytes);
            String msg = pushData.msg.get().toStringUtf8();
            // Reported as room_id 0 when there is no room context.
            long mainRoomId = 0;
            if (roomContext != null) {
                mainRoomId = roomContext.getMainRoomId();
            }
            if (notifer != null) {
                // The plugin's notifier turns this into a WholeUiCmd with id 1, which
                // RoomOverPlugin handles by closing the room.
                notifer.onKickOut(msg);
            }
            LogUtil.i("RoomSuperviseLogic", "kickOutRoom push,msg=" + msg + ",mRoomContext.mRoomType=" + roomContext.roomType);
            if (roomContext.roomType == 2001 || roomContext.roomType == 3001) {
                ExtensionData data = new ExtensionData();
                data.putString("msg", msg);
                ExtensionCenter.dispatch("kickout_ksongroom", data);
            }
            LogUtil.i("RoomSuperviseLogic", "kickOutRoom push");
            // 上报数据
            new RTReportTask().setCmd(1560)
                    .setSubCmd(254)
                    .setAttrId(2231228)
                    .addParam("newworkType", BasicUtils.getNetworkTypeCode(AppRuntime.getContext()))
                    .addParam("uid", AppRuntime.getAccountInfo().getUid())
                    .addParam("room_id", mainRoomId)
                    .addParam("errCode", 0)
                    .addParam("desc", msg)
                    .send();

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    public interface RoomSuperviseLogicNotifer {
        void onKickOut(String msg);
    }

}
