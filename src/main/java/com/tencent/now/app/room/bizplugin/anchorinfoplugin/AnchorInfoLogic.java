/*
 * Drives the anchor header widget of a room. It binds the AnchorInfoCtrl view and forwards user
 * count, visibility, pendant animation and click listeners to it. init splits by role: for the
 * anchor it sends an anchor_on report. For viewers it looks up the user and history services,
 * listens for BatchQueryUserInfoEvent and requests the anchor's profile; userInfoSubscriber then
 * adds the anchor to the visit history once. Room types 9001 and 8001 skip parts of this. unInit
 * removes the subscription and releases the view.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.BatchQueryUserInfoEvent;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.hy.kernel.account.User;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.AnchorInfoPendantContainer;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter.IPendant;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.AnchorInfoCtrl;
import com.tencent.now.app.visithistory.HistoryManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.Iterator;

public class AnchorInfoLogic extends BaseRoomLogic {

    protected AnchorInfoPendantContainer pendantContainer;
    public AnchorInfoCtrl anchorInfoCtrl;//主播头像昵称

    private SimpleUserProfile userProfile;
    private HistoryManager historyManager;
    /**
     * Set from the room context during viewer init; while it is 0 the subscriber ignores every
     * event.
     */
    private long anchorUid = 0;

    /**
     * Called by AnchorInfoPlugin when MemberService returns the anchor's User; does nothing until
     * init has found the view.
     */
    public void onAnchorUserUpdate(User user) {
        if (null != anchorInfoCtrl) {
            anchorInfoCtrl.onUserInfoUpdated(user);
        }
    }

    // 子类可重写
    public boolean isPendantEnabled() {
        // Passed to initAnchorInfo during init, so an override only takes effect if it is in place
        // before init runs.
        return false;
    }

    @Override
    public void init(Context context, RoomContext rc) {
        // With a null room context nothing is set up, not even the base init.
        if (null != rc) {
            super.init(context, rc);
            // 添加主播头像相关控件
            anchorInfoCtrl = (AnchorInfoCtrl) findViewById(R.id.anchor_info);
            if (null != anchorInfoCtrl) {
                // The hosting activity must be a FragmentActivity; otherwise the cast throws.
                anchorInfoCtrl.initAnchorInfo((FragmentActivity) getActivity(), rc, rc.isAnchor(), isPendantEnabled());
                pendantContainer = (AnchorInfoPendantContainer)anchorInfoCtrl.findViewById(R.id.clip_layout);
                // Room type 9001 gets a transparent header background.
                if (roomContext != null && roomContext.roomType == 9001) {
                    anchorInfoCtrl.setRootViewBackground(R.drawable.bg_transparent);
                }
            }
            // 观众,检查历史记录
            if (!rc.isAnchor()) {
                // Services are looked up once and reused if init runs again.
                if (null == userProfile) {
                    userProfile = (SimpleUserProfile) ProtocolContext.getInstance().get("user_service");
                }
                if (null == historyManager) {
                    historyManager = (HistoryManager) ProtocolContext.getInstance()
                            .get("history_manager");
                }
                anchorUid = rc.getAnchorUid();
                // Type 9001 rooms never subscribe, so no visit is recorded for them.
                if (roomContext.roomType != 9001) {
                    // 监听主播头像信息
                    NotificationCenter.getInstance().subscribe(BatchQueryUserInfoEvent.class, userInfoSubscriber);
                }
                if (null != userProfile) {
                    long roomId = 0;
                    if (roomContext != null) {
                        roomId = roomContext.getMainRoomId();
                    }
                    // No profile query is sent for types 8001 and 9001; a type 8001 room still
                    // subscribes and can record a visit from results of other queries.
                    if (roomContext.roomType != 8001
                            && roomContext.roomType != 9001) {
                        // Query type 1 is one of the two types the subscriber accepts, so this
                        // request's result can reach it.
                        userProfile.queryUserInfo(1, roomId, 0, anchorUid);
                    }

                }
            } else {
                reportAnchorOn();
            }
        }
    }

    @Override
    public void unInit() {
        super.unInit();
        // Also removes the subscriber when no matching anchor arrived before leaving.
        NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, userInfoSubscriber);
        if (null != anchorInfoCtrl) {
            anchorInfoCtrl.release();
        }
    }

    // 设置在线人数
    public void setUserNum(int count) {
        if (null != anchorInfoCtrl) {
            anchorInfoCtrl.setUserNum(count);
        }
    }

    /**
     * 设置主播头像是否显示
     */
    public void setAnchorVisibility(int visibility) {
        if (null != anchorInfoCtrl) {
            anchorInfoCtrl.setVisibility(visibility);
        }
    }

    /**
     * Sends an anchor_on click report with the anchor uid, main room id, current time, init
     * source, joined room tags and live mode.
     */
    private void reportAnchorOn() {
        if (roomContext != null) {
            StringBuilder sb = new StringBuilder();
            if (roomContext.roomContext != null) {
                // Example: tags a, b and c become "a;b;c", with no trailing separator.
                int count = roomContext.roomContext.tags.size();
                for (int i = 0; i < count; i++) {
                    sb.append(roomContext.roomContext.tags.get(i));
                    if (i < count - 1) {
                        sb.append(";");
                    }
                }
            }
            // The time is stored on the shared room context as well as sent in the report.
            roomContext.lastAckTime = System.currentTimeMillis();
            ReportTask report = new ReportTask()
                    .setModule("anchor_on").setAction("click")
                    .put("anchor", roomContext.getAnchorUid())
                    .put("roomid", roomContext.getMainRoomId())
                    .put("timelong", roomContext.lastAckTime)
                    .put("obj1", roomContext.initArgs.source)
                    .put("obj2", sb.toString())
                    .put("obj3", roomContext.liveMode);
            report.send();
        }
    }

    /**
     * 此subscriber用于通告历史面板，有新近访问过的主播
     */
    private Subscriber<BatchQueryUserInfoEvent> userInfoSubscriber = new Subscriber<BatchQueryUserInfoEvent>() {

        @Override
        public void onEvent(BatchQueryUserInfoEvent result) {
            // Events that arrive after the activity is gone or finishing are ignored.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // 查询用户状态信息
                if ((result.queryType == 1)
                        || (result.queryType == 2)) {
                    // Until init sets the anchor uid, no user can match.
                    if (0 == anchorUid) {
                        return;
                    }
                    Iterator<User> it = result.users.iterator();
                    while (it.hasNext()) {
                        User userBrief = it.next();
                        if (userBrief.getUin() == anchorUid) {
                            String anchorNickName = userBrief.getName();
                            String signature = userBrief.getSignature();

                            // Gender is mapped to 1 for male, 2 for female and 0 otherwise, the
                            // form addVisit receives.
                            int gender = 0;
                            if (userBrief.getGender() == Gender.male) {
                                gender = 1;
                            } else if (userBrief.getGender() == Gender.female) {
                                gender = 2;
                            }
                            // The history picture is the main room's picture URL at size 90, built
                            // with the room timestamp.
                            String headUrl = UrlConfig.getRoomPicUrl(roomContext.getMainRoomId(), 90, roomContext.getRoomTimeStamp2());
                            historyManager.addVisit(anchorUid, headUrl, anchorNickName, signature, gender);
                            // Unsubscribing after the first match records the visit once; later
                            // events are not seen.
                            NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, userInfoSubscriber);
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Requires init to have found the anchor view.
     */
    public void startPendantAnim() {
        anchorInfoCtrl.startVoiceAnim();
    }

    public void stopPendantAnim() {
        anchorInfoCtrl.stopVoiceAnim();
    }

    /**
     * The listener is handed to the view, so calls made before init has found it are dropped.
     */
    public void setPendantClickListener(IPendant.OnPendantClickListener listener) {
        if (anchorInfoCtrl != null) {
            anchorInfoCtrl.setPendantClickListener(listener);
        }
    }
}
