/*
 * Drives the gift features of a room: it opens the gift picker dialog, reopens it after a link-mic
 * event, and shows or hides gift animations. `init` fetches recharge info into the shared
 * `rechargeInfo` object and registers event handlers and a gesture consumer. `initGiftShow` must
 * run after it to create the animation controller and the combo send helper, and most visibility
 * methods act only once that controller exists. Each dialog created here gets the same
 * `rechargeInfo`, `giftDataProxy` and `roomContext`, so open dialogs see later recharge updates.
 * `unInit` releases the controller, the recharge helper, the gesture consumer and the combo
 * helper, and clears ThreadCenter tasks keyed to this object.
 */
package com.tencent.now.app.room.bizplugin.giftplugin;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torbenex.Outsource;
import com.tencent.base.Global;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.videoroom.GiftDialog;
import com.tencent.now.app.videoroom.LinkMicGiftConfigs;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumer;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumerFactory;
import com.tencent.now.app.videoroom.logic.AnchorCompanionGiftHelper;
import com.tencent.now.app.videoroom.logic.CleanScreenEvent;
import com.tencent.now.app.videoroom.logic.InputBarDisplayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.logic.ShowGiftAnimationController;
import com.tencent.now.app.videoroom.widget.ComboGiftAimationCtrl;
import com.tencent.now.app.videoroom.widget.CustomizedGiftShowView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

