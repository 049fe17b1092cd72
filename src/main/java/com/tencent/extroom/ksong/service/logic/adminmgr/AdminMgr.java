/*
 * Forwards admin actions (revoke, set permission, query the list) to IKAdminService. A query
 * result is wrapped in a KAdmRoomMsg and given to IAdminEvent with code 12294. Admin-list pushes
 * update the provider's admin list and then raise UI event 12294. The push listener is registered
 * in the constructor, and release resets the service and drops the UI listener.
 */
package com.tencent.extroom.ksong.service.logic.adminmgr;

import android.support.annotation.Nullable;

import com.tencent.extroom.ksong.service.basicservice.interfaces.IKAdminService;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminMgr implements IManager {

    private IKAdminService adminService;
    private IRoomStatusProvider roomStatusProvider;
    private IExtRoomService.OnUIEvent uiEvent;
    private IAdminEvent adminEvent;

    public AdminMgr(IKAdminService adminService,
                    IRoomStatusProvider roomStatusProvider,
                    IAdminEvent adminEvent) {
        this.adminService = adminService;
        this.roomStatusProvider = roomStatusProvider;
        this.adminEvent = adminEvent;
        this.adminService.setPushListener(pushListener);
    }

    /**
     * 取消管理员授权
     */
    public void revokeAdmin(long uid) {
        adminService.removeAdmin(uid);
    }

    public void setUiEventListener(IExtRoomService.OnUIEvent listener) {
        this.uiEvent = listener;
    }

    public void release() {
        adminService.init();
        uiEvent = null;
    }

    /**
     * 设置管理员权限
     */
    public void updateAdminPermission(long roomId, long uid, final int operate) {
        adminService.setAdmin(roomId, uid, operate);
    }

    public void fetchAdminList(){
        // Every reply is wrapped, including errors. The list, which may be null, goes under the
        // "data" key, next to the error code and message.
        adminService.queryAdminList(new IProtoRspCallback<ArrayList>() {
            @Override
            public void onEvent(int errCode, @Nullable String errMsg, @Nullable ArrayList result) {
                KAdmRoomMsg roomMsg = new KAdmRoomMsg();
                roomMsg.errCode = errCode;
                roomMsg.errMsg = errMsg;
                roomMsg.params = new HashMap<String, Object>();
                roomMsg.params.put("data",result);
                adminEvent.onAdminEvent(12294,roomMsg);
            }
        });
    }

    private IKAdminService.OnAdminPushListener pushListener = new IKAdminService.OnAdminPushListener() {
        @Override
        public void onEvent(int retCode, String errMsg, ArrayList list) {

            // 1. 更新管理员列表
            roomStatusProvider.setAdmins(list);
            // 2. 通知UI更新
            ExtRoomEventInfo eventInfo = ExtRoomEventInfo.obtain();
            // The push's retCode travels as eventType and its message as eventMessage.
            eventInfo.eventType = retCode;
            eventInfo.eventMessage = errMsg;
            eventInfo.extras.put("data", list);
            if (uiEvent != null) {
                uiEvent.onUiEvent(12294, eventInfo);
            }
        }
    };

    /**
     * Receives the results of admin queries this manager started.
     */
    public interface IAdminEvent{

        void onAdminEvent(int reqCode,KAdmRoomMsg roomMsg);

    }
}
