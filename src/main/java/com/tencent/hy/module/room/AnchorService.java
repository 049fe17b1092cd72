/*
 * Follows and unfollows an anchor over the CS channel and asks for the anchor's fan count, turning
 * each reply into an event posted on NotificationCenter. subscribeAnchor and unsubscribeAnchor
 * first send click reports and then build a request; in plugin mode they send an attend report and
 * hand off to sendFollowRequest instead. Every receive, error and timeout callback ends in
 * onSubscribeResult or onUnsubscribeResult, which post an AnchorSubscribeEvent whose resultCode is
 * -1 for a transport failure and the server's ret otherwise. Room ids stored by setRoomIds are
 * shared by later follow and unfollow calls until set again.
 */
package com.tencent.hy.module.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.service.QTService;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.room.RoomDataCenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

public class AnchorService extends QTService {
    int subscribeState = 0;
    /**
     * Room and sub-room ids stored by setRoomIds; a value of 0 or below keeps the field out of the
     * request. subscribeAnchor attaches each one on its own, while unsubscribeAnchor attaches them
     * only when both are positive.
     */
    private long roomId;
    private long subRoomId;


    /**
     * Only stores the ids for the non-plugin follow and unfollow requests and sends nothing, so it
     * must run before those calls for them to carry the room.
     */
    public void setRoomIds(long roomID,long subRoomID){
        roomId = roomID;
        subRoomId = subRoomID;
    }

    public AnchorService() {
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Starts a follow of followUin and returns true at once; the outcome arrives later as an
     * AnchorSubscribeEvent with subscribed true. source goes into the click report and, outside
     * plugin mode, into the request; bundle is optional and only adds report fields.
     */
    public boolean subscribeAnchor(final long followUin, final int source, Bundle bundle) {

        LogUtil.i("AnchorService", "subscribeAnchor--followUin=" + followUin + ";mUin="
                + AppRuntime.getAccountInfo().getUin());
        if (AppConfig.isPluginMode()) {
            new ReportTask().setModule(AppConfig.getReportModule()).setAction("attend").put("anchor",
                    followUin).put("obj", 1).send();
        }

        // Plugin mode returns here, so the click report, the extension dispatch and the
        // FollowActionReq below are all skipped.
        if (AppConfig.isPluginMode()) {
            return sendFollowRequest(true, followUin);
        }

        // Each bundle key is copied only when present, so an absent key leaves that report field
        // out rather than sending 0.
        ReportTask task = new ReportTask().setModule("follow")
                .setAction("click").put("obj2",followUin).put("source", source);
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet.contains("anchor"))
                task.put("anchor", bundle.getLong("anchor"));
            if (keySet.contains("obj1"))
                task.put("obj1", bundle.getInt("obj1", 0));
            if (keySet.contains("position"))
                task.put("position", bundle.getInt("position", 0));
            if (keySet.contains("referer_id"))
                task.put("referer_id", bundle.getInt("referer_id", 0));
            if (keySet.contains("roomid"))
                task.put("roomid", bundle.getLong("roomid", 0));
            if (keySet.contains("res2"))
                task.put("res2", bundle.getInt("res2", 0));
            if (keySet.contains("obj3"))
                task.put("obj3", bundle.getInt("obj3", 0));
            // advertising_sign is reported as res4, and only when TextUtils.isEmpty is false, so a
            // null or empty value is dropped.
            if (keySet.contains("advertising_sign")) {
                String advertising_sign = bundle.getString("advertising_sign", "");
                if (!TextUtils.isEmpty(advertising_sign)) {
                    task.put("res4", advertising_sign);
                }
            }
            if (keySet.contains("res6")) {
                task.put("res6", bundle.getLong("res6", 0));
            }
        } else
            LogUtil.i("subscribeAnchor", "bundle == null");

        //用于渠道上报
        task.put("res5",
                String.valueOf(AppRuntime.getComponent(RoomDataCenter.class).getChannelSign()));
        // Sent before the network request, so the click is reported even when the follow later
        // fails.
        task.send();

        // Tells the ad_back_btn extension about the follow before the request goes out, so it
        // fires whatever the server answers.
        ExtensionData eventData = new ExtensionData();
        eventData.put("cmd", "subscribe");
        eventData.put("uid", followUin);
        ExtensionCenter.dispatch("ad_back_btn", eventData);