public class GiftLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
    /**
     * One helper and one info object live for the whole lifetime of the logic. The listener set in
     * `init` copies the icon type and jump URL into `rechargeInfo`, and that same instance goes to
     * the combo helper and to every GiftDialog.
     */
    private RechargeHelper rechargeHelper = new RechargeHelper();
    private RechargeHelper.RechargeInfo rechargeInfo = new RechargeHelper.RechargeInfo();
    private ShowGiftAnimationController giftAnimationController;
    private GiftDataProxy giftDataProxy;
    /**
     * Last visibility received from `HonorableGiftShowHideEvent`. `refreshGiftViews` and slide
     * gestures read it, so a hidden state survives refreshes and swipes.
     */
    private boolean giftVisible = true;

    private RoomGestureConsumer gestureConsumer;
    /**
     * Becomes true when a dialog opened by `showGiftDialog` reports a state change, and false when
     * it is dismissed. Dialogs opened by `restoreGiftDialog` leave it unchanged.
     */
    private boolean giftDialogShowing;

    private OnGiftDialogStateListener dialogStateListener;
    private ComboGiftSendHelper comboSendHelper;
    private AnchorCompanionGiftHelper companionGiftHelper;

    /**
     * Releases what `init` and `initGiftShow` created; the null checks cover the case where
     * `initGiftShow` never ran. The inner listener is detached before the consumer is dropped, so
     * late gesture callbacks cannot reach this logic.
     */
    @Override
    public void unInit() {
        super.unInit();
        if (giftAnimationController != null) {
            giftAnimationController.release();
        }
        if (rechargeHelper != null) {
            rechargeHelper.release();
        }

        if (gestureConsumer != null) {
            gestureConsumer.setInnerListener(null);
            gestureConsumer = null;
        }

        if (comboSendHelper != null) {
            comboSendHelper.release();
        }

        // Drops pending ThreadCenter tasks keyed to this logic, such as the delayed
        // `showGiftDialog` that `init` posts when a sessionId is present.
        ThreadCenter.clear(this);
    }

    /**
     * Callback pair forwarded from GiftDialog. `GiftPlugin` implements it to adjust the bottom
     * area while a dialog is open.
     */
    public interface OnGiftDialogStateListener {
        void onDialogStateChanged(boolean b);

        void onDialogDismissed();
    }

    public void setDialogStateListener(OnGiftDialogStateListener dialogStateListener) {
        this.dialogStateListener = dialogStateListener;
    }

    /**
     * Reads `roomContext`, so it must run after `init` has set it. The helper gets a back
     * reference to this logic before its companion gift query starts.
     */
    public void setCompanionGiftHelper(AnchorCompanionGiftHelper companionGiftHelper) {
        this.companionGiftHelper = companionGiftHelper;
        this.companionGiftHelper.setGiftLogic(this);
        this.companionGiftHelper.queryCompanionGifts(roomContext);
    }

    /**
     * Must run after `init`, because it looks up views and passes `roomContext`. It builds the
     * animation controller over the custom, rich and two combo views, then seeds the combo send
     * helper.
     */
    public void initGiftShow(GiftDataProxy dataHelper) {
        giftDataProxy = dataHelper;
        giftAnimationController = new ShowGiftAnimationController();
        giftAnimationController.setGiftShowView((CustomizedGiftShowView) findViewById(R.id.custom_gift_show_view));
        giftAnimationController.init((FrameLayout) findViewById(R.id.rich_gift_show_view),
                (ComboGiftAimationCtrl) findViewById(R.id.combo_gift_animation_top),
                (ComboGiftAimationCtrl) findViewById(R.id.combo_gift_animation_bottom),
                giftDataProxy,
                roomContext
        );
        // Fixed gift handed to `ComboGiftSendHelper` as its starting combo gift. The id, type,
        // price and icon path are literal values used as given.
        GiftInfo giftInfo = new GiftInfo();
        giftInfo.giftId = 1101;
        giftInfo.giftName = "么么哒1";
        giftInfo.giftType = 101;
        giftInfo.price = 1;
        giftInfo.smallIcon = "now/new_gift/1529663690_1.png";
        comboSendHelper = new ComboGiftSendHelper();
        comboSendHelper.init(roomContext, giftInfo, giftDataProxy, rechargeInfo);
    }

    /**
     * Opens the gift dialog for viewers only; anchors get nothing. If a `gift_dialog` fragment
     * already exists, a giftId of 0 or a fragment that is not a GiftDialog leaves it alone; any
     * other id dismisses it and opens a fresh one. For example, giftId 1101 replaces the open
     * dialog with a new one for that id.
     */
    public void showGiftDialog(long giftId) {
        if (getActivity() != null && !roomContext.isAnchor()) {
            if (getActivity().getFragmentManager().findFragmentByTag("gift_dialog") != null) {
                Fragment fragmentByTag =
                        getActivity().getFragmentManager().findFragmentByTag("gift_dialog");
                if (0 == giftId || !(fragmentByTag instanceof GiftDialog)) {
                    return;
                }
                ((GiftDialog) fragmentByTag).dismissAllowingStateLoss();
            }

            // `OutsourceHelper.call` returns an Object, which is unboxed to Boolean here. A
            // limited account sees the parent-mode dialog on the top visible activity and no gift
            // dialog.
            boolean isLimited = (Boolean) OutsourceHelper.call(Outsource.IParentDef::isLimited);
            if (isLimited) {
                NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopVisibleActivity());
                return;
            }

            // The toast shows once per room context, because `giftEffectTipShown` is set right
            // after it and later openings skip it.
            if ((roomContext.roomContext.isEnabled || roomContext.roomContext.isScreenShare) &&
                    !roomContext.roomContext.giftEffectTipShown) {
                UIUtil.showToast("对战房间不展示礼物特效", false);
                roomContext.roomContext.giftEffectTipShown = true;
            }
            GiftDialog giftDialog = GiftDialog.newInstance();
            // Wraps the outer listener so that `giftDialogShowing` is updated before the event is
            // forwarded. It becomes true on any state change, whatever the value of `b`.
            giftDialog.setStateListener(new OnGiftDialogStateListener() {
                @Override
                public void onDialogStateChanged(boolean b) {
                    GiftLogic.this.giftDialogShowing = true;
                    if (dialogStateListener != null) {
                        dialogStateListener.onDialogStateChanged(b);
                    }
                }

                @Override
                public void onDialogDismissed() {
                    GiftLogic.this.giftDialogShowing = false;
                    if (dialogStateListener != null) {
                        dialogStateListener.onDialogDismissed();
                    }
                }
            });

            // Dismissal is reported both here and through the state listener's
            // `onDialogDismissed`, so the outer listener may hear about one dismissal twice.
            giftDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GiftLogic.this.giftDialogShowing = false;
                    if (dialogStateListener != null) {
                        dialogStateListener.onDialogDismissed();
                    }
                }
            });
            giftDialog.setRoomContext(roomContext);
            giftDialog.setDataProxy(giftDataProxy);
            giftDialog.setGiftId(giftId);
            giftDialog.setRechargeInfo(rechargeInfo);
            // The tag lets later calls to this method and to `restoreGiftDialog` find this
            // fragment, so two dialogs are not stacked.
            giftDialog.show(getActivity().getFragmentManager(), "gift_dialog");
        }
    }

    public boolean isGiftDialogShowing() {
        return this.giftDialogShowing;
    }

    /**
     * Reopens the gift dialog from link-mic event extras, but only when no `gift_dialog` fragment
     * exists. The battle-room toast check runs before the null-bundle check, so a null bundle can
     * still show the toast while opening nothing. The dialog gets Integer.MIN_VALUE as its gift
     * id, plus the companion gift helper.
     */
    public void restoreGiftDialog(Bundle bundle) {
        if (getActivity() == null
                || getActivity().getFragmentManager().findFragmentByTag("gift_dialog") != null) {
            return;
        }

        if ((roomContext.roomContext.isEnabled || roomContext.roomContext.isScreenShare) &&
                !roomContext.roomContext.giftEffectTipShown) {
            UIUtil.showToast("对战房间不展示礼物特效", false);
            roomContext.roomContext.giftEffectTipShown = true;
        }

        if (bundle == null) {
            return;
        }

        boolean isLimited = (Boolean) OutsourceHelper.call(Outsource.IParentDef::isLimited);
        if (isLimited) {
            NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopVisibleActivity());
            return;
        }
        GiftDialog giftDialog = GiftDialog.newInstance();
        giftDialog.setRoomContext(roomContext);
        giftDialog.setDataProxy(giftDataProxy);
        giftDialog.setGiftId(Integer.MIN_VALUE);
        giftDialog.setRechargeInfo(rechargeInfo);
        giftDialog.setCompanionGiftHelper(companionGiftHelper);
        // Works on a copy of the caller's bundle. The topic-question flag is written out
        // explicitly and defaults to false when absent.
        Bundle argus = new Bundle(bundle);
        argus.putBoolean("link_mic_topic_question_show",
                bundle.getBoolean("link_mic_topic_question_show", false));
        giftDialog.setArguments(argus);

        // Unlike in `showGiftDialog`, these listeners only forward events and leave
        // `giftDialogShowing` unchanged.
        giftDialog.setStateListener(new OnGiftDialogStateListener() {
            @Override
            public void onDialogStateChanged(boolean b) {
                if (dialogStateListener != null) {
                    dialogStateListener.onDialogStateChanged(b);
                }
            }

            @Override
            public void onDialogDismissed() {
                if (dialogStateListener != null) {
                    dialogStateListener.onDialogDismissed();
                }
            }
        });
        giftDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogStateListener != null) {
                    dialogStateListener.onDialogDismissed();
                }
            }
        });
        giftDialog.show(getActivity().getFragmentManager(), "gift_dialog");
    }

    /**
     * Needs `initGiftShow` to have run, since the controller is used without a null check.
     * `GiftPlugin` passes the new room type here on a room switch.
     */
    public void showGiftAnimation(int liveState) {
        giftAnimationController.setGiftShowVisibility(liveState);
    }

    /**
     * Sets up everything that does not need the views: the link-mic gift config refresh, the
     * recharge query, the gesture consumer and the event handlers. When `sessionId` is positive,
     * the dialog opens 300 ms later with that value as its gift id.
     */
    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        LinkMicGiftConfigs linkMicGiftConfigs = AppRuntime.getComponent(LinkMicGiftConfigs.class);
        linkMicGiftConfigs.updateGiftConfig();// 拉取联机礼物的配置

        rechargeHelper.setListener(new RechargeHelper.IPayInfoChangeListener() {
            @Override
            public void onRechargeInfoChanged(RechargeHelper.RechargeInfo info) {
                // A null info keeps the previous icon type and jump URL.
                if (info != null) {
                    rechargeInfo.iconType = info.iconType;
                    rechargeInfo.jumpUrl = info.jumpUrl;
                }
            }
        });
        rechargeHelper.queryPayInfo(this.roomContext.getMainRoomId(), this.roomContext.getAnchorUid());
        if (roomContext.sessionId > 0) {
            // Keyed to this logic, so `ThreadCenter.clear` in `unInit` drops it if the logic is
            // torn down first.
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    GiftLogic.this.showGiftDialog(roomContext.sessionId);
                }
            }, 300);
        }

        // The consumer reports slides to `gestureListener`; `dispatchTouchEvent` is its only
        // source of input.
        gestureConsumer = RoomGestureConsumerFactory.create(getContext2(), null);
        gestureConsumer.addFlag(2);
        gestureConsumer.setInnerListener(gestureListener);

        eventor.addOnEvent(new OnEvent<CleanScreenEvent>() {
            @Override
            public void onRecv(CleanScreenEvent cleanScreenEvent) {
                if (cleanScreenEvent instanceof CleanScreenEvent) {
                }
            }
        });

        // Only room type 3001 moves the combo views with the input bar: they are raised when the
        // bar shows and lowered when it hides.
        if (roomContext.roomType == 3001) {
            // 登记聊天框显示/隐藏时，连击礼物发送按钮的位置发生变化，需要进行调整
            eventor.addOnEvent(new OnEvent<InputBarDisplayEvent>() {
                @Override
                public void onRecv(InputBarDisplayEvent event) {
                    if (event.isShow) {
                        // 输入状态
                        raiseComboGiftViews();
                    } else {
                        lowerComboGiftViews();
                    }
                }
            });
        }

        // The flag is stored before it is applied, so `refreshGiftViews` and `onSlide` later
        // follow the same state.
        eventor.addOnEvent(new OnEvent<HonorableGiftShowHideEvent>() {
            @Override
            public void onRecv(HonorableGiftShowHideEvent honorableGiftShowHideEvent) {
                LogUtil.i("GiftLogic", "HonorableGiftShowHideEvent isShow " +
                        honorableGiftShowHideEvent.visible);
                giftVisible = honorableGiftShowHideEvent.visible;
                updateGiftVisibility(honorableGiftShowHideEvent.visible);
            }
        });
    }

    /**
     * Passes the flag to `setPortrait`. `GiftPlugin` calls this with true for MediaPlayerCmd id 11
     * and false for id 10. Needs `initGiftShow` first.
     */
    void setAnimationEnabled(boolean enable) {
        giftAnimationController.setPortrait(enable);
    }

    public ShowGiftAnimationController getAnimationController() {
        return giftAnimationController;
    }

    /**
     * Runs when an OperatorEvent of type 17 arrives. It has the combo helper send its combo gift,
     * and does nothing before `initGiftShow`.
     */
    public void cancelComboGift() {
        if (comboSendHelper != null) {
            comboSendHelper.sendComboGift();
        }
    }

    /**
     * 隐藏、显示礼物特效
     *
     * @param isVisible 是否显示
     */
    public void setAllGiftViewVisible(boolean isVisible) {
        // Showing resumes only honorable playback through `resumeHonorable`, while hiding pauses
        // the whole controller. With no controller, only the log line runs.
        LogUtil.i("GiftLogic", "setAllGiftViewVisible isVisible " + isVisible
                + " mShowGiftAnimationController = " + giftAnimationController);
        if (giftAnimationController != null) {
            if (isVisible) {
                giftAnimationController.resumeHonorable();
            } else {
                giftAnimationController.pause();
            }
        }
    }

    /**
     * Reapplies the last honorable visibility: visible resumes the controller fully, hidden pauses
     * it.
     */
    public void refreshGiftViews() {
        if (giftVisible) {
            if (giftAnimationController != null) {
                giftAnimationController.resume();
            }
        } else {
            if (giftAnimationController != null) {
                giftAnimationController.pause();
            }
        }
    }

    /**
     * Toggles the controls and then playback together. Before `initGiftShow` it only logs an
     * error.
     */
    public void updateGiftVisibility(boolean show) {
        if (giftAnimationController != null) {
            giftAnimationController.setControlsVisible(show);
            setAllGiftViewVisible(show);
        } else {
            LogUtil.e("GiftLogic", "mShowGiftAnimationController is null ");
        }
    }

    /**
     * Only slides have an effect; taps and progress are ignored.
     */
    private RoomGestureConsumer.InnerGestureListener gestureListener =
            new RoomGestureConsumer.InnerGestureListener() {
                @Override
                public void onTap() {

                }

                @Override
                public void onSlide(boolean right) {
                    LogUtil.e("giftPlugin", "state= " + right);
                    // Viewers can swipe gifts on or off, anchors cannot. While honorable gifts are
                    // hidden, a swipe does nothing, so a gesture cannot undo that hidden state.
                    if (roomContext != null && !roomContext.isAnchor() && giftVisible) {
                        updateGiftVisibility(right);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            };

    public void dispatchTouchEvent(MotionEvent event) {
        if (gestureConsumer != null) {
            gestureConsumer.onTouchEvent(event);
        }
    }

    /**
     * Moves both combo views up while the input bar shows, keeping the top view 80 dp above the
     * bottom one. Nothing changes unless both views are found.
     */
    public void raiseComboGiftViews() {
        // 调整连击礼物发送布局view的位置
        View topComboView = findViewById(R.id.combo_gift_animation_top);
        View bottomComboView = findViewById(R.id.combo_gift_animation_bottom);
        if (topComboView != null && bottomComboView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topComboView.getLayoutParams();
            // `applyDimension` converts dp to pixels using the display density; for example, 430
            // dp at density 2.0 gives 860 px. The int cast drops any fraction.
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 430,
                    Global.getResources().getDisplayMetrics());
            topComboView.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) bottomComboView.getLayoutParams();
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350,
                    Global.getResources().getDisplayMetrics());
            bottomComboView.setLayoutParams(params);
        }
    }

    /**
     * Reverses `raiseComboGiftViews`: both views drop by 100 dp, to 330 and 250 dp, still 80 dp
     * apart.
     */
    public void lowerComboGiftViews() {
        // 调整连击礼物发送布局view的位置
        View topComboView = findViewById(R.id.combo_gift_animation_top);
        View bottomComboView = findViewById(R.id.combo_gift_animation_bottom);
        if (topComboView != null && bottomComboView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topComboView.getLayoutParams();
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330,
                    Global.getResources().getDisplayMetrics());
            topComboView.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) bottomComboView.getLayoutParams();
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                    Global.getResources().getDisplayMetrics());
            bottomComboView.setLayoutParams(params);
        }
    }
}
