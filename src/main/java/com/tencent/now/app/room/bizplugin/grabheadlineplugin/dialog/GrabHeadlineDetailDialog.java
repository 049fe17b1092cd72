/*
 * Drives a room dialog for the headline-grab feature, swapping among three child panels: an empty
 * panel, a panel for the current headline message, and a gift list. Callers inject the room
 * context and gift service before the view is created. onCreateView then wires listeners, starts a
 * gift info query through a gift data proxy, and picks the starting panel from the data manager's
 * current headline message. Picking a gift in the list checks the balance, reports, subscribes to
 * present results, sends the gift and posts local show and broadcast events. The shared subscriber
 * handles one result and may open an insufficient-balance dialog that leads into recharge.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.dialog;

import com.tencent.component.utils.AppConfig;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbenex.Outsource;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.liveroom.utils.ErrorUtil;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.PresentGiftEvent;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.View.GrabHeadlineAnchorUserView;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.View.GrabHeadlineDetailListView;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.View.GrabHeadlineEmptyView;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineDataMgr;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineMsg;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.HeadlineGiftInfo;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.IHeadlineGiftListener;
import com.tencent.now.app.room.helper.GiftDataHelper;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.roommgr.logic.parse.EnterRoomRspCenter;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.now.app.videoroom.logic.OnShowGiftEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.List;

public class GrabHeadlineDetailDialog extends BaseDialogFragment
{

    /**
     * Root of the inflated layout; initViews looks up all three panels from it, so it must be
     * assigned first.
     */
    private View rootView;
    /**
     * The panels below start GONE and are switched by onJoinClick and refreshContent; after either
     * of those, at most one of them is shown.
     */
    private GrabHeadlineEmptyView emptyView;
    private GrabHeadlineAnchorUserView anchorUserView;
    private GrabHeadlineDetailListView detailListView;

    /**
     * giftService and roomContext come only from the setters; if either is missing when
     * onCreateView runs, giftDataProxy stays null and sendGift returns at once.
     */
    private GiftService giftService;
    private GiftDataProxy giftDataProxy;
    private RoomContext roomContext;
    /**
     * goRecharge opens this object's jumpUrl when it is non-empty, and otherwise falls back to the
     * coin page dialog.
     */
    private RechargeHelper.RechargeInfo rechargeInfo = new RechargeHelper.RechargeInfo();

    /**
     * Call before the dialog is shown; nearly every method reads this context, and most guard
     * against null.
     */
    public void setRoomContext(RoomContext roomContext)
    {
        this.roomContext = roomContext;
    }

    public void setGiftService(GiftService giftService)
    {
        this.giftService = giftService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters: initViews must find the panels before refreshContent binds them, and the
        // proxy query starts before any gift can be sent.
        rootView = inflater.inflate(R.layout.dialog_lottery_headlines_detail, container, false);
        initViews();
        initGiftDataProxy();
        refreshContent();
        return rootView;
    }

    private void onJoinClick()
    {
        // Hides both summary panels before binding the gift list to the room context, so only the
        // list stays visible.
        emptyView.setVisibility(View.GONE);
        anchorUserView.setVisibility(View.GONE);
        detailListView.bindData(roomContext);
        detailListView.setVisibility(View.VISIBLE);

        // Server time is reported in seconds, so 12345678 ms becomes the string "12345".
        new ReportTask()
            .setModule("chest_inner")
            .setAction("headlines_rob_click")
            .put("timestr", String.valueOf(TimeUtil.getServerCurTime() / 1000))
            .send();
    }

    private void onBackClick()
    {
        // Going back re-derives the summary panel from the data manager; refreshContent also hides
        // the gift list.
        refreshContent();
    }

    private void openRuleWebPage()
    {
        // Uses the application context, so the web page does not depend on this dialog's activity
        // still being alive.
        Intent intent = new Intent(AppRuntime.getContext(), WebActivity.class);
        intent.putExtra("url", "https://live.example/app/lottery-headline/rule.html?_wv=16778245");
        StartWebViewHelper.startWebView(AppRuntime.getContext(), intent);
    }

    private void onCloseClick()
    {
        dismiss();
    }

    @Override
    public void onDestroy()
    {
        // Drops a subscription that sendGift may have left waiting, so the subscriber does not
        // outlive the fragment.
        NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, presentGiftSubscriber);
        super.onDestroy();
    }


    private void refreshContent()
    {
        // Captured as final because the async gift-list callback below reads it.
        final boolean isAnchor = isCurrentUserAnchor();

        GrabHeadlineMsg headlineMsg = RuntimeCenter.getComponent(GrabHeadlineDataMgr.class).getCurHeadlineMsg();
        // With a current headline message the anchor-user panel is bound right away; without one,
        // the empty panel is only shown once the gift-list fetch calls back.
        if (headlineMsg != null)
        {
            anchorUserView.setVisibility(View.VISIBLE);
            anchorUserView.bindData(roomContext, isAnchor, headlineMsg);
        }
        else
        {
            RuntimeCenter.getComponent(GrabHeadlineDataMgr.class).firstFetchHeadlineGiftList(new IHeadlineGiftListener()
            {
                @Override
                public void onGiftListResult(int i, List<HeadlineGiftInfo> list, long l)
                {
                    // Returns without touching the UI if emptyView has not been assigned when the
                    // callback arrives.
                    if (emptyView == null)
                    {
                        return;
                    }
                    long coin;
                    // A result code of 0 shows the data manager's current new coin value; any
                    // other code falls back to the base level coin value.
                    if (i == 0)
                    {
                        coin = RuntimeCenter.getComponent(GrabHeadlineDataMgr.class).getCurNewCoin();
                    }
                    else
                    {
                        coin = RuntimeCenter.getComponent(GrabHeadlineDataMgr.class).getBaseLevelCoin();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.bindData(isAnchor, coin);
                }
            });
        }
        // Runs synchronously, so the list is hidden even before the async callback shows the empty
        // panel.
        detailListView.setVisibility(View.GONE);
    }

    private boolean isCurrentUserAnchor()
    {
        // True only when the context and its anchor info both exist and the anchor uin equals the
        // logged-in account uid; a missing context counts as not the anchor.
        return roomContext != null &&
                roomContext.getAnchorInfo() != null &&
                roomContext.getAnchorInfo().anchorUin == AppRuntime.getAccountInfo().getUid();
    }

    private void initViews()
    {
        // The empty and anchor-user panels share the same join, help and close handlers, so either
        // can lead to the gift list.
        emptyView = (GrabHeadlineEmptyView) rootView.findViewById(R.id.layout_lottery_headlines_user_empty);
        emptyView.setOnJoinClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onJoinClick();
            }
        });
        emptyView.setOnHelpClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openRuleWebPage();
            }
        });
        emptyView.setOnCloseClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCloseClick();
            }
        });
        emptyView.setVisibility(View.GONE);

        anchorUserView = (GrabHeadlineAnchorUserView) rootView.findViewById(R.id.layout_lottery_headlines_anchor_user);
        anchorUserView.setOnJoinClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onJoinClick();
            }
        });
        anchorUserView.setOnHelpClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openRuleWebPage();
            }
        });
        anchorUserView.setOnCloseClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCloseClick();
            }
        });
        anchorUserView.setVisibility(View.GONE);

        detailListView = (GrabHeadlineDetailListView) rootView.findViewById(R.id.layout_lottery_headlines_detail_list);
        detailListView.setOnSendClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The send button carries the chosen gift in its tag; a null tag or any other type
                // is ignored.
                Object end = v.getTag();
                if (end instanceof HeadlineGiftInfo)
                {
                    HeadlineGiftInfo giftInfo = (HeadlineGiftInfo) v.getTag();
                    sendGift(giftInfo);
                }
            }
        });
        detailListView.setOnBackClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackClick();
            }
        });
        detailListView.setOnCloseClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCloseClick();
            }
        });
        detailListView.setVisibility(View.GONE);
    }

    private void initGiftDataProxy()
    {
        // The proxy is created only when both injected dependencies are present; the query passes
        // the main room id, room type, error code and a null callback.
        if (giftService != null && roomContext != null)
        {
            giftDataProxy = new GiftDataHelper(giftService).getProxy();
            giftDataProxy.queryGiftInfo(roomContext.getMainRoomId(),
                    roomContext.roomType, roomContext.errorCode, null);
        }
    }

    private void sendGift(HeadlineGiftInfo giftInfo)
    {
        // Each of these is needed below; a null one ends the send silently.
        if (giftInfo == null || giftDataProxy == null || roomContext == null)
        {
            return;
        }

        // The total comes from giftAmt cast to int, and the unit price is total divided by count
        // with integer division; for example giftAmt 300 with giftNum 3 gives 100, and giftAmt 100
        // with giftNum 3 gives 33.
        int count = giftInfo.giftNum;
        int unitPrice = 0;
        int totalPrice = (int) giftInfo.giftAmt;
        // The balance is checked only when payType is 0; other pay types skip this check and rely
        // on the present result.
        if (totalPrice > giftDataProxy.getBalance() && giftInfo.payType == 0)
        {
            showInsufficientBalanceDialog();
            return;
        }
        // Guards the division; a zero count or a non-positive total leaves unitPrice at 0.
        if (totalPrice > 0 && count > 0)
        {
            unitPrice = totalPrice / count;
        }

        Room room = roomContext.getRoom();
        // relationId and programId below come from roomInfo and currentRoomInfo, so all three must
        // exist.
        if (room == null || room.roomInfo == null || room.currentRoomInfo == null)
        {
            LogUtil.i("GrabHeadlineDetailDialog", "room == null");
            return;
        }

        long relationId = room.roomInfo.roomId;
        long programId = room.currentRoomInfo.roomId;

        // Without anchor info there is no recipient, so a toast is shown and nothing is sent.
        if (roomContext.getAnchorInfo() == null)
        {
            UIUtil.showToast("当前无主播，不能送礼物", false, 0);
            LogUtil.i("GrabHeadlineDetailDialog", "no anchor");
            return;
        }

        long mUin = roomContext.getAnchorUid();
        String strAnchorName = roomContext.getAnchorInfo().nickname;
        // An anchor uid of 0 is logged and the send is dropped.
        if (mUin != 0)
        {
            boolean ret = false;
            final int fromWhere = getFromWhere();
            LogUtil.i("GrabHeadlineDetailDialog", "present: get fromWhere is " + fromWhere);

            // obj3 is reported as 1 when payType is 0, else 0.
            new ReportTask()
                .setModule("chest_inner")
                .setAction("headlines_send")
                .put("obj1", giftInfo.giftName)
                .put("obj2", giftInfo.giftNum)
                .put("obj3", giftInfo.payType == 0 ? 1 : 0)
                .put("timestr", String.valueOf(TimeUtil.getServerCurTime() / 1000))
                .send();

            // Subscribes before sending so the result event cannot arrive unheard; the subscriber
            // removes itself on its first event.
            NotificationCenter.getInstance().subscribe(PresentGiftEvent.class,
                presentGiftSubscriber);

            // Only giftType 101 is sent; for any other type ret stays false and the subscription
            // is removed again below.
            if (giftInfo.giftType == 101)
            {
                int gameId = roomContext.roomType;
                LogUtil.i("GrabHeadlineDetailDialog", "present:1 get fromWhere is " + fromWhere);

                // count is passed in two argument slots, and roomType is passed as the game id
                // alongside the derived unit price and source id.
                ret = giftDataProxy.presentGiftLong5(
                     mUin,
                     relationId,
                     programId,
                     giftInfo.giftId,
                     -1L,
                     count,
                     count,
                     roomContext.getRoom().roomUser.medalInfo,
                     giftInfo.payType,
                     fromWhere,
                     strAnchorName,
                     unitPrice,
                     gameId,
                     -1L,
                     null,
                     null
                );
                // 广播自己发的礼物
                OnShowGiftEvent event = new OnShowGiftEvent();
                // The local show event and the broadcast event are built and posted whatever
                // presentGiftLong5 returns.
                event.giftId = giftInfo.giftId;
                event.giftType = giftInfo.giftType;
                event.sendCount = count;
                event.sendNickName = UserManager.getInstance().getCurrentUser().getName();
                event.uin = AppRuntime.getAccountInfo().getUid();
                event.medalInfo = roomContext.getRoom().roomUser.medalInfo;
                event.playName = roomContext.getAnchorInfo().nickname;
                event.playUin = roomContext.getAnchorInfo().anchorUin;
                NotificationCenter.getInstance().post(event);

                SelfGiftBroadcastEvent giftBroadcastEvent = new SelfGiftBroadcastEvent();
                // The sender fields come from the current user, and the beneficiary fields come
                // from the room's anchor.
                giftBroadcastEvent.mGiftBroadcastEvent.uin = UserManager.getInstance().getCurrentUser().getUin();
                giftBroadcastEvent.mGiftBroadcastEvent.uName = UserManager.getInstance().getCurrentUser().getName();
                giftBroadcastEvent.mGiftBroadcastEvent.headKey = UserManager.getInstance().getCurrentUser().getHeadKey();
                giftBroadcastEvent.mGiftBroadcastEvent.headUrl = UserManager.getInstance().getCurrentUser().getHeadUrl();
                giftBroadcastEvent.mGiftBroadcastEvent.giftid = giftInfo.giftId;
                giftBroadcastEvent.mGiftBroadcastEvent.giftName = giftInfo.giftName;
                giftBroadcastEvent.mGiftBroadcastEvent.giftType = giftInfo.giftType;
                giftBroadcastEvent.mGiftBroadcastEvent.giftnum = count;
                // The combo sequence is the wall-clock time in milliseconds, and comboCount equals
                // the gift count sent.
                giftBroadcastEvent.mGiftBroadcastEvent.comboSeq = System.currentTimeMillis();
                giftBroadcastEvent.mGiftBroadcastEvent.comboCount = count;
                giftBroadcastEvent.mGiftBroadcastEvent.giftIcon = giftInfo.giftIcon;
                giftBroadcastEvent.mGiftBroadcastEvent.medalInfo = roomContext.getRoom().roomUser.medalInfo;
                giftBroadcastEvent.mGiftBroadcastEvent.benefitUin = roomContext.getAnchorUid();
                giftBroadcastEvent.mGiftBroadcastEvent.benefitName = roomContext.getAnchorInfo().nickname;
                // play fields copy the benefit fields just set, so both name the anchor.
                giftBroadcastEvent.mGiftBroadcastEvent.playUin = giftBroadcastEvent.mGiftBroadcastEvent.benefitUin;
                giftBroadcastEvent.mGiftBroadcastEvent.playName = giftBroadcastEvent.mGiftBroadcastEvent.benefitName;
                giftBroadcastEvent.mGiftBroadcastEvent.sendGiftFrom = 1;
                NotificationCenter.getInstance().post(giftBroadcastEvent);
                // The dialog closes after a 101 send, but the subscriber stays registered until
                // the result arrives or onDestroy runs.
                dismiss();
            }
            LogUtil.i("GrabHeadlineDetailDialog", "ret=" + ret);
            // When the send failed or the gift type was not 101, the subscription is removed here
            // so it does not stay registered.
            if (!ret)
            {
                NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, presentGiftSubscriber);
            }
        }
        else
        {
            LogUtil.i("GrabHeadlineDetailDialog", "present: get uin is 0, just return");
        }

    }

    // Maps the current room type to the source id reported with the gift
    private int getFromWhere()
    {
        // Later assignments override earlier ones: the start value is 1 if gameStartTime is set,
        // else 0, and a matching room type replaces it; for example roomType 3001 yields 3 even
        // when gameStartTime is set.
        int fromWhere = (roomContext != null && roomContext.roomContext != null &&
                roomContext.roomContext.gameStartTime) ? 1 : 0;
        fromWhere = (roomContext != null && roomContext.roomType == 2001) ? 2 : fromWhere;
        fromWhere = (roomContext != null && roomContext.roomType == 3001) ? 3 : fromWhere;
        fromWhere = (roomContext != null && roomContext.roomType == 6001) ? 5 : fromWhere;
        fromWhere = (roomContext != null && roomContext.roomType == 5001) ? 6 : fromWhere;
        fromWhere = (roomContext != null && roomContext.roomType == 9001) ? 9 : fromWhere;
        fromWhere = (roomContext != null && roomContext.roomType == 10001) ? 10 : fromWhere;
        RoomContextNew roomContextNew = AppRuntime.getComponent(EnterRoomRspCenter.class)
                .getRoomContextNew();
        // The roomMode check runs last and overrides everything except roomType 10001; for example
        // roomType 2001 with roomMode 3 yields 13.
        if (roomContextNew != null && roomContextNew.avInfo != null &&
                roomContextNew.avInfo.roomMode == 3 &&
                roomContext != null && roomContext.roomType != 10001)
        {
            fromWhere = 13;
        }
        return fromWhere;
    }

    /**
     * Shared by sendGift and onDestroy so both subscribe and unsubscribe the same instance.
     */
    private Subscriber<PresentGiftEvent> presentGiftSubscriber = new Subscriber<PresentGiftEvent>()
    {
        @Override
        public void onEvent(PresentGiftEvent event)
        {
            // Unsubscribing first means each subscription handles one result event; a result of 0
            // is then ignored.
            NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, this); // 取消订阅
            if (event.result != 0)
            {
                // Result 1 opens the recharge prompt and asks the proxy to recheck the balance.
                if (event.result == 1)
                {
                    showInsufficientBalanceDialog();
                    if (null != giftDataProxy)
                    {
                        giftDataProxy.hasEnoughBalance();
                    }
                }
                else
                {
                    // subCode 102 gets a cancelable dialog hosted on this fragment's activity;
                    // other failures show a toast with the message ErrorUtil gives for the result
                    // code.
                    if (event.subCode == 102)
                    {
                        QQCustomDialog dlg = NowDialogUtil.createDialog(getActivity(), null, "送礼物时出现异常，请重新画一个", "好的", true);
                        dlg.setCancelable(true);
                        dlg.show();
                    }
                    else
                    {
                        String string = ErrorUtil.getErrorMsg(event.result);
                        UIUtil.showToast(string, false, 0);
                    }
                }
            }
        }
    };


    /**
     * 警告对话框，余额不足 显示充值的情况
     */
    private void showInsufficientBalanceDialog()
    {
        // The dialog is hosted on the top alive activity rather than this fragment's activity;
        // with none alive, nothing is shown.
        final Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity != null)
        {
            Fragment f = getFragmentManager().findFragmentByTag("need_pay");
            // Skips showing when a fragment tagged "need_pay" exists and is resumed or visible.
            if (f == null || (!f.isResumed() && !f.isVisible()))
            {
                // Both buttons report obj1 "1", with obj2 "1" for cancel and "2" for recharge;
                // res3 is 0 when there is no context or the room type is 0, else 4.
                NowDialogUtil.createDialog(activity, null, "余额不足，快去充值", "取消", "充值", new DialogInterface.OnClickListener()
                {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                new ReportTask().setModule("gift_pop").setAction("click")
                                        .put("obj1", String.valueOf(1))
                                        .put("obj2", String.valueOf(1))
                                        .put("res3", roomContext == null ? 0
                                                : (roomContext.roomType == 0 ? 0 : 4)).send();
                            }
                        },
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // 点击充值，去充值界面
                                goRecharge();
                                // goRecharge runs before this report is sent.
                                new ReportTask().setModule("gift_pop").setAction("click").put("obj1", String.valueOf(1)).put("obj2", String.valueOf(2)).put("res3", roomContext == null ? 0 : (roomContext.roomType == 0 ? 0 : 4)).send();
                            }
                        }).show();
                // 上报
                new ReportTask().setModule("gift_pop")
                        .setAction("view").put("obj1", String.valueOf(1))
                        .put("anchor", roomContext == null ? "0" : String.valueOf(roomContext
                                .getAnchorUid()))
                        .put("roomid", roomContext == null ? "0" : String.valueOf(roomContext
                                .getMainRoomId())).put("platform", "Android")
                        .put("res3", roomContext == null ? 0 : (roomContext.roomType == 0 ? 0 : 4))
                        .send();
            }
        }
    }

    /**
     * 前去充值
     */
    private void goRecharge()
    {
        // Parent mode is checked first and only shows the parent-mode dialog, skipping both
        // recharge and its report.
        if ((Boolean) OutsourceHelper.call(Outsource.IParentDef::isParentMode))
        {
            NowDialogUtil.showParentModeDialog(getActivity());
        }
        else if (getActivity() != null)
        {
            // Outside plugin mode recharge opens in this app's web UI; in plugin mode guests are
            // sent to login and others to the plugin's recharge flow.
            if (!AppConfig.isPluginMode())
            {
                if (rechargeInfo != null && !TextUtils.isEmpty(rechargeInfo.jumpUrl))
                {
                    String url = rechargeInfo.jumpUrl;
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", url);
                    StartWebViewHelper.startWebView(getActivity(), intent);
                }
                else
                {
                    // The extension dispatch may fill "platfrom" in the data; when it comes back
                    // non-empty it is appended to the coin URL as a query parameter.
                    ExtensionData data = new ExtensionData();
                    data.putInt("roomType", roomContext.roomType);
                    ExtensionCenter.dispatch(getActivity().getString(R.string.gift_dialog_extension), data);
                    String fromWhere = data.getString("platfrom", "");
                    String url = "https://live.example/mobile/app/coins.html?_bid=2626&uin=" + UserManager.getInstance().getCurrentUser().getUin();
                    if (!TextUtils.isEmpty(fromWhere))
                    {
                        url += "&platfrom=" + fromWhere;
                    }
                    // The URL is passed through fragment arguments, and the dialog is shown on the
                    // activity's fragment manager under the tag "recharge_dialog".
                    RechargeWebDialog webDialog = new RechargeWebDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    webDialog.setArguments(bundle);
                    webDialog.show(getActivity().getFragmentManager(), "recharge_dialog");
                }
            }
            else if (AppRuntime.getLoginManager().isGuest())
            {
                UIUtil.showToast("请登录！", true, 1);
                NowPluginProxy.login();
            }
            else
            {
                NowPluginProxy.startRecharge(getActivity());
            }
            // The recharge report is sent only when a room context exists, with the module and
            // fields chosen by plugin mode.
            if (roomContext != null)
            {
                // 上报充值行为
                if (AppConfig.isPluginMode())
                {
                    new ReportTask().setModule(BasicUtils.getRoomChannelName()).setAction("recharge_click")
                            .put("anchor", roomContext.getAnchorUid())
                            .put("roomid", roomContext.getMainRoomId())
                            .put("source", LauncherUtil.startSource).send();
                }
                else
                {
                    new ReportTask().setModule("recharge")
                            .setAction("click").put("anchor", String.valueOf(roomContext.getAnchorUid()))
                            .put("roomid", String.valueOf(roomContext.getMainRoomId()))
                            .put("obj1", String.valueOf(1))
                            .put("res3", roomContext.getLiveType()).put("platform", "Android").send();
                }
            }
        }
    }

}
