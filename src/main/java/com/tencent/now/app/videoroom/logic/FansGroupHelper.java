/*
 * Runs the join-or-renew flow for an anchor's fans group from an Activity. showJoinDialog or
 * showConfirmDialog shows a confirm dialog. Its positive button calls sendJoinGroupReq, which
 * reports the click and calls sendRenewalGroupReq to send command 1318, sub-command 1. The reply
 * callback notifies every registered EnterFansGroupListener, posts a cross-process event and shows
 * a success dialog, or shows a spending-limit dialog or a failure toast, depending on result and
 * opt_type. Room ids stored by setRoomIds are used only when both are set. Separately,
 * showRechargeDialog leads to startRecharge, which opens a recharge page or the plugin's recharge
 * entry.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.component.utils.AppConfig;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_activity_business.ilive_group_reward;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.now.app.videoroom.entity.FansGroupInfoItem;
import com.tencent.now.app.videoroom.widget.EnterFansGroupHintDialog;
import com.tencent.now.app.videoroom.widget.EnterFansGroupSuccessHintDialog;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class FansGroupHelper
{
    /**
     * Listeners are called in insertion order on every reply and are not deduplicated, so a
     * listener added twice is notified twice.
     */
    private List<EnterFansGroupListener> listeners = new ArrayList<>();
    private Activity activity;
    /**
     * Time of the last accepted recharge tap, used by startRecharge to drop taps that come too
     * fast.
     */
    protected long lastRechargeTime;
    /**
     * -1 marks "not set"; showJoinDialog falls back to -1 for both ids unless both were set
     * through setRoomIds.
     */
    private long roomId = -1;
    private long subRoomId = -1;

    public FansGroupHelper(Activity activity)
    {
        this.activity = activity;
    }

    public void setRoomIds(long roomId, long subRoomId)
    {
        this.roomId = roomId;
        this.subRoomId = subRoomId;
    }

    /**
     * Does nothing without an Activity. The negative button only dismisses; the positive button
     * goes to startRecharge.
     */
    public void showRechargeDialog()
    {
        if (activity != null) {
            NowDialogUtil.createDialog(activity, null, "余额不足，快去充值", "取消", "充值", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    startRecharge();
                }
            }).show();
        }
    }

    private void startRecharge()
    {
        // ignore repeated taps within 500 ms
        if ((activity != null) && (System.currentTimeMillis() - lastRechargeTime >= 500L))
        {
            lastRechargeTime = System.currentTimeMillis();
            // Non-plugin mode shows a web recharge dialog whose URL ends with the current user's
            // uin. In plugin mode a guest gets a login toast and a plugin reset, and a logged-in
            // user gets NowPluginProxy.init.
            if (!AppConfig.isPluginMode())
            {
                RechargeWebDialog rechargeWebDialog = new RechargeWebDialog();
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://recharge.example/mobile/app/coins.html?_bid=2626&uin=" + UserManager.getInstance().getCurrentUser().getUin());
                rechargeWebDialog.setArguments(bundle);
                rechargeWebDialog.show(activity.getFragmentManager(), "recharge_dialog");
            }
            else if (AppRuntime.getLoginManager().isGuest())
            {
                UIUtil.showToast("请登录！", true, 1);
                NowPluginProxy.resetNotifyHost();
                LogUtil.i("FansGroupHelper", "Now Plugin Recharge onNoLogin.");
            }
            else
            {
                NowPluginProxy.init(activity);
            }
        }
    }

    public void showJoinDialog(final int reportType, final long anchorUin, String message, String negativeText, String positiveText, final int reportSource, final int roomType)
    {
        // If only one of the two ids was set, both are sent as -1, the same as when neither was
        // set.
        if ((roomId != -1) && (subRoomId != -1)) {
            showConfirmDialog(reportType, anchorUin, message, negativeText, positiveText, reportSource, this.roomId, this.subRoomId, roomType);
        } else {
            showConfirmDialog(reportType, anchorUin, message, negativeText, positiveText, reportSource, -1L, -1L, roomType);
        }
    }

    /**
     * The negative button dismisses the dialog and reports obj1=1 under "add_pop" (reportType 0)
     * or "renew_pop" (reportType 1); other reportType values report nothing. The positive button
     * sends the join request with the ids passed in here, not the stored ones.
     */
    public void showConfirmDialog(final int reportType, final long anchorUin, String message, String negativeText, String positiveText, final int reportSource, final long roomId, final long subRoomId, final int roomType)
    {
        if (activity != null)
        {
            NowDialogUtil.createDialog(activity, null, message, negativeText, positiveText, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                        if (reportType == 0)
                        {
                            new ReportTask().setModule("fans_group").setAction("add_pop").put("obj1", 1).send();
                        }
                        else if (reportType == 1)
                        {
                            new ReportTask().setModule("fans_group").setAction("renew_pop").put("obj1", 1).send();
                        }
                    }
                }
            }, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    sendJoinGroupReq(reportType, anchorUin, reportSource, roomId, subRoomId, roomType);
                }
            }).show();
            LogUtil.i("FansGroupHelper", "fansDialog  show--");
        }
    }

    /**
     * An anchorUin of 0 only shows a toast and sends nothing. Otherwise the request is sent and
     * obj1=0 is reported right away, before any reply, so the report records the click rather than
     * the outcome.
     */
    public void sendJoinGroupReq(int reportType, long anchorUin, int reportSource, long roomId, long subRoomId, int roomType)
    {
        if (anchorUin == 0L)
        {
            UIUtil.showToast("主播uin获取失败", false);
            LogUtil.e("FansGroupHelper", "roomContext null sendJoinGroupReq fail");
        }
        else
        {
            long fansUin = AppRuntime.getAccountInfo().getUin();
            LogUtil.i("FansGroupHelper", "roomId: " + roomId + ",subRoomId: " + subRoomId);
            // Room ids are narrowed to int here; a -1 stays -1, which sendRenewalGroupReq treats
            // as "no room".
            sendRenewalGroupReq(anchorUin, fansUin, reportSource, (int)roomId, (int)subRoomId, roomType);
            if (reportType == 0)
            {
                new ReportTask().setModule("fans_group").setAction("add_pop").put("obj1", 0).send();
            }
            else if (reportType == 1)
            {
                new ReportTask().setModule("fans_group").setAction("renew_pop").put("obj1", 0).send();
            }
        }
    }

    /**
     * root_id and sub_roomid go into the request only when both differ from -1, so a join from
     * outside a room carries neither field. The callbacks capture anchorUin, reportSource and
     * roomType for use in the reply.
     */
    private void sendRenewalGroupReq(final long anchorUin, long fansUin, final int reportSource, final int rootId, final int subRoomId, final int roomType)
    {
        ilive_group_reward.RenewalGroupReq renewalGroupReq = new ilive_group_reward.RenewalGroupReq();
        renewalGroupReq.anchor_uin.set(anchorUin);
        renewalGroupReq.fans_uin.set(fansUin);
        if ((rootId != -1) && (subRoomId != -1))
        {
            renewalGroupReq.root_id.set(rootId);
            renewalGroupReq.sub_roomid.set(subRoomId);
        }
        new CsTask().setCmd(1318).setSubCmd(1).setRecvCallback(new OnCsRecv()
        {
            public void onRecv(byte[] data)
            {
                ilive_group_reward.RenewalGroupRsp renewalGroupRsp = new ilive_group_reward.RenewalGroupRsp();
                try
                {
                    renewalGroupRsp.mergeFrom(data);
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
                if (renewalGroupRsp.result.get() == 0)
                {
                    // opt_type 0 leads to the join success dialog and opt_type 1 to the renewal
                    // tip; listeners receive the raw value before either is shown.
                    int optType = renewalGroupRsp.opt_type.get();
                    if (listeners != null) {
                        for (FansGroupHelper.EnterFansGroupListener listener : listeners) {
                            listener.onSucceeded(optType);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("anchorUin", anchorUin);
                    // Posts "joinNewFansGroupEvent" with the anchor uin under "anchorUin" so other
                    // processes can react to the join.
                    AppRuntime.getComponent(MultiProcessEvent.class).post("joinNewFansGroupEvent", bundle);
                    LogUtil.e("FansGroupHelper", " send join suc");
                    if (optType == 0)
                    {
                        renewalGroupRsp.msg.toString();
                        long exp_time = renewalGroupRsp.exp_time.get();
                        // The success dialog needs a live Activity for its FragmentManager;
                        // portrait uses EnterFansGroupSuccessHintDialog and landscape uses
                        // EnterFansGroupHintDialog, both given the expiry time and the converted
                        // group info.
                        if (activity != null)
                        {
                            if (DeviceManager.isScreenPortrait(activity)) {
                                EnterFansGroupSuccessHintDialog.newInstance(exp_time, anchorUin, roomType, toFansGroupInfoItem(renewalGroupRsp.fans_group_info.get())).show(activity.getFragmentManager(), "");
                            } else {
                                EnterFansGroupHintDialog.newInstance(exp_time, anchorUin, roomType, toFansGroupInfoItem(renewalGroupRsp.fans_group_info.get())).show(activity.getFragmentManager(), "");
                            }
                        }
                    }
                    else if ((optType == 1) &&
                            (activity != null)) {
                        NowDialogUtil.createDialog(activity, null, activity.getString(R.string.renew_suc_tip), "确定", null).show();
                    }
                    // obj2 is 1 for opt_type 0 and 2 for any other value; obj1 carries the
                    // reportSource passed in.
                    new ReportTask().setModule("fans_group").setAction("fans_num").put("obj1", reportSource).put("obj2", optType == 0 ? 1 : 2).send();
                    LogUtil.i("FansGroupHelper", "sendRenewalGroupRsp-- type= " + optType);
                }
                // 120001: minor over the monthly spending limit
                else if (renewalGroupRsp.result.get() == 120001)
                {
                    LogUtil.e("FansGroupHelper", "msg = " + renewalGroupRsp.msg.get());
                    // Shown only while the stored "is_dialog_show" flag is false. The content is
                    // the server message, or the built-in text when that message is empty, and the
                    // dialog is dispatched on the UI thread.
                    if (!StorageCenter.getBoolean("is_dialog_show", false)) {
                        ThreadCenter.postUITask(() -> {
                            ExtensionData extensionData = new ExtensionData();
                            String tipStr = "由于你是未成年人，且本月累计消费已超过3000元，你将无法进行任何消费行为，请注意合理消费";
                            extensionData.put("content", renewalGroupRsp.msg.get().isEmpty() ? tipStr : renewalGroupRsp.msg.get());
                            extensionData.put("action_consume", true);
                            ExtensionCenter.dispatch("show_minor_dialog", extensionData);
                        });
                    }
                }
                // 120002: real-name verification required to keep spending
                else if (renewalGroupRsp.result.get() == 120002)
                {
                    LogUtil.e("FansGroupHelper", "msg = " + renewalGroupRsp.msg.get());
                    // Same gating as the branch above, but also sets need_redirect. Neither of
                    // these two branches calls onFailed, so listeners hear nothing for results
                    // 120001 and 120002.
                    if (!StorageCenter.getBoolean("is_dialog_show", false)) {
                        ThreadCenter.postUITask(() -> {
                            ExtensionData extensionData = new ExtensionData();
                            String tipStr = "由于你本月累计消费已超过3000元，为保障你的财产安全，请进行实名认证，才能继续进行消费。";
                            extensionData.put("content", renewalGroupRsp.msg.get().isEmpty() ? tipStr : renewalGroupRsp.msg.get());
                            extensionData.put("need_redirect", true);
                            extensionData.put("action_consume", true);
                            ExtensionCenter.dispatch("show_minor_dialog", extensionData);
                        });
                    }
                }
                else
                {
                    // Any other result shows an opt_type-specific failure toast (none for opt_type
                    // values other than 0 or 1) and then calls onFailed on every listener.
                    int optType = renewalGroupRsp.opt_type.get();
                    if (optType == 0)
                    {
                        String msg = renewalGroupRsp.msg.toString();
                        UIUtil.showToast(R.string.enter_fans_fail, false);
                        LogUtil.e("FansGroupHelper", "CMD_FANS_GROUP-SUB_CMD_JOIN_GROUP result= " + renewalGroupRsp.result.get() + " msg= " + msg);
                    }
                    else if (optType == 1)
                    {
                        String msg = renewalGroupRsp.msg.toString();
                        UIUtil.showToast(R.string.renew_fans_fail, false);
                        LogUtil.e("FansGroupHelper", "CMD_FANS_GROUP-SUB_CMD_RENEWAL_GROUP result= " + renewalGroupRsp.result.get() + " msg= " + msg);
                    }
                    if (listeners != null) {
                        for (FansGroupHelper.EnterFansGroupListener listener : listeners) {
                            listener.onFailed();
                        }
                    }
                }
            }
        }).setErrorCallback(new OnCsError()
        {
            // Channel errors and timeouts only log and call onFailed; no toast is shown.
            public void onError(int code, String msg)
            {
                LogUtil.e("FansGroupHelper", "CMD_FANS_GROUP-SUB_CMD_RENEWAL_GROUP error code= " + code + " msg = " + msg);
                if (listeners != null) {
                    for (FansGroupHelper.EnterFansGroupListener listener : listeners) {
                        listener.onFailed();
                    }
                }
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            public void onTimeout()
            {
                LogUtil.e("FansGroupHelper", "CMD_FANS_GROUP-SUB_CMD_RENEWAL_GROUP error timeout");
                if (listeners != null) {
                    for (FansGroupHelper.EnterFansGroupListener listener : listeners) {
                        listener.onFailed();
                    }
                }
            }
        }).sendMessage(renewalGroupReq);
        LogUtil.i("FansGroupHelper", "sendRenewalGroupReq-- anchorUin= " + anchorUin + " fansUin=" + fansUin);
    }

    /**
     * Returns null for a null input; otherwise copies anchor uin, group name, level and medal id
     * into a new item.
     */
    private FansGroupInfoItem toFansGroupInfoItem(ilive_group_reward.FansGroupInfo fansGroupInfo)
    {
        if (fansGroupInfo == null) {
            return null;
        }
        FansGroupInfoItem fansGroupInfoItem = new FansGroupInfoItem();
        fansGroupInfoItem.anchor_uin = fansGroupInfo.anchor_uin.get();
        fansGroupInfoItem.group_name = fansGroupInfo.group_name.get();
        fansGroupInfoItem.level = fansGroupInfo.level.get();
        fansGroupInfoItem.medal_id = fansGroupInfo.medal_id.get();
        return fansGroupInfoItem;
    }

    /**
     * Null listeners are ignored. The list is recreated if it is null, so adding always succeeds.
     */
    public void addEnterListener(EnterFansGroupListener listener)
    {
        if (listener != null)
        {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; a listener added twice stays registered once.
     */
    public void removeEnterListener(EnterFansGroupListener listener)
    {
        if ((listeners != null) && (listeners.contains(listener))) {
            listeners.remove(listener);
        }
    }

    /**
     * onSucceeded receives the server's opt_type; onFailed takes no detail and covers error
     * results, channel errors and timeouts.
     */
    public static abstract interface EnterFansGroupListener
    {
        public abstract void onSucceeded(int optType);

        public abstract void onFailed();
    }
}
