/*
 * Drives the room's "collect" badge: init asks the server whether the current user already
 * collected the main room, listens for collect pushes and medal updates, and wires the marquee
 * text and collect button. While not collected, each finished marquee pass bumps marqueeCount and
 * schedules marqueeAnimRunnable after 2 s. That runnable animates the text out, swaps it through
 * updateCollectView and animates it back in. A click, or a server reply with is_exist == 1, sets
 * collected, which stops the cycle and pins the room name. Collect events are queued in
 * collectPushes until the medal listener turns them into chat tips.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_room_collect_svr.iliveRoomCollectSvr;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankMarqueeTextView;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.Event.ChatTipEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.now_room.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HandlerKeyable so scheduleMarquee and resetMarquee can key their UI tasks to this
 * instance and remove only this logic's pending runnable.
 */
public class ODRoomCollectLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
    /**
     * Once true it is never set back to false here, and every stage of the marquee cycle checks it
     * before touching the view.
     */
    private boolean collected;

    private HourRankMarqueeTextView marqueeText;
    private View collectButton;
    /**
     * Counts completed marquee passes; only its parity is used, so an odd count shows the room
     * name and an even count shows defaultWording.
     */
    private int marqueeCount;
    /**
     * Starts as the layout's text and is replaced only by a non-empty "defaultWording" value
     * loaded from JSON.
     */
    private String defaultWording;
    /**
     * Stays 0 when no default room or game exists at init, and onGameSwitched does not update it,
     * so every report sends the init value.
     */
    private int gameMode;

    /**
     * Shared by the push listener and the click handler, which append to it, and the medal
     * listener, which drains it.
     */
    private List<iliveRoomCollectSvr.CollectPush> collectPushes = new ArrayList<>();
    /**
     * The instance built in the constructor is replaced in registerPushReceiver; unInit removes
     * the listener from the replacement.
     */
    private RoomPushReceiver pushReceiver;

    public ODRoomCollectLogic() {
        marqueeCount = 0;
        collected = false;
        defaultWording = "";
        pushReceiver =new RoomPushReceiver();
    }

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        // Relies on super.init having set roomContext, since the request reads the main room id
        // from it.
        requestCollectStatus();
        registerPushReceiver();
        MedalInfoMgr.getInstance().addListener(medalListener);

        // The container is used without a null check, so the layout must contain both the
        // container and its btnCollect child.
        final View collectContainer = findViewById2(R.id.od_room_collect_container);
        marqueeText = (HourRankMarqueeTextView) collectContainer.findViewById(R.id.msgTv);
        if (null != marqueeText) {
            // Captures the layout wording first so that it stays in effect when loadDefaultWording
            // finds no usable JSON.
            defaultWording = marqueeText.getText().toString();
            loadDefaultWording();
            marqueeText.restartScroll();
            marqueeText.setOnMarqueeCompleteListener(new HourRankMarqueeTextView.OnMarqueeCompleteListener() {
                @Override
                public void onMarqueeComplete() {
                    // Each pass completion alternates the next wording and reschedules, which
                    // keeps the cycle running until collected or unInit.
                    marqueeCount++;
                    scheduleMarquee();
                }
            });
        }

        collectButton = collectContainer.findViewById(R.id.btnCollect);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline check comes before any state change, so a failed tap leaves the
                // button and marquee untouched.
                if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
                    UIUtil.showToast("收藏失败，请稍后再试", false, 0);
                    return;
                }
                // The view switches to collected without waiting for the reply; a timeout or error
                // is only logged and reported, not rolled back.
                sendCollectAction(true);
                collected = true;

                // Cancels any pending or running marquee animation and shows the room name before
                // updateCollectView hides the button.
                resetMarquee();
                updateCollectView(collected);

                // The user's own collect is queued locally because pushes carrying the current uid
                // are dropped in collectPushListener.
                iliveRoomCollectSvr.CollectPush info = new iliveRoomCollectSvr.CollectPush();
                info.uid.set(UserManager.getInstance().getCurrentUser().getUin());
                info.nick_name.set(UserManager.getInstance().getCurrentUser().getName());
                collectPushes.add(info);
                // The chat tip for this entry is posted only when medalListener receives info for
                // this uid.
                MedalInfoMgr.getInstance().fetchMedalInfoByUin(info.uid.get(), 6);
            }
        });

        if (ODRoom.getDefaultRoom() != null) {
            if (ODRoom.getDefaultRoom().getGame() != null) {
                gameMode = ODRoom.getDefaultRoom().getGame().getGameType();
            }
        }
        updateVisibility(gameMode);
        GameManager.getInstance().getObManager().addObserver(gameObserver);

        ReportTask reportTask = new ReportTask();
        reportTask.put("opername", "now_friend")
                .setModule("room_collect")
                .setAction("collect_view")
                .put("obj1", 1)
                .put("obj3",gameMode)
                .put("anchor", StageHelper.getFirstSeatUid())
                .put("roomid", ODRoom.getDefaultRoom().getRoomId())
                .send();
    }

    /**
     * Shows the container only for game ids accepted by GameLogicUtil.isOdGame; after unInit
     * clears marqueeText it returns without changing visibility.
     */
    private void updateVisibility(int newGameId) {
        if (null == marqueeText) {
            return;
        }

        View collectContainer = findViewById2(R.id.od_room_collect_container);
        if (GameLogicUtil.isOdGame(newGameId) || GameLogicUtil.isOdGame(newGameId)) {
            collectContainer.setVisibility(View.VISIBLE);
            return;
        }
        collectContainer.setVisibility(View.GONE);
    }

    @Override
    public void unInit() {
        // The medal listener is removed first so that queued entries cannot post chat tips during
        // teardown.
        MedalInfoMgr.getInstance().removeListener(medalListener);
        // Must run before marqueeText is nulled, because it clears the view's animation and scroll
        // state.
        resetMarquee();
        marqueeText = null;
        GameManager.getInstance().getObManager().removeObserver(gameObserver);
        pushReceiver.removeListener(165);
        super.unInit();
    }


    /**
     * Walks the queue from the end so remove(index) never shifts an entry it has not yet visited.
     * Every entry is removed, matched or not. For example, with queue [A, B] and a map holding
     * only B, a tip is posted for B and both are dropped, so A's info arriving later posts
     * nothing.
     */
    private MedalInfoMgr.IMediaInfoListener medalListener = new MedalInfoMgr.IMediaInfoListener() {
        @Override
        public void onMedalInfoChanged(Map<Long, MedalInfo> map, int i) {
            if (null == map) {
                return;
            }

            MedalInfo medalInfo = null;
            ChatTipEvent event = null;
            for (int index = collectPushes.size() - 1; index >= 0; index--) {
                medalInfo = map.get(collectPushes.get(index).uid.get());
                if (medalInfo != null) {
                    event = new ChatTipEvent();
                    event.uid = collectPushes.get(index).uid.get();
                    event.nickName = collectPushes.get(index).nick_name.get();
                    event.medalInfo = medalInfo;
                    event.content = " 收藏了当前房间";
                    EventCenter.post(event);
                }
                collectPushes.remove(index);
            }
        }
    };

    /**
     * Each stage rechecks marqueeText and collected because a collect or unInit can occur during
     * the 2 s delay or mid-animation.
     */
    private Runnable marqueeAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == marqueeText || collected) {
                return;
            }

            final Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.hour_rank_get_out);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null == marqueeText || collected) {
                        return;
                    }

                    // The wording is swapped while the text is out of view, between the out and in
                    // animations; since collected is false here, the parity of marqueeCount picks
                    // the text.
                    updateCollectView(collected);
                    marqueeText.reset();
                    final Animation inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.hour_rank_come_in);
                    inAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (null == marqueeText || collected) {
                                return;
                            }

                            // When this scroll pass finishes, the completion listener increments
                            // marqueeCount and reschedules, closing the loop.
                            marqueeText.restartScroll();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    marqueeText.startAnimation(inAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            marqueeText.startAnimation(outAnim);
        }
    };

    /**
     * Picks the text and layout. For example, marqueeCount 0 shows defaultWording, marqueeCount 1
     * shows the room name, and a collected room always shows the room name with the button gone.
     */
    private void updateCollectView(boolean collected) {
        if (roomContext == null) {
            return;
        }
        View collectContainer = findViewById2(R.id.od_room_collect_container);
        if (collectContainer == null || marqueeText == null) {
            return;
        }
        collectButton.setVisibility(collected ? View.GONE : View.VISIBLE);
        // while not collected, each marquee pass alternates between the default wording and the room name
        if (collected || (marqueeCount % 2) != 0) {
            String roomName = roomContext.getRoom().roomInfo.roomName;
            if (TextUtils.isEmpty(roomName)) {
                roomName = "未命名";
            }
            marqueeText.setText(roomName);
        }
        else {
            marqueeText.setText(defaultWording);
        }
        if (collected) {
            ViewGroup container = (ViewGroup) collectContainer.findViewById(R.id.msgContainer);
            // Replaces the right padding with the left padding value, giving equal side padding in
            // the collected layout.
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                    container.getPaddingLeft(), container.getPaddingBottom());
            float marqueeWidth = marqueeText.getTextWidth();
            // Text narrower than 125 dp lets the container wrap its content.
            // Wider text stops scrolling and is cut with an ellipsis at the end.
            if (marqueeWidth < AppUtils.ui.dp2px(125.0f)) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                container.setLayoutParams(layoutParams);
            }
            else {
                marqueeText.reset();
                marqueeText.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    private void loadDefaultWording() {
        // Any result that is not a JSONObject leaves the current wording; a missing key throws
        // JSONException, which is logged, and the wording is kept.
        Object data = FileUtils.loadJsonFromFile("2322", "od_room_collect.json");
        if (data instanceof JSONObject) {
            try {
                String wording = ((JSONObject)data).getString("defaultWording");
                LogUtil.i("ODRoomCollectLogic", "defaultWording:" + wording);
                if (!TextUtils.isEmpty(wording) && marqueeText != null) {
                    marqueeText.setText(wording);
                    defaultWording = wording;
                }
            } catch (JSONException e) {
                LogUtil.logException("ODRoomCollectLogic", e);
            }
        }
    }

    /**
     * Only a positive reply changes the view; a negative reply, timeout or error leaves collected
     * false and the marquee cycle running.
     */
    private void requestCollectStatus() {
        iliveRoomCollectSvr.CheckCollectRelationReq req = new iliveRoomCollectSvr.CheckCollectRelationReq();
        req.room_id.set(roomContext.getMainRoomId());
        req.uid.set(AppRuntime.getAccountInfo().getUid());

        new CsTask()
                .setCmd(1673)
                .setSubCmd(5)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("ODRoomCollectLogic", "request collect status, timeout!");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtil.i("ODRoomCollectLogic", "request collect status, send error, code=" + errCode
                                + ", msg=" + errMsg);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            iliveRoomCollectSvr.CheckCollectRelationRsp rsp = new iliveRoomCollectSvr.CheckCollectRelationRsp();
                            rsp.mergeFrom(data);

                            // is_exist == 1 is the only value treated as collected.
                            collected = (rsp.is_exist.get() == 1);
                            if (collected) {
                                resetMarquee();
                                updateCollectView(collected);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * Sends action 1 to collect and 2 otherwise; anchor and roomId are captured at send time so
     * the report describes the room as it was at the click, with roomId 0 when no default room
     * exists.
     */
    private void sendCollectAction(final boolean collect) {
        final long anchor = StageHelper.getFirstSeatUid();
        final long roomId = ODRoom.getDefaultRoom() != null ? ODRoom.getDefaultRoom().getRoomId() : 0;
        iliveRoomCollectSvr.CollectActionReq req = new iliveRoomCollectSvr.CollectActionReq();
        req.room_id.set(roomContext.getMainRoomId());
        req.source.set(roomContext.initArgs.source);
        req.action.set(collect ? 1 : 2);

        new CsTask()
                .setCmd(1673)
                .setSubCmd(1)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i("ODRoomCollectLogic", "send collect relation, timeout!");
                        // Timeout and error both report obj2 = 0, which separates them from a
                        // received reply.
                        ReportTask reportTask = new ReportTask();
                        reportTask.put("opername", "now_friend")
                                .setModule("room_collect")
                                .setAction("collect_click")
                                .put("obj1",1)
                                .put("obj2", 0)
                                .put("obj3", gameMode)
                                .put("res1", collect ? 1 : 2)
                                .put("res2", 2)
                                .put("anchor", anchor)
                                .put("roomid", roomId)
                                .send();
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtil.i("ODRoomCollectLogic", "send collect relation, send error, code=" + errCode
                                + ", msg=" + errMsg);
                        ReportTask reportTask = new ReportTask();
                        reportTask.put("opername", "now_friend")
                                .setModule("room_collect")
                                .setAction("collect_click")
                                .put("obj1",1)
                                .put("obj2", 0)
                                .put("obj3", gameMode)
                                .put("res1", collect ? 1 : 2)
                                .put("res2", 2)
                                .put("anchor", anchor)
                                .put("roomid", roomId)
                                .send();
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {

                        try {
                            iliveRoomCollectSvr.CollectActionRsp rsp = new iliveRoomCollectSvr.CollectActionRsp();
                            rsp.mergeFrom(data);
                            LogUtil.i("ODRoomCollectLogic", "send collect relation, return, code=" + rsp.ret.get()
                                    + ", msg=" + rsp.msg.get());
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                        }
                        // The reply is reported with obj2 1 for collect or 2 otherwise, whatever
                        // rsp.ret holds and even when parsing failed.
                        ReportTask reportTask = new ReportTask();
                        reportTask.put("opername", "now_friend")
                                .setModule("room_collect")
                                .setAction("collect_click")
                                .put("obj1",1)
                                .put("obj2", collect ? 1 : 2)
                                .put("obj3", gameMode)
                                .put("res1", collect ? 1 : 2)
                                .put("res2", 2)
                                .put("anchor", anchor)
                                .put("roomid", roomId)
                                .send();
                    }
                })
                .sendMessage(req);
    }

    /**
     * Replaces the constructor's receiver; unInit relies on this field to remove the listener
     * again.
     */
    private void registerPushReceiver() {
        pushReceiver = new RoomPushReceiver()
                .addListener(165,
                        collectPushListener);
    }

    /**
     * Accepts a push only if views are bound, it targets the current main room, it comes from
     * another uid and it carries a non-empty nickname. An accepted push is queued and its medal
     * info fetched; a parse failure is logged and nothing is queued.
     */
    RoomPushReceiver.PushListener collectPushListener = new RoomPushReceiver.PushListener() {
        @Override
        public void onPush(byte[] data, Bundle userContext) {
            iliveRoomCollectSvr.CollectPush rsp = new iliveRoomCollectSvr.CollectPush();
            try {
                rsp.mergeFrom(data);
                if (roomContext == null || marqueeText == null) {
                    LogUtil.i("ODRoomCollectLogic", "room context is null.");
                    return;
                }
                if (roomContext.getMainRoomId() != rsp.roomId.get()) {
                    LogUtil.i("ODRoomCollectLogic", "recv other room collect push. curRoomId="
                            + roomContext.getMainRoomId() + ", pushRoomId=" + rsp.roomId.get());
                    return;
                }
                if (rsp.uid.get() == AppRuntime.getAccountInfo().getUid()) {
                    LogUtil.i("ODRoomCollectLogic", "recv mine collect push.");
                    return;
                }

                if (TextUtils.isEmpty(rsp.nick_name.get())) {
                    LogUtil.i("ODRoomCollectLogic", "recv collect push, but nick name is empty.");
                    return;
                }

                collectPushes.add(rsp);
                MedalInfoMgr.getInstance().fetchMedalInfoByUin(rsp.uid.get(), 6);
            } catch (Exception e) {
                LogUtil.logException("NobleSeat", e);
                return;
            }
            // Reached only for accepted pushes, since every rejecting branch and the catch block
            // return early.
            LogUtil.i("ODRoomCollectLogic", "onCollectPush, uid=" + rsp.uid.get() + ", name=" + rsp.nick_name.get());
        }
    };

    /**
     * Only visibility follows a game switch; gameMode keeps its init value.
     */
    private IGameManager.GameObserver gameObserver = new IGameManager.GameObserver() {
        @Override
        public void onGameSwitched(int oldGame, int newGame) {
            super.onGameSwitched(oldGame, newGame);
            updateVisibility(newGame);
        }
    };

    /**
     * Removing before posting keeps at most one pending run, so rapid completions still wait a
     * full 2000 ms.
     */
    private void scheduleMarquee() {
        ThreadCenter.removeUITask(this, marqueeAnimRunnable);
        ThreadCenter.postDelayedUITask(this, marqueeAnimRunnable, 2000);
    }

    /**
     * Dereferences roomContext whenever marqueeText is set; an empty room name shows "未命名"
     * ("unnamed").
     */
    private void resetMarquee() {
        ThreadCenter.removeUITask(this, marqueeAnimRunnable);
        if (null != marqueeText) {
            if (null != marqueeText.getAnimation()) {
                marqueeText.getAnimation().cancel();
            }
            marqueeText.clearAnimation();
            marqueeText.stopScroll();
            marqueeText.reset();
            String roomName = roomContext.getRoom().roomInfo.roomName;
            if (TextUtils.isEmpty(roomName)) {
                roomName = "未命名";
            }
            marqueeText.setText(roomName);
        }
    }
}
