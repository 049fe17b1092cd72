/*
 * Shows the room announcement TextView and its popup for whoever holds the host seat. The
 * host-seat observer shows or hides the view as that seat's user changes. A click either opens the
 * edit screen for the first-seat user or fetches the announcement over the network and shows it in
 * a Tips popup. A seat-type listener for the current user switches the edit icon one second after
 * the latest change and fires the single automatic popup. A room switch or unInit clears
 * noticeEnabled, so late replies show nothing; unInit also undoes every registration made in init.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.extroom.roomframework.event.SwitchRoomEvent;
import com.tencent.jungle.videohub.proto.nano.GetLoveAnchorInfoRsp;
import com.tencent.jungle.videohub.proto.nano.LoveAnchorInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.AnchorLiveHelper;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.VipSeatObserverBaseImpl;
import com.tencent.now.od.logic.game.odgame.SeatTypeChangeEvent;
import com.tencent.now.od.logic.game.odgame.SeatTypeChangeListener;
import com.tencent.now.od.logic.kernel.LogicSink;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.ui.common.fragment.ODRoomNoticeEditFragment;
import com.tencent.now.od.ui.common.widget.Tips;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODRoomNoticeLogic extends BaseRoomLogic {

    private Logger logger = LoggerFactory.getLogger(ODRoomNoticeLogic.class);

    private TextView noticeView;

    private Context appContext;

    private boolean needsAutoEnterStage;

    private IVipSeat vipSeat;

    /**
     * Uid of the user in the host seat, or 0 when the seat is empty. It starts at 0, so an empty
     * seat at init leaves the view's layout visibility as it is.
     */
    private long currentAnchorId;

    private SeatTypeChangeEvent seatTypeChangeEvent = new SeatTypeChangeEvent();

    /**
     * Main-thread handler used only to debounce seat-type changes; unInit clears every pending
     * message on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Follows the last showNotice or hideNotice call, so the automatic popup fires only while a
     * host is shown.
     */
    private boolean noticeVisible;

    /**
     * Checked when an announcement reply arrives. Once a room switch or unInit clears it, this
     * instance shows no more popups.
     */
    private boolean noticeEnabled = true;

    /**
     * Last popup made by showTips; each new popup replaces the reference, so dismiss reaches only
     * the newest one.
     */
    private Tips tips;

    private final Eventor eventor = new Eventor();  // 事件广播器


    private IVipSeat.IVipSeatObserver vipSeatObserver = new VipSeatObserverBaseImpl() {
        @Override
        public void onUserChanged(IODUser user) {
            onVipSeatChanged(user);
        }
    };

    /**
     * Acts only when the host uid actually changes, so a repeated report for the same user does
     * nothing. Example: host 1001 leaves, user is null, anchorId becomes 0, the notice hides and
     * any open popup is dismissed; a new host 1002 then shows it again.
     */
    private void onVipSeatChanged(IODUser user) {
        long anchorId = user == null ? 0 : user.getUserIdLong();
        if (currentAnchorId != anchorId) {
            currentAnchorId = anchorId;
            if (currentAnchorId == 0) {
                hideNotice();
                if (tips != null) {
                    tips.dismiss();
                }
            } else {
                showNotice();
            }
        }
    }

    @Override
    public void init(Context context, RoomContext roomContext) {
        logger.info("init");
        super.init(context, roomContext);
        noticeView = (TextView) findViewById2(R.id.room_notice);
        appContext = context;
        // Runs once: on a room switch it turns off popups, dismisses the open one and removes
        // every subscription on this eventor, itself included.
        eventor.addOnEvent(new OnEvent<SwitchRoomEvent>() {
            @Override
            public void onRecv(SwitchRoomEvent obj) {
                logger.info("Event onRecv ");
                noticeEnabled = false;
                if (tips != null) {
                    tips.dismiss();
                }
                eventor.removeAll();
            }
        });

        final IGame game = ODRoom.getDefaultRoom().getGame();
        final IVipSeatList vipSeatList = game.getVipSeatList();
        // Only a room with the auto-enter-stage flag set at init gets one automatic announcement
        // popup. The flag is cleared the first time it is used.
        needsAutoEnterStage = ODRoom.getDefaultRoom().isAutoEnterStage();
        vipSeat = DatingListUtils.getHostSeat(game.getVipSeatList());
        // Registering first and then passing in the current user syncs the starting state; later
        // changes arrive through vipSeatObserver.
        vipSeat.getObManager().addObserver(vipSeatObserver);
        onVipSeatChanged(vipSeat.getUser());

        seatTypeChangeEvent.bind(vipSeatList, ODCore.getCurrentUin(), new SeatTypeChangeListener() {
            @Override
            public void onChange(final int type, final int flag) {
                // Moves onto the view's thread, then drops any delayed run still pending, so only
                // the last change within one second is applied. Example: changes at 0 ms and 400
                // ms give a single update at about 1400 ms, using the second flag.
                noticeView.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Flag 3 adds the edit icon and makes the automatic popup use
                                // allowModify true with gravity 0. Any other flag removes the icon
                                // and uses gravity 1. Either way the popup fires only once, and
                                // the flag is then cleared both here and on the room.
                                if (flag == 3) {
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.biz_od_ui_edit);
                                    noticeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                    noticeView.setCompoundDrawablePadding(DeviceManager.dip2px(2.0F));
                                    if (needsAutoEnterStage && noticeVisible) {
                                        requestAnnouncement(true, 0);
                                        needsAutoEnterStage = false;
                                        ODRoom.getDefaultRoom().setAutoEnterStage(false);
                                    }
                                } else {
                                    noticeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    noticeView.setCompoundDrawablePadding(0);
                                    if (needsAutoEnterStage && noticeVisible) {
                                        requestAnnouncement(true, 1);
                                        needsAutoEnterStage = false;
                                        ODRoom.getDefaultRoom().setAutoEnterStage(false);
                                    }
                                }
                            }
                        }, 1000);
                    }
                });
            }
        });

        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String obj1;
                // The first-seat user opens the edit fragment, and anyone else triggers a fetch
                // and popup. appContext is cast to Activity, so the context passed to init must be
                // one.
                if (StageHelper.getFirstSeatUid() == ODCore.getCurrentUin()) {
                    ODRoomNoticeEditFragment.show((Activity) appContext);
                    obj1 = "1";
                } else {
                    requestAnnouncement(false, 1);  // 网络请求
                    obj1 = "2";
                }

                // Reports which branch ran: obj1 "1" for editing and "2" for viewing, along with
                // the first-seat uid and the room id.
                new ReportTask().put("opername", "now_friend").setModule("radio_page")
                        .setAction("notice_click").put("obj1", obj1).put("anchor", StageHelper.getFirstSeatUid())
                        .put("roomid", ODRoom.getDefaultRoom().getRoomId()).send();
            }
        });
    }

    private void hideNotice() {
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
            noticeVisible = false;
        }
    }

    private void showNotice() {
        if (noticeView != null) {
            noticeView.setVisibility(View.VISIBLE);
            noticeVisible = true;
        }
    }

    /**
     * Requests info on the first-seat user in the current room, and the reply is handled in
     * onError. Only result 0 with a non-null body is parsed, and a popup appears only when the
     * list holds exactly one entry. Newlines in the title become spaces, and the content is
     * trimmed and cut to 240 characters. A parse error is only printed. Both callbacks return
     * false.
     */
    private void requestAnnouncement(final boolean allowModify, final int gravity) {
        long anchorId = StageHelper.getFirstSeatUid();
        long targetId = ODRoom.getDefaultRoom().getRoomId();
        AnchorLiveHelper.getLoveAnchorInfo(new long[]{anchorId}, targetId, new LogicSink() {
            @Override
            public boolean onError(byte[] rsp, byte[] allRspData, int seq, int result, String errMsg) {
                if (result == 0 && rsp != null) {
                    try {
                        GetLoveAnchorInfoRsp getLoveAnchorInfoRsp = GetLoveAnchorInfoRsp.parseFrom(rsp);
                        if (getLoveAnchorInfoRsp.infoList != null && getLoveAnchorInfoRsp.infoList.length == 1) {
                            LoveAnchorInfo loveAnchorInfo = getLoveAnchorInfoRsp.infoList[0];
                            String title = new String(loveAnchorInfo.announcementTitle).trim().replace('\n', ' ');
                            String content = new String(loveAnchorInfo.announcement).trim();
                            content = truncate(content, 80 * 3);
                            // The reply comes back later, and the room may have switched or unInit
                            // may have run in the meantime; this check then drops the popup.
                            if (noticeEnabled) {
                                showTips(title, content, allowModify, gravity);
                            }
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                return false;
            }

            @Override
            public boolean onFailure(byte[] errorMsg, int seq) {
                return false;
            }
        });
    }

    private void showTips(String title, String announcement, boolean allowModify, int gravity) {
        logger.info("showTip");
        // appContext is null after unInit, so nothing is shown then.
        if (appContext != null) {
            tips = new Tips(getActivity(), title, announcement);
            tips.setBackgroundColor(Color.parseColor("#ffffffff"));
            DisplayMetrics displayMetrics = AppUtils.ui.getDisplayMetrics();
            float width = displayMetrics.widthPixels;
            float height = displayMetrics.heightPixels;
            tips.setAutoDismiss(allowModify, 3000);
            // Size follows the screen by fixed ratios. Example: a 1080 x 1920 pixel screen gives
            // width 1080 * 300 / 375 = 864 and height 1920 * 255 / 667 = 734 after truncation.
            tips.setWidth((int) (width * 300f / 375f));
            tips.setHeight((int) (height * 255f / 667f));
            tips.setGravity(gravity);
            tips.showAt(noticeView, 2);
        }
    }

    /**
     * Counts UTF-16 chars, not bytes. A 300-char string becomes its first 240 chars, and shorter
     * strings come back unchanged.
     */
    private String truncate(String str, int byteCount) {
        return (str.length() > byteCount) ? str.substring(0, byteCount) : str;
    }

    @Override
    public void unInit() {
        logger.info("unInit");
        super.unInit();
        // Clearing appContext and noticeEnabled first means a reply still in flight shows nothing.
        appContext = null;
        noticeEnabled = false;
        if (tips != null) {
            tips.dismiss();
        }
        if (vipSeat != null) {
            vipSeat.getObManager().removeObserver(vipSeatObserver);
        }
        // noticeView is set in init and used here without a null check, so init must have run.
        noticeView.setVisibility(View.GONE);
        // Cancels pending debounced icon updates so none of them touch the view after teardown.
        handler.removeCallbacksAndMessages(null);
        eventor.removeAll();
        seatTypeChangeEvent.release();
    }
}
