/*
 * Connects the gift logic to the room plugin framework. It loads a `GiftLogic` and wires it to a
 * GiftService-backed data proxy and a companion gift helper. It maps UI commands, operator and
 * link-mic events and a `show_gift_dialog` extension to calls on that logic. As the logic's dialog
 * state listener, for a fixed set of room types it posts bottom-height events and sends WholeUiCmd
 * 13 or 14 as the dialog opens or closes. Handlers recheck `getRoomLogic` because the logic is
 * released in `onUnInit` and `onActivityStop`.
 */
package com.tencent.now.app.room.bizplugin.giftplugin;

import android.app.Activity;
import android.content.Context;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.GiftCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.helper.GiftDataHelper;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.LinkMicGiftEvent;
import com.tencent.now.app.videoroom.logic.AnchorCompanionGiftHelper;

@PushAllConfigAn("GiftPlugin")
public class GiftPlugin extends BaseBizPlugin<GiftLogic>
        implements ThreadCenter.HandlerKeyable, GiftLogic.OnGiftDialogStateListener {

    /**
     * Handles only cmdId 4, which opens the dialog for the command's gift id.
     */
    private UICmdExecutor<GiftCmd> giftCmdExecutor = new UICmdExecutor<GiftCmd>() {
        @Override
        public void execute(GiftCmd giftCmd) {
            if (giftCmd.cmdId == 4 && getRoomLogic() != null) {
                getRoomLogic().showGiftDialog(giftCmd.giftId);
            }
        }
    };
    /**
     * Built when the field is initialized, so its handlers exist from construction until
     * `removeAll` runs in `onUnInit` or `onActivityStop`.
     */
    private Eventor eventor = new Eventor().addOnEvent(new OnEvent<OperatorEvent>() {
        @Override
        public void onRecv(OperatorEvent event) {
            // Type 17 sends the pending combo gift. Type 4 opens the dialog: at once with
            // -0x80000000 when value is Integer.MAX_VALUE, otherwise after 300 ms with value as
            // the gift id.
            if ((event.type == 4 || event.type == 17) &&
                    getRoomLogic() != null) {
                if (17 == event.type) {
                    getRoomLogic().cancelComboGift();
                } else {
                    if (event.value == 2147483647) {
                        getRoomLogic().showGiftDialog(-0x80000000);
                    } else {
                        // The delayed task checks the logic again, since it may have been released
                        // in the meantime.
                        ThreadCenter.postDelayedUITask(GiftPlugin.this, new Runnable() {
                            @Override
                            public void run() {
                                if (getRoomLogic() != null) {
                                    getRoomLogic().showGiftDialog(event.value);
                                }
                            }
                        }, 300);
                    }


                }
            }
        }
    }).addOnEvent(new OnEvent<LinkMicGiftEvent>() {
        @Override
        public void onRecv(final LinkMicGiftEvent event) {
            // Sends ChatViewCmd 3 first, then reopens the dialog 200 ms later with the event's
            // extras. The task is posted with a null key, not with this plugin.
            if (getRoomLogic() != null && event != null) {
                ChatViewCmd giftCmd = new ChatViewCmd();
                giftCmd.cmdId = 3;
                sendCommand(giftCmd);

                ThreadCenter.postDelayedUITask(null, new Runnable() {
                    @Override
                    public void run() {
                        if (getRoomLogic() != null) {
                            getRoomLogic().restoreGiftDialog(event.extras);
                        }
                    }
                }, 200);
            }
        }
    });
    /**
     * Id 7 makes the controls and all gift views visible, and id 16 hides them. Both need the
     * animation controller to exist.
     */
    UICmdExecutor<WholeUiCmd> wholeUiCmdExecutor = new UICmdExecutor<WholeUiCmd>() {
        @Override
        public void execute(WholeUiCmd cmd) {
            if (cmd != null) {
                if (cmd.cmdId == 7) { // 显示礼物动画
                    GiftLogic logic = getRoomLogic();
                    if (logic != null && logic.getAnimationController() != null) {
                        logic.updateGiftVisibility(true);
                        logic.setAllGiftViewVisible(true);
                    }
                } else if (cmd.cmdId == 16) { // 隐藏礼物动画
                    GiftLogic logic = getRoomLogic();
                    if (logic != null && logic.getAnimationController() != null) {
                        logic.updateGiftVisibility(false);
                    }
                }
            }
        }
    };
    /**
     * Id 2 feeds touch events to the gesture consumer, so slides can toggle gift visibility. Ids
     * 11 and 10 pass true and false to `setAnimationEnabled`.
     */
    private UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd ui) {
            if (ui.cmdId == 2) {
                GiftLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.dispatchTouchEvent(ui.touchEvent);
                }
            } else if (ui.cmdId == 11) {
                GiftLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.setAnimationEnabled(true);
                }
            } else if (ui.cmdId == 10) {
                GiftLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.setAnimationEnabled(false);
                }
            }
        }
    };
    /**
     * Id 3 shows the gift views, id 2 hides them, and id 1 reapplies the last honorable
     * visibility.
     */
    private UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>() {
        @Override
        public void execute(RecordCmd ui) {
            if (ui.cmdId == 3) {
                GiftLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.updateGiftVisibility(true);
                }
            } else if (ui.cmdId == 2) {
                GiftLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.updateGiftVisibility(false);
                }
            } else if (ui.cmdId == 1) {
                GiftLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.refreshGiftViews();
                }
            }
        }
    };

    /**
     * Last fullscreen flag from `onDialogStateChanged`, read by `bottomHeightRunnable` when it
     * builds WholeUiCmd 13.
     */
    private boolean fullScreen;

    Runnable bottomHeightRunnable = new Runnable() {
        @Override
        public void run() {
            WholeUiCmd cmd = new WholeUiCmd();
            cmd.cmdId = 13;
            cmd.showRank = fullScreen;
            sendCommand(cmd);
        }
    };

    private GiftService giftService;
    /**
     * Handles `show_gift_dialog` requests. In room type 10001 with no `anchorInfo`, only a toast
     * is shown. For cmd 0 it opens the dialog, mapping a giftId of 0 to -0x80000000 so the request
     * never hits the 0 case that leaves an open dialog untouched.
     */
    private ExtensionBaseImpl giftDialogExtension = new ExtensionBaseImpl() {
        @Override
        public void process(ExtensionData input) {
            if (getRoomContext() != null &&
                    10001 == getRoomContext().roomType && getRoomContext().anchorInfo == null) {
                UIUtil.showToast("当前没有主持人,不能送礼", true, 0);
                return;
            }
            int cmd = input.getInt("cmd", 0);
            if (cmd == 0 && getRoomLogic() != null) {
                int giftId = input.getInt("giftId", 0);
                getRoomLogic().showGiftDialog(giftId == 0 ? -0x80000000 : (long) giftId);
            }
        }

        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void onDestroy() {

        }
    };

    /**
     * Setup runs only when no logic is loaded yet, so repeated calls do nothing. `initGiftShow`
     * runs before the companion helper is set and before the intent gift id is handled. Each
     * GiftDataHelper is a separate instance over the same GiftService.
     */
    @Override
    public void onInit() {
        giftService = (GiftService) getService(GiftService.class);
        if (getRoomLogic() == null) {
            loadLogic(GiftLogic.class);
            registerCmd(GiftCmd.class, giftCmdExecutor);
            registerCmd(RecordCmd.class, recordCmdExecutor);
            registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
            registerCmd(WholeUiCmd.class, wholeUiCmdExecutor);
            getRoomLogic().initGiftShow(new GiftDataHelper(giftService).getProxy());
            getRoomLogic().setDialogStateListener(this);
            getRoomLogic().setCompanionGiftHelper(AnchorCompanionGiftHelper.getInstance(
                    new GiftDataHelper(giftService).getProxy()
            ));

            processIntentGiftId();
        }
    }

    /**
     * Reads the `giftId` string extra from the hosting Activity; null or "-1" means no gift. Any
     * other value goes through `Long.parseLong`, so a non-numeric extra throws
     * NumberFormatException. A parsed id opens the dialog 300 ms later.
     */
    private void processIntentGiftId() {
        if (getRoomLogic() != null) {
            String giftId = ((Activity) getContext()).getIntent().getStringExtra("giftId");
            LogUtil.i("GiftPlugin", "giftId is " + giftId);
            if (giftId != null && !"-1".equals(giftId)) {
                final long finalGiftId = Long.parseLong(giftId);
                ThreadCenter.postDelayedUITask(this, new Runnable() {
                    @Override
                    public void run() {
                        if (getRoomLogic() != null) {
                            getRoomLogic().showGiftDialog(finalGiftId);
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
        // Registered here and removed in `onDestroy` with the same instance, so the two calls must
        // stay paired.
        ExtensionCenter.addExtension("show_gift_dialog", giftDialogExtension);

    }

    @Override
    public void onDestroy() {
        ExtensionCenter.removeExtension("show_gift_dialog", giftDialogExtension);
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onUnInit() {
        // Releases the logic before unregistering the executors. `bottomHeightRunnable` is removed
        // so a queued WholeUiCmd 13 is not sent after teardown.
        releaseLogic();
        unregisterCmd(GiftCmd.class, giftCmdExecutor);
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        eventor.removeAll();
        ThreadCenter.removeUITask(bottomHeightRunnable);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        // Same teardown as `onUnInit`, plus releasing the companion gift helper's state for this
        // room.
        AnchorCompanionGiftHelper.getInstance((GiftDataProxy) null).releaseForRoom(getRoomContext());
        releaseLogic();
        unregisterCmd(GiftCmd.class, giftCmdExecutor);
        unregisterCmd(RecordCmd.class, recordCmdExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        eventor.removeAll();
        ThreadCenter.removeUITask(bottomHeightRunnable);
    }

    @Override
    public void onSwitchRoom(int newRoomType) {
        if (getRoomLogic() != null) {
            // Passes the new room type to `showGiftAnimation` as its live state.
            getRoomLogic().showGiftAnimation(newRoomType);
        }

    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        if (getRoomLogic() != null) {
            // Hides gift controls and playback when the room is left.
            getRoomLogic().updateGiftVisibility(false);
        }
    }

    @Override
    public void onDialogStateChanged(boolean fullscreen) {
        if (getRoomContext() == null) return;
        // For room types 0, 2, 100, 101, 5001 and 6001 only, posts a BottomHeightEvent of 235 when
        // fullscreen and 200 otherwise, then queues WholeUiCmd 13 carrying the flag.
        if (getRoomContext().roomType == 0 ||
                getRoomContext().roomType == 2 ||
                getRoomContext().roomType == 100 ||
                getRoomContext().roomType == 101 ||
                getRoomContext().roomType == 5001 ||
                getRoomContext().roomType == 6001) {

            this.fullScreen = fullscreen;
            if (!fullscreen) {
                BottomHeightEvent event = new BottomHeightEvent(200, false);
                EventCenter.post(event);
            } else {
                BottomHeightEvent event = new BottomHeightEvent(235, false);
                EventCenter.post(event);
            }
            // Posted with zero delay, so the command goes out after the current UI work;
            // `onDialogDismissed` removes it if it is still queued.
            ThreadCenter.postDelayedUITask(bottomHeightRunnable, 0);
        }
    }

    @Override
    public void onDialogDismissed() {
        if (getRoomContext() == null) return;
        // Uses the same room types as `onDialogStateChanged`: it cancels any queued WholeUiCmd 13
        // and sends 14 instead.
        if (getRoomContext().roomType == 0 ||
                getRoomContext().roomType == 2 ||
                getRoomContext().roomType == 100 ||
                getRoomContext().roomType == 101 ||
                getRoomContext().roomType == 5001 ||
                getRoomContext().roomType == 6001) {
            ThreadCenter.removeUITask(bottomHeightRunnable);
            WholeUiCmd cmd = new WholeUiCmd();
            cmd.cmdId = 14;
            sendCommand(cmd);
        }
    }
}
