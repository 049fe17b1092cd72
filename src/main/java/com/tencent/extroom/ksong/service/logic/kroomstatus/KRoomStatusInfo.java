/*
 * Carries one room status reply; KRoomStatusMgr reads every field, treating roomState 2 as
 * destroyed, roomState 1 as locked and linkMicUser.uid > 0 as someone on the mic.
 */
package com.tencent.extroom.ksong.service.logic.kroomstatus;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomAdminInfo;

import java.util.ArrayList;

public class KRoomStatusInfo {
    public ArrayList<KRoomAdminInfo> adminList;
    public KLinkMicUserInfo linkMicUser;
    public long micSeq;
    public int roomSeq;
    public int roomState;
    public int micState;
}