        // Action 1 follows and 2 unfollows. Each room id is attached on its own when positive:
        // with roomId 100 and subRoomId 0 this request carries roomid only, whereas
        // unsubscribeAnchor would carry neither.
        ilive_new_anchor_follow_interface.FollowActionReq req = new ilive_new_anchor_follow_interface.FollowActionReq();
        req.anchor_uin.set(followUin);
        req.client_type.set(AppConfig.getClientType());
        req.source.set(source);
        req.action.set(1);
        if (roomId > 0)
            req.roomid.set(roomId);
        if (subRoomId > 0)
            req.subroom_id.set(subRoomId);

        // Follow and unfollow share command 536 subcommand 64 and differ in the action field.
        // Error and timeout both pass success false with no payload, which the result handler
        // turns into resultCode -1.
        new CsTask()
                .setCmd(536)
                .setSubCmd(64)
                .setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] response) {
                        onSubscribeResult(true, followUin, response);
                    }
                })
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int errCode, String msg) {
                        onSubscribeResult(false, followUin, null);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        onSubscribeResult(false, followUin, null);
                    }
                })
                .sendMessage(req);

        // true only means the request was handed to sendMessage; the follow result comes through
        // the callbacks.
        return true;
    }

    /**
     * Unfollow counterpart of subscribeAnchor: reports the click, sends action 2 and delivers an
     * AnchorSubscribeEvent with subscribed false through onUnsubscribeResult, returning true at
     * once.
     */
    public boolean unsubscribeAnchor(final long anchorUin, final int source,Bundle bundle) {
        // Plugin mode sends attend with obj 0 and returns through sendFollowRequest(false, ...).
        if (AppConfig.isPluginMode()) {
            new ReportTask().setModule(AppConfig.getReportModule()).setAction("attend").put("anchor",
                    anchorUin).put("obj", 0).send();
        }

        if (AppConfig.isPluginMode()) {
            return sendFollowRequest(false, anchorUin);
        }

        ByteArrayOutputStream bo =
                new ByteArrayOutputStream();
        if (AppConfig.isPluginMode()) {
            new ReportTask().setModule(AppConfig.getReportModule()).setAction("sub_cancel_click").send();
        }

        // The unfollow report copies fewer keys than the follow report (no referer_id, obj3, res4
        // or res5), each only when present.
        ReportTask task = new ReportTask().setModule("unfollow")
                .setAction("click").put("obj2", anchorUin).put("source", source);
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet.contains("anchor"))
                task.put("anchor", bundle.getLong("anchor"));
            if (keySet.contains("position"))
                task.put("position", bundle.getInt("position", 0));
            if (keySet.contains("roomid"))
                task.put("roomid", bundle.getLong("roomid", 0));
            if(keySet.contains("res2"))
                task.put("res2",bundle.getInt("res2",0));
            if(keySet.contains("obj1"))
                task.put("obj1", bundle.getInt("obj1", 0));
            if (keySet.contains("res6")) {
                task.put("res6", bundle.getLong("res6", 0));
            }
        } else
            LogUtil.i("unsubscribeAnchor", "bundle == null");

        task.send();

        // Unlike the follow request, client_type is not set, and the room ids go in only as a
        // pair: if either is 0 or below, both are left out.
        ilive_new_anchor_follow_interface.FollowActionReq req = new ilive_new_anchor_follow_interface.FollowActionReq();
        req.anchor_uin.set(anchorUin);
        req.action.set(2);
        req.source.set(source);
        if (roomId > 0 && subRoomId > 0) {
            req.roomid.set(roomId);
            req.subroom_id.set(subRoomId);
        }

        new CsTask()
                .setCmd(536)
                .setSubCmd(64)
                .setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] response) {onUnsubscribeResult(true, anchorUin, response);
                    }
                })
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int errCode, String msg) {
                        onUnsubscribeResult(false, anchorUin, null);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        onUnsubscribeResult(false, anchorUin, null);
                    }
                })
                .sendMessage(req);
        return true;
    }

    /**
     * Plugin-mode request for both directions: sends an AnchorFollowReq on command 792 subcommand
     * 4 with type 1 to follow or 2 to unfollow, and sends each callback to the follow or unfollow
     * result handler by the follow flag. Room ids and source are not sent. Always returns true.
     */
    private boolean sendFollowRequest(final boolean follow, final long anchorUin) {

        AnchorFollowProtos.AnchorFollowReq req = new AnchorFollowProtos.AnchorFollowReq();
        req.anchor_uin.set(anchorUin);
        req.uint32_type.set(follow ? 1 : 2);
        // from_id carries the plugin token only when it is neither empty nor the text "null";
        // otherwise the field stays unset.
        if (!TextUtils.isEmpty(NowPluginProxy.getPluginToken()) && !NowPluginProxy.getPluginToken().equals("null")) {
          req.from_id.set(NowPluginProxy.getPluginToken());
        }
        new CsTask().setCmd(792)
                .setSubCmd(4)
                .setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] response) {
                        if (follow) {
                            onSubscribeResult(true, anchorUin, response);
                        } else {
                            onUnsubscribeResult(true, anchorUin, response);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int errCode, String msg) {
                        if (follow) {
                            onSubscribeResult(false, anchorUin, null);
                        } else {
                            onUnsubscribeResult(false, anchorUin, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        if (follow) {
                            onSubscribeResult(false, anchorUin, null);
                        } else {
                            onUnsubscribeResult(false, anchorUin, null);
                        }
                    }
                })
                .sendMessage(req);
        return true;
    }

    /**
     * Asks command 536 subcommand 65 for the anchor's fan count and returns true at once. A reply
     * goes to handleFansNumberRsp, but the error callback posts nothing, so listeners get a
     * QueryAnchorSubscriberEvent only when a reply arrives.
     */
    public boolean fetchFansNumber(final long anchorUin, final long roomId) {

        ilive_new_anchor_follow_interface.GetFansNumberReq req = new ilive_new_anchor_follow_interface.GetFansNumberReq();
        req.anchor_uid.set(anchorUin);
        req.client_type.set(AppConfig.getClientType());

        new CsTask()
                .setCmd(536)
                .setSubCmd(65)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] response) {
                        handleFansNumberRsp(response);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                    }
                })
                .sendMessage(req);
        return true;
    }

    /**
     * Once the reply parses, resultCode is the server's ret, and anchorUin, fansCount and isFans
     * are filled only when ret is 0; otherwise they stay 0, 0 and false. isFans is true only for
     * is_fans equal to 1. A reply that fails to parse posts no event.
     */
    private void handleFansNumberRsp(byte[] response){
        ilive_new_anchor_follow_interface.GetFansNumberRsp
                rsp = new ilive_new_anchor_follow_interface.GetFansNumberRsp();

        QueryAnchorSubscriberEvent event = new QueryAnchorSubscriberEvent();
        try {
            rsp.mergeFrom(response);

            int result = rsp.ret.get();
            LogUtil.i("AnchorService", "onQueryAnchorSubscriber result= %d", result);
            event.resultCode = result;
            if (result == 0) {
                event.anchorUin = rsp.anchor_uid.get();
                event.fansCount = rsp.fans_count.get();
                event.isFans = rsp.is_fans.get() == 1;
            }
            NotificationCenter.getInstance().post(event);
        } catch (IOException e) {
        }
    }

    /**
     * Posts an AnchorSubscribeEvent with subscribed true on every path. success false gives
     * resultCode -1 and a realtime failure report; a reply has its ret copied into resultCode, and
     * a non-zero ret also sends an obj1 report and a realtime report with that error id. Example:
     * ret 5 outside plugin mode gives resultCode 5, a subscribe report with obj1 5 and a realtime
     * report with error id 5.
     */
    private void onSubscribeResult(boolean success, long anchorUin, byte[] response) {

        AnchorSubscribeEvent event = new AnchorSubscribeEvent();
        event.anchorUin = anchorUin;
        event.subscribed = true;

        // The plugin branch repeats the same steps and returns after posting, so the block below
        // runs only outside plugin mode. It catches only the micro-protobuf parse exception and
        // prints its stack trace.
        if (AppConfig.isPluginMode()) {
            if (!success) {
                event.resultCode = -1;

                new RTReportTask().setAttrId(2231200).setCmd(536).setSubCmd(64).
                        addParam("desc", "follow failed").send();
            } else {
                ilive_new_anchor_follow_interface.FollowActionRsp rsp = new ilive_new_anchor_follow_interface.FollowActionRsp();
                try {
                    rsp.mergeFrom(response);
                    int result = rsp.ret.get();
                    LogUtil.i("AnchorService", "onSubscribeResult result= %d", result);
                    event.resultCode = result;
                    if (result != 0) {
                        if (AppConfig.isPluginMode()) {
                            new ReportTask().setModule(AppConfig.getReportModule()).put("obj1", result).send();
                        } else {
                            new ReportTask().setModule("subscribe").put("obj1", result).send();
                        }

                        new RTReportTask().setAttrId(2231200).setCmd(536).setSubCmd(64).
                                setErrorId(result).addParam("desc", "follow failed").send();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            NotificationCenter.getInstance().post(event);
            return;
        }

        if (!success) {
            event.resultCode = -1;

            new RTReportTask().setAttrId(2231200).setCmd(536).setSubCmd(64).
                    addParam("desc", "follow failed").send();
        } else {
            ilive_new_anchor_follow_interface.FollowActionRsp rsp = new ilive_new_anchor_follow_interface.FollowActionRsp();
            try {
                rsp.mergeFrom(response);
                int result = rsp.ret.get();
                LogUtil.i("AnchorService", "onSubscribeResult result= %d", result);
                event.resultCode = result;
                if (result != 0) {
                    if (AppConfig.isPluginMode()) {
                        new ReportTask().setModule(AppConfig.getReportModule()).put("obj1", result).send();
                    } else {
                        new ReportTask().setModule("subscribe").put("obj1", result).send();
                    }

                    new RTReportTask().setAttrId(2231200).setCmd(536).setSubCmd(64).
                            setErrorId(result).addParam("desc", "follow failed").send();
                }
            } catch (IOException e) {
            }
        }

        NotificationCenter.getInstance().post(event);
    }

    /**
     * Unfollow counterpart of onSubscribeResult: posts an AnchorSubscribeEvent with subscribed
     * false on every path, with resultCode -1 on transport failure and the server's ret otherwise.
     * A ret of 0 also broadcasts an Android intent with uin and bSubscribe false; a non-zero ret
     * sends an unsubscribe report with error set to ret and a realtime failure report.
     */
    private void onUnsubscribeResult(boolean success, long anchorUin, byte[] response) {
        AnchorSubscribeEvent event = new AnchorSubscribeEvent();
        event.anchorUin = anchorUin;
        event.subscribed = false;

        // Same steps as the non-plugin branch below, but it catches only the micro-protobuf parse
        // exception and returns after posting.
        if (AppConfig.isPluginMode()) {
            if (!success) {
                event.resultCode = -1;

                new RTReportTask().setAttrId(2231202).setCmd(536).setSubCmd(64).
                        addParam("desc", "unfollow failed").send();
            } else {
                ilive_new_anchor_follow_interface.FollowActionRsp rsp = new ilive_new_anchor_follow_interface.FollowActionRsp();
                try {
                    rsp.mergeFrom(response);
                    int result = rsp.ret.get();
                    LogUtil.i("AnchorService", "onUnsubscribeResult result= %d", result);
                    event.resultCode = result;
                    if (result == 0) {
                        Intent intent = new Intent("com.tencent.user.subscribe.toweb");
                        intent.putExtra("uin", anchorUin);
                        intent.putExtra("bSubscribe", false);
                        AppRuntime.getContext().sendBroadcast(intent);

                    } else {
                        new ReportTask().setModule("unsubscribe").put("error", result).send();

                        new RTReportTask().setAttrId(2231202).setCmd(536).setSubCmd(64).
                                setErrorId(result).addParam("desc", "unfollow failed").send();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            NotificationCenter.getInstance().post(event);
            return;
        }

        if (!success) {
            event.resultCode = -1;

            new RTReportTask().setAttrId(2231202).setCmd(536).setSubCmd(64).
                    addParam("desc", "unfollow failed").send();
        } else {
            ilive_new_anchor_follow_interface.FollowActionRsp rsp = new ilive_new_anchor_follow_interface.FollowActionRsp();
            try {
                rsp.mergeFrom(response);
                int result = rsp.ret.get();
                LogUtil.i("AnchorService", "onUnsubscribeResult result= %d", result);
                event.resultCode = result;
                if (result == 0) {
                    Intent intent = new Intent("com.tencent.user.subscribe.toweb");
                    intent.putExtra("uin", anchorUin);
                    intent.putExtra("bSubscribe", false);
                    AppRuntime.getContext().sendBroadcast(intent);
                } else {
                    new ReportTask().setModule("unsubscribe").put("error", result).send();

                    new RTReportTask().setAttrId(2231202).setCmd(536).setSubCmd(64).
                            setErrorId(result).addParam("desc", "unfollow failed").send();
                }
            } catch (IOException e) {
            }
        }

        NotificationCenter.getInstance().post(event);
    }
}
