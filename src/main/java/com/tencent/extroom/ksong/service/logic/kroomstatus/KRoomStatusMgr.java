/*
 * Keeps the karaoke room's status in step with the server by turning pushes and status replies
 * into writes on the shared IRoomStatusProvider plus UI and IKRoomStatusEvent callbacks. The
 * constructor registers the push listener with the status service. refreshStatus sends a query
 * whose reply lands in statusCallback, which compares the new link-mic user with the one stored in
 * the provider and then syncs lyrics, stops AV, reports self on the mic or starts a download.
 * checkPushValid gates pushes by mic sequence and re-queries on a gap; a non-null statusEvent must
 * implement IKRoomStatusEvent, since it is cast to it.
 */
package com.tencent.extroom.ksong.service.logic.kroomstatus;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.interfaces.OnRoomStatusPushListener;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.interfaces.IRoomStatusService;
import com.tencent.extroom.room.service.logic.roomstatus.BaseRoomStatusMgr;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusEvent;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;

public class KRoomStatusMgr extends BaseRoomStatusMgr {

    protected IRoomStatusService statusService;
    /**
     * True until the first reply that is not a destroyed room; it decides whether a reply naming
     * this account as link-mic user sets rank 3 directly.
     */
    private boolean isFirstStatus = true;
    public KRoomStatusMgr(IRoomStatusProvider provider, IRoomStatusService service, IRoomStatusEvent event) {
        super(provider, event);
        this.statusService = service;
        // pushListener is already assigned here, because field initializers run after super()
        // returns and before the rest of the constructor body.
        this.statusService.setPushListener(pushListener);
    }

    /**
     * Push handler: stores the flag as the provider's lock state, which the provider forces to
     * true in room modes 1 and 2, then raises UI event 8194, the same event a successful query
     * ends with.
     */
    private OnRoomStatusPushListener pushListener = new OnRoomStatusPushListener() {
        @Override
        public void onRoomStatusChanged(boolean isAnchor, int reason) {
            LogUtil.e("KRoomStatusMgr", "onRoomOnlineChange Recv RoomState Change push , isOnline = " + isAnchor);
            ((IRoomStatusProvider) roomProvider).setLocked(isAnchor);
            ExtRoomEventInfo info = ExtRoomEventInfo.obtain();
            info.eventMessage = "success";
            info.eventType = 0;
            if (uiEventListener != null) {
                uiEventListener.onUiEvent(8194, info);
            }
        }
    };

    /**
     * Accepts a push only if its mic sequence equals the stored one or is exactly one ahead, and
     * then stores it; with 5 stored, 5 or 6 pass but 4 or 8 are rejected. A stored -1, the
     * provider's initial value, accepts any sequence.
     */
    public boolean checkPushValid(long micSeq, String pushType, long pushId) {
        long curSeq = ((IRoomStatusProvider) roomProvider).getOwnerId();
        LogUtil.e("KRoomStatusMgr", "checkPushValid, micSeq = " + micSeq + ",curSeq=" + curSeq + ", pushType=" + pushType + ", pushId = " + pushId);
        boolean isValid = true;
        if (curSeq != -1) {
            if ((micSeq == curSeq) || (micSeq - curSeq) == 1) {
                isValid = true;
                ((IRoomStatusProvider) roomProvider).setOwnerId(micSeq);
            } else {
                isValid = false;
                LogUtil.e("KRoomStatusMgr", "checkPushValid, discarded Push，" + "seq = " + micSeq + ", pushType = " + pushType + ", pushId = " + pushId);
                // On a gap the push is dropped and the full status is fetched again; that reply
                // overwrites the stored sequence.
                refreshStatus();
            }
        } else {
            isValid = true;
            ((IRoomStatusProvider) roomProvider).setOwnerId(micSeq);
        }
        return isValid;
    }

    @Override
    public void refreshStatus() {
        LogUtil.e("KRoomStatusMgr", "requestRoomStatusToSrv---------");
        statusService.queryRoomStatus(((IRoomStatusProvider) roomProvider).getDuration(), statusCallback);
    }

