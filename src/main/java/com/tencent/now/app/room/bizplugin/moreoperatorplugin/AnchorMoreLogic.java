/*
 * Holds the anchor's "more" menu state for a room: the items shown in AnchorMoreDialog, whether
 * the raffle entry may appear, and whether audio chat is on. showMoreDialog rebuilds the item list
 * and opens the dialog, which reads a lazily created adapter over that same list. Audio chat
 * changes, whether pushed in or confirmed by the server, rewrite the audio chat item in place and
 * refresh that adapter while it exists. The raffle state is fetched at init and again after each
 * rebuild, so each rebuild uses the answer of an earlier request. An extension registered at init
 * answers voice chat switch queries with the current audio chat state.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.events.AudioChatChangeCmd;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.multiplelinkmic.event.VerifyVoiceChatSwitchOffCallback;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.raffle.RaffleProto;
import com.tencent.room.R;
import com.tencent.voice.chat.proto.RoomAudioChatPb;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnchorMoreLogic extends BaseRoomLogic
{

    /**
     * Set in init and read for the room ids, room type, live mode and the nested game state.
     */
    protected RoomContext roomContext;
    private AnchorMoreDialog.ItemClickListener itemClickListener;
    private GridAdapter gridAdapter;
    /**
     * Written from network callbacks and read when the list is built; the raffle item is left out
     * while this is false.
     */
    private AtomicBoolean raffleButtonShown = new AtomicBoolean(false);
    /**
     * True when the last raffle response reported grey type 1; it only feeds the exposure report.
     */
    private AtomicBoolean raffleGreyed = new AtomicBoolean(false);
    /**
     * Both audio chat flags start false and are set by onAudioChatChange; audioChatOpen is also
     * flipped by a confirmed switch.
     */
    private boolean audioChatRedDot;
    private boolean audioChatOpen;
    private int pageIndex = 0;
    private int operatorState = 0;

    /**
     * iconIds and labels are parallel arrays read with the same index, so they must keep the same
     * length and order. buildItemList may replace both, and a replaced set stays in place for
     * later builds.
     */
    private int[] iconIds = {
            R.drawable.room_btn_chat_secondlayer,
            com.tencent.nowod.R.drawable.popup_skincare_normal,
            com.tencent.nowod.R.drawable.popup_camera_switch,
            com.tencent.nowod.R.drawable.popup_mirror_icon,
            R.drawable.popup_share_normal,
            R.drawable.ic_raffle,
            R.drawable.rocket_icon
    };
    private String[] labels = {
            "聊天", "美颜", "镜头", "镜像", "分享", "抽奖", "火箭"
    };
    /**
     * This same list object is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<ItemModel> items = new ArrayList<>();

    /**
     * Room type 2001 never queries the raffle state, so its raffle item stays hidden. This first
     * query passes true, which suppresses the exposure report for its answer.
     */
    @Override public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        this.roomContext = roomContext;
        callbackExtension.register("multi_link_query_voice_chat_switch");
        if (this.roomContext.roomType != 2001) {
            queryRaffleButton(true);
        }
    }

    @Override
    public void unInit() {
        super.unInit();
        callbackExtension.unRegister();
    }

    /**
     * For live mode 1 the labels change and several icons switch to their unable or pressed
     * variants before the room type check runs.
     */
    private void buildItemList()
    {
        items.clear();

        if (roomContext.liveMode == 1)
        {
            iconIds = new int[]{
                    R.drawable.room_btn_chat_secondlayer,
                    com.tencent.nowod.R.drawable.popup_skincare_pressed,
                    com.tencent.nowod.R.drawable.popup_camera_switch_unable,
                    com.tencent.nowod.R.drawable.popup_mirror_icon_unable,
                    R.drawable.popup_share_normal,
                    R.drawable.ic_raffle,
                    R.drawable.rocket_icon
            };
            labels = new String[]{
                    "发言", "美颜", "镜头", "镜像", "分享", "抽奖", "火箭"
            };
        }

        // Checked after liveMode, so room types 0 and 2 always end up with this 8-entry set
        // including the audio chat item.
        if (roomContext.roomType == 0 ||
            roomContext.roomType == 2) {
            iconIds = new int[] {
                R.drawable.room_btn_chat_secondlayer,
                com.tencent.nowod.R.drawable.popup_skincare_normal,
                com.tencent.nowod.R.drawable.popup_camera_switch,
                com.tencent.nowod.R.drawable.popup_mirror_icon,
                R.drawable.popup_share_normal,
                R.drawable.ic_anchor_close_audio_chat,
                R.drawable.ic_raffle,
                R.drawable.rocket_icon
            };
            labels = new String[]{
                "聊天", "美颜", "镜头", "镜像", "分享", "语音发言", "抽奖", "火箭"
            };
        }

        // Each icon becomes an item unless a filter skips it. The rocket item asks the
        // "can_show_rocket" extension on every build and is dropped unless the answer is true.
        for (int i = 0; i < iconIds.length; i++) {
            if (iconIds[i] == R.drawable.rocket_icon) {
                    ExtensionData extensionData = new ExtensionData();
                    ExtensionCenter.dispatch(
                            "can_show_rocket",
                            extensionData);
                    boolean canShowRocket = extensionData
                            .getBoolean("canshowrocket",
                                    false);
                    if (!canShowRocket) {
                        continue;
                    }
            }
            if (iconIds[i] == R.drawable.linkmic_menu_icon
                    && !LinkMicBlockUtil.getInstance().isAnchorLinkMicEnabled()) {
                continue;
            }
            // A shown raffle item sends one exposure report per build.
            if(iconIds[i] == R.drawable.ic_raffle) {
                if (!raffleButtonShown.get()) {
                    continue;
                } else {
                    new ReportTask().setModule("prize_func").setAction("func_exposure").send();
                }
            }
            ItemModel item = new ItemModel();
            item.iconRes = iconIds[i];
            item.text = labels[i];
            // The audio chat icon in the array only marks the slot. The item takes the open or
            // closed icon from audioChatOpen and gets the "NEW" text while the red dot is on.
            if (iconIds[i] == R.drawable.ic_anchor_close_audio_chat ||
                iconIds[i] == R.drawable.ic_anchor_open_audio_chat) {
                item.hasRedDot = audioChatRedDot;
                if (audioChatRedDot) {
                    item.redDotText = "NEW";
                }
                if (audioChatOpen) {
                    item.iconRes = R.drawable.ic_anchor_open_audio_chat;
                } else {
                    item.iconRes = R.drawable.ic_anchor_close_audio_chat;
                }
            }
            items.add(item);
        }
        // The answer to this query arrives after the list is built, so it only affects the next
        // build; a raffle turned on now appears the next time the dialog opens.
        if (roomContext.roomType != 2001) {
            queryRaffleButton(false);
        }
    }

    /**
     * Created once per dialog opening over the shared list; the dialog clears it on dismissal
     * through resetGridAdapter.
     */
    GridAdapter getGridAdapter()
    {
        if (gridAdapter == null)
        {
            gridAdapter = new GridAdapter(getContext2(), items);
        }
        return gridAdapter;
    }

    void resetGridAdapter()
    {
        gridAdapter = null;
    }

    void setItemClickListener(AnchorMoreDialog.ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    AnchorMoreDialog.ItemClickListener getItemClickListener()
    {
        return itemClickListener;
    }

    /**
     * The list is built before the dialog is shown, so its onCreateView finds the items ready when
     * it asks for the adapter. The context must be an Activity for the cast to succeed.
     */
    void showMoreDialog()
    {
        android.app.FragmentManager fragmentManager = ((Activity) getContext2()).getFragmentManager();
        AnchorMoreDialog moreDialog = new AnchorMoreDialog();
        buildItemList();
        moreDialog.setLogic(this);
        //显示dialog
        moreDialog.show(fragmentManager.beginTransaction(), "anchor_more_dialog");
    }

    /**
     * While audio chat is on, offers a dialog whose second button posts OpenAnchorMoreDialogEvent.
     * In every case it reports audioChatOpen to the callback at once, without waiting for the
     * dialog.
     */
    private final ExtensionBaseImpl callbackExtension = new ExtensionBaseImpl() {
        @Override
        public void process(ExtensionData extensionData) {
            Object data = extensionData.get("callback");

            if (data instanceof VerifyVoiceChatSwitchOffCallback) {
                if (audioChatOpen) {
                    QQCustomDialog dialog = NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), null,
                            "已开启语音发言，无法开启连麦，是否关闭语音发言？",
                            "取消", "去关闭", null,
                            (d, which) -> EventCenter.post(new OpenAnchorMoreDialogEvent()));
                    dialog.show();
                }
                ((VerifyVoiceChatSwitchOffCallback) data).onResult(audioChatOpen);
            }
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onCreate(Context context) {

        }
    };

    /**
     * Sends the room and sub-room ids narrowed to int and changes the raffle flags only when the
     * result is 0. Error results, transport errors, timeouts and parse failures are only logged,
     * and the previous flags stay.
     */
    private void queryRaffleButton(boolean show_raffle)
    {
        RaffleProto.QueryShowButtonReq req = new RaffleProto.QueryShowButtonReq();
        req.rootid.set((int) (roomContext.getMainRoomId()));
        req.subroom.set((int) roomContext.getSubRoomId());
        new CsTask()
                .setCmd(24834)
                .setSubCmd(6)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        try
                        {
                            RaffleProto.QueryShowButtonRsp rsp = new RaffleProto.QueryShowButtonRsp();
                            rsp.mergeFrom(data);
                            if (rsp.result.get() == 0)
                            {
                                // show_button 1 turns the raffle item on and any other value turns
                                // it off; compareAndSet acts as a plain set here because the
                                // expected value is always the opposite one.
                                if (rsp.show_button.get() == 1)
                                {
                                    raffleButtonShown.compareAndSet(false, true);
                                }
                                else
                                {
                                    raffleButtonShown.compareAndSet(true, false);
                                }
                                // A missing grey_type counts as not greyed.
                                if (rsp.grey_type.has() && rsp.grey_type.get() == 1)
                                {
                                    raffleGreyed.compareAndSet(false, true);
                                }
                                else
                                {
                                    raffleGreyed.compareAndSet(true, false);
                                }
                                // The exposure report is sent only for queries made after a list
                                // build, with res4 set to 0 when greyed and 1 otherwise.
                                if (raffleButtonShown.get() && !show_raffle) {
                                    new ReportTask().setModule("chest_inner")
                                            .setAction("func_anchor_exposure").put("res4", raffleGreyed.get() ? 0 : 1).send();
                                }

                            }
                            else
                            {
                                LogUtil.e("raffleAnchorMoreLogic", "获取抽奖按钮显示状态失败：" + rsp.errmsg.get().toStringUtf8());
                            }
                        }
                        catch (Exception e)
                        {
                            LogUtil.e("raffleAnchorMoreLogic", "get raffleBtn Error:" + e.getMessage());
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        LogUtil.e("raffleAnchorMoreLogic", "raffle btn error:" + errCode + ", " + errMsg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout()
                    {
                        LogUtil.e("raffleAnchorMoreLogic", "raffleBtn timeout");
                    }
                })
                .sendMessage(req);
    }

    AtomicBoolean getRaffleButtonShown() {
        return raffleButtonShown;
    }

    boolean isRaffleGreyed() {
        return raffleGreyed.get();
    }

    /**
     * audioChatRedDot is taken from cameraEnabled and audioChatOpen from micEnabled. With no
     * adapter, only the flags change and the next build applies them; otherwise the first audio
     * chat item is rewritten and the grid is refreshed.
     */
    void onAudioChatChange(AudioChatChangeCmd audioChatChangeCmd) {
        if (audioChatChangeCmd != null) {
            LogUtil.i("AnchorMoreLogic", "onAudioChatChange, isAudioChatOpen is " + audioChatChangeCmd.micEnabled +
            ", isShowRedDot is " + audioChatChangeCmd.cameraEnabled);
            audioChatRedDot = audioChatChangeCmd.cameraEnabled;
            audioChatOpen = audioChatChangeCmd.micEnabled; // 是否开启语音发言
            boolean needUpdate = false;
            if (gridAdapter != null) {
                for (ItemModel item : items) {
                    if (item.iconRes == R.drawable.ic_anchor_close_audio_chat ||
                        item.iconRes == R.drawable.ic_anchor_open_audio_chat) {
                        item.hasRedDot = audioChatRedDot;
                        if (audioChatRedDot) {
                            item.redDotText = "NEW";
                        }
                        if (audioChatOpen) {
                            item.iconRes = R.drawable.ic_anchor_open_audio_chat;
                        } else {
                            item.iconRes = R.drawable.ic_anchor_close_audio_chat;
                        }
                        needUpdate = true;
                        break;
                    }
                }
                if (needUpdate) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The switch is sent only when the nested room context exists and its gameStartTime flag is
     * false; otherwise a toast is shown and nothing is sent. The red dot is cleared locally at
     * once, before the server answers.
     */
    void toggleAudioChat() {
        if (roomContext != null && roomContext.roomContext != null && !roomContext.roomContext.gameStartTime) {
            sendAudioChatSwitch(audioChatOpen);
            audioChatRedDot = false;
        } else {
            UIUtil.showToast("连麦中，无法开启语音发言", false, 0);
        }
    }

    /**
     * Sends the current state, not the target: type 2 when audio chat is on and 1 when it is off.
     * Only a result of 0 goes on to onAudioChatSwitched. Other results toast the server message,
     * and timeouts and errors are only logged.
     */
    private void sendAudioChatSwitch(final boolean isAudioChatOpen) {
        if (roomContext != null) {
            RoomAudioChatPb.TurnOnOrTurnOffReq audioChatSwitch = new RoomAudioChatPb.TurnOnOrTurnOffReq();
            audioChatSwitch.room_id.set(roomContext.getMainRoomId());
            audioChatSwitch.type.set(isAudioChatOpen ? 2 : 1);

            new CsTask().setCmd(14100).setSubCmd(1)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] data) {
                            try {
                                RoomAudioChatPb.TurnOnOrTurnOffRsp rsp = new RoomAudioChatPb.TurnOnOrTurnOffRsp();
                                rsp.mergeFrom(data);
                                int result = rsp.result.get();
                                LogUtil.i("AnchorMoreLogic", "setAudioChatOn_Off, onRecv, result is " + result);
                                if (result != 0) {
                                    UIUtil.showToast(rsp.msg.get(), false, 0);
                                } else {
                                    onAudioChatSwitched();
                                }
                            } catch (Exception e) {
                                LogUtil.logException("AnchorMoreLogic", e);
                            }
                        }
                    }).setTimeoutCallback(new OnCsTimeout() {
                @Override
                public void onTimeout() {
                    LogUtil.e("AnchorMoreLogic", "setAudioChatOn_Off, onTimeout");
                }
            }).setErrorCallback(new OnCsError() {
                @Override
                public void onError(int errCode, String errMsg) {
                    LogUtil.e("AnchorMoreLogic", "setAudioChatOn_Off, onError, code is " + errCode);
                }
            }).sendMessage(audioChatSwitch);
        }
    }

    /**
     * Flips audioChatOpen only after the server confirms and shows the matching toast. When an
     * adapter exists, it then copies the red dot and the new icon onto the audio chat item and
     * refreshes the grid.
     */
    private void onAudioChatSwitched() {
        if (audioChatOpen) {
            UIUtil.showToast("已关闭语音发言", false, 1);
            audioChatOpen = false;
        } else {
            UIUtil.showToast("观众可在直播间语音发言", false, 1);
            audioChatOpen = true;
        }
        if (gridAdapter != null) {
            for (ItemModel item : items) {
                if (item.iconRes == R.drawable.ic_anchor_close_audio_chat ||
                        item.iconRes == R.drawable.ic_anchor_open_audio_chat) {
                    item.hasRedDot = audioChatRedDot;
                    if (audioChatOpen) {
                        item.iconRes = R.drawable.ic_anchor_open_audio_chat;
                    } else {
                        item.iconRes = R.drawable.ic_anchor_close_audio_chat;
                    }
                    gridAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    public int getOperatorState() {
        return operatorState;
    }

    /**
     * Posts an event on every call, even when the state has not changed.
     */
    public void setOperatorState(int state) {
        this.operatorState = state;
        postOperatorEvent();
    }

    /**
     * The event is enabled only for state 1; any other value, including the initial 0, posts it
     * disabled.
     */
    @VisibleForTesting
    void postOperatorEvent() {
        OperatorEvent event = new OperatorEvent(16);
        if (operatorState == 1) {
            event.enabled = true;
        } else {
            event.enabled = false;
        }
        EventCenter.post(event);
    }
}
