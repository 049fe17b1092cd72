/*
 * Creates the basic services of a K-song room by name and owns one push manager shared by four of
 * them. The constructor builds that push manager with init(1) before any service is created. Each
 * call to onServiceEvent builds one service, pauses it, and appends it to the inherited list.
 * Releasing clears the shared push manager after the base class releases the services.
 */
package com.tencent.extroom.ksong.service;

import com.tencent.extroom.ksong.service.basicservice.logic.accompany.AccompanyService;
import com.tencent.extroom.ksong.service.basicservice.logic.kadmin.KAdminService;
import com.tencent.extroom.ksong.service.basicservice.logic.kroomstatus.KRoomStatusService;
import com.tencent.extroom.ksong.service.basicservice.logic.linkmic.service.KaraokeLinkMicService;
import com.tencent.extroom.ksong.service.basicservice.logic.listop.ListOperationService;
import com.tencent.extroom.ksong.service.basicservice.push.KPushMgr;
import com.tencent.extroom.room.service.basicservice.BaseServiceCenter;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.extroom.room.service.basicservice.micmediaplayer.service.pe.AVServicePE;
import com.tencent.hy.common.utils.StringUtil;

/**
 * Description:K歌房服务实现类
 */
public class KRoomServiceCenter extends BaseServiceCenter {

    /**
     * Created once per center and passed to the accompany, room status, link-mic and
     * list-operation services; the media player and admin services do not receive it.
     */
    private KPushMgr pushMgr;

    public KRoomServiceCenter() {
        super();
        pushMgr = new KPushMgr();
        pushMgr.init(1);
    }

    @Override
    public void onServiceEvent(String serviceName) {
        // Nothing is created when the inherited list is null or the name is blank; an unknown name
        // leaves s null, so nothing is added.
        if (services != null) {
            if (StringUtil.isBlank(serviceName)) return;
            IServices s = null;
            switch (serviceName) {
                case "accompany":
                    s = new AccompanyService(pushMgr);
                    break;
                case "mediaplayer":
                    s = new AVServicePE(2);
                    break;
                case "roomadmin":
                    s = new KAdminService();
                    break;
                case "roomstatus":
                    s = new KRoomStatusService(pushMgr);
                    break;
                case "klinkmic":
                    s = new KaraokeLinkMicService(pushMgr);
                    break;
                case "klistoperation":
                    s = new ListOperationService(pushMgr);
                    break;
            }
            if (s != null) {
                // Every new service starts paused; calling twice with the same name adds a second
                // instance.
                s.pause();
                services.add(s);
            }
        }
    }

    @Override
    public void releaseServices() {
        super.releaseServices();
        // Runs after the base release, so the services are released before the push manager they
        // share is cleared.
        pushMgr.clear();
    }
}