    private IProtoRspCallback<KRoomStatusInfo> statusCallback = new IProtoRspCallback<KRoomStatusInfo>() {
        @Override
        public void onEvent(int result, String errMsg, KRoomStatusInfo status) {
            // A non-zero result only raises onStatusRequestFailed; a success must carry a non-null
            // status and linkMicUser, since both are dereferenced without checks.
            if (result == 0) {
                // Reports entry once per started flag: obj1 is 1 with a link-mic user and 2
                // without; obj2 maps roomState 0, 1 and 3 to 0, 1 and 2 and leaves any other state
                // at 0.
                if (started) {
                    started = false;
                    int kType = 0;
                    if (status.linkMicUser.uid > 0) {
                        kType = 1;
                    } else {
                        kType = 2;
                    }

                    int sType = 0;
                    if (status.roomState == 0) {
                        sType = 0;
                    } else if (status.roomState == 1) {
                        sType = 1;
                    } else if (status.roomState == 3) {
                        sType = 2;
                    }
                    new ReportTask().setModule("room").setAction("ktv_in").put("roomid", ((IRoomStatusProvider) roomProvider).getDuration()).put("anchor", ((IRoomStatusProvider) roomProvider).getUserId()).put("obj1", kType).put("obj2", sType).send();
                }

                // The reply's mic sequence is stored before any branch, so later checkPushValid
                // calls compare against it.
                LogUtil.e("KRoomStatusMgr", "mRoomStatusCallback seq:" + status.micSeq);
                ((IRoomStatusProvider) roomProvider).setOwnerId(status.micSeq);
                // A destroyed room sends UI event 8192 with the provider's getMicIndex value as
                // identity. The early return also leaves isFirstStatus and the provider's link-mic
                // user, lock and counts unchanged.
                if (status.roomState == 2) {
                    LogUtil.e("KRoomStatusMgr", "KSong Room Is Destroyed!!!");
                    if (uiEventListener != null) {
                        ExtRoomEventInfo info = ExtRoomEventInfo.obtain();
                        info.extras.put("identity", ((IRoomStatusProvider) roomProvider).getMicIndex());
                        uiEventListener.onUiEvent(8192, info);
                    }
                    return;
                }

                ((IRoomStatusProvider) roomProvider).setAdmins(status.adminList);
                // Admins are stored before UI event 12292 carries them, so hasRole and isBlocked
                // already see the new list.
                ExtRoomEventInfo info = ExtRoomEventInfo.obtain();
                info.eventType = 0;
                info.eventMessage = "";
                info.extras.put("data", status.adminList);
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(12292, info);
                }
                if (status.linkMicUser.uid > 0) {
                    LogUtil.e("KRoomStatusMgr", "Has User is LinkMicing!!!");
                    //链接ID与自己相同
                    if (status.linkMicUser.uid == AppRuntime.getAccountInfo().getUid()) {
                        LogUtil.e("KRoomStatusMgr", "LinkMic User is Self!!!");

                        // Only the first reply trusts that this account is on the mic and sets
                        // rank 3. Later replies keep rank 3 only if it was already 3; otherwise AV
                        // is stopped and the listener gets the link-mic user.
                        if (isFirstStatus) {
                            //进房第一次回来的状态, 更新状态
                            ((IRoomStatusProvider) roomProvider).setRank(3);
                            if (statusEvent != null) {
                                ((IKRoomStatusEvent) statusEvent).onSelfLinkMic();
                            }
                        } else {
                            if (((IRoomStatusProvider) roomProvider).getRank() != 3) {
                                LogUtil.e("KRoomStatusMgr", "Self Cur Status: " + ((IRoomStatusProvider) roomProvider).getRank());
                                if (statusEvent != null) {
                                    ((IKRoomStatusEvent) statusEvent).onStopAv();
                                    ((IKRoomStatusEvent) statusEvent).onLinkMicUserChanged(status.linkMicUser);
                                }
                            } else {
                                LogUtil.e("KRoomStatusMgr", "Self Cur Status is Linking");
                                ((IRoomStatusProvider) roomProvider).setRank(3);
                            }
                        }
                    } else if (((IRoomStatusProvider) roomProvider).getOwnerId() == status.micSeq && status.linkMicUser.isSameUserSong(((IRoomStatusProvider) roomProvider).getLinkMicUser())) {
//                上麦人员没变化,更新歌词
                        LogUtil.e("KRoomStatusMgr", "LinkMic User is Old, will Sync Lyric by StatusUpdate");
                        if (statusEvent != null) {
                            ((IKRoomStatusEvent) statusEvent).onSyncLyric();
                        }
                    } else {
                        // The stored user fails isSameUserSong, so any old stream is torn down
                        // first, but only if the provider was live: onSelfLinkMic if the stored
                        // user was this account, else onStopAv. The new user is stored before
                        // onStartDownloadAv, so isLive is already true.
                        LogUtil.e("KRoomStatusMgr", "This is New User LinkMicing, uid = " + status.linkMicUser.uid);
                        //上麦人员变化, 先判断上麦!!!
                        if (((IRoomStatusProvider) roomProvider).isLive()) {
                            if (((IRoomStatusProvider) roomProvider).getLinkMicUser().uid == AppRuntime.getAccountInfo().getUid()) {
                                //上麦人员变化,原上麦人为自己 (处理:  下麦自己)
                                LogUtil.e("KRoomStatusMgr", "Local User LinkMic is SELF, is Gone, will DownStage!!!");
                                if (statusEvent != null) {
                                    ((IKRoomStatusEvent) statusEvent).onSelfLinkMic();
                                }
                            } else {
                                //上麦人员变化,原上麦人不为自己 (处理:  停止AV)
                                LogUtil.e("KRoomStatusMgr", "Local Has User LinkMic, is Gone, will StopAV!!!");
                                if (statusEvent != null) {
                                    ((IKRoomStatusEvent) statusEvent).onStopAv();
                                }
                            }

                        }

                        ((IRoomStatusProvider) roomProvider).setLinkMicUser(status.linkMicUser);
                        ((IRoomStatusProvider) roomProvider).setOwnerId(status.micSeq);
                        if (statusEvent != null) {
                            LogUtil.e("KRoomStatusMgr", "Start Download AV!!!");
                            ((IKRoomStatusEvent) statusEvent).onStartDownloadAv();
                        }
                    }
                } else {
                    //没有上麦, 停止
                    if (((IRoomStatusProvider) roomProvider).isLive()) {
                        // isLive still reflects the previous user here, because setLinkMicUser
                        // runs only below.
                        if (statusEvent != null) {
                            ((IKRoomStatusEvent) statusEvent).onStopAv();
                        }
                    }
                }

                ((IRoomStatusProvider) roomProvider).setLinkMicUser(status.linkMicUser);
                // isLive now reflects this reply, since setLinkMicUser just ran; roomSeq 4 stores
                // 5 with a link-mic user and 4 without one.
                if (((IRoomStatusProvider) roomProvider).isLive()) {
                    ((IRoomStatusProvider) roomProvider).setMicIndex(status.roomSeq + 1);
                } else {
                    ((IRoomStatusProvider) roomProvider).setMicIndex(status.roomSeq);
                }
                ((IRoomStatusProvider) roomProvider).setCount(status.micState);

                //房间状态 1: 锁麦房
                ((IRoomStatusProvider) roomProvider).setLocked(status.roomState == 1);

                ExtRoomEventInfo statusInfo = ExtRoomEventInfo.obtain();
                statusInfo.eventMessage = "success";
                statusInfo.eventType = 0;
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(8194, statusInfo);
                }
                if (uiEventListener != null) {
                    uiEventListener.onUiEvent(4113, null);
                }
            } else {
                if (statusEvent != null) {
                    ((IKRoomStatusEvent) statusEvent).onStatusRequestFailed();
                }
            }
            // Reached after every reply except a destroyed room, failures included, so a failed
            // first query also ends the first-status handling.
            isFirstStatus = false;
        }


    };
}
