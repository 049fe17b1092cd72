/*
 * Funnels kickout signals from the push pump, push type 24, the LCS client and a KickOutEvent
 * handler into one handle(code, msg) path. handle sets the shared kickedOut and pluginKick flags
 * and notifies OnKickout listeners. Outside the test environment it then clears the account and
 * finishes all activities, and a posted UI task either opens a launcher page or saves the kickout
 * and kills the process. handleKicout later consumes those flags from an activity to open the
 * login screen. The push and LCS sources are connected only after onCreate has called init.
 */
package com.tencent.now.framework.kickout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.AccountMisc;
import com.tencent.hy.module.login.HuaYangLoginActivity;
import com.tencent.hy.module.login.util.KickOutUtils;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.intervideo.xstub.XStub;
import com.tencent.lcs.module.kickout.OnKickoutListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.accounthistory.AccountHistoryComponent;
import com.tencent.now.app.pushpump.OnPushCallback;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.pushpump.PushType;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.channel.push.IPushRecv;
import com.tencent.now.framework.channel.push.PushMgr;
import com.tencent.now.framework.login.LogoutEvent;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class KickoutMgr implements RuntimeComponent, OnPushCallback, IPushRecv {
    private static final KickoutMgr sInstance = new KickoutMgr();
    private Object loginData;
    private boolean pending = false;
    /**
     * A HashSet, so a listener added twice is held once, null is never added, and the order in
     * which handle notifies listeners is unspecified.
     */
    private final Set<OnKickout> listeners = new HashSet<OnKickout>();
    boolean flag  = false;
    /**
     * Set by handle and cleared by resetKickout and broadcastKickoff; while it is true the LCS
     * kickout callback is ignored and handleKicout redirects to login.
     */
    private boolean kickedOut = false;
    /**
     * Recomputed on every handle call from the message's marker text and passed to the login
     * screen as the pluginkick extra.
     */
    boolean pluginKick = false;

    public void addListner(OnKickout kickoutListenr) {
        if(kickoutListenr != null)
            listeners.add(kickoutListenr);
    }

    public void removeListner(OnKickout kickoutListenr) {
        if(kickoutListenr != null)
            listeners.remove(kickoutListenr);
    }

    /**
     * Casts whatever it receives to KickOutEvent, so any other type throws ClassCastException. It
     * handles the event as code 1 with no message, and in the test environment also sends a fixed
     * message through XStub.
     */
    private Eventor kickEventor = new Eventor().addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object event) {
            onKickEvent((KickOutEvent) event);
        }

        public void onKickEvent(KickOutEvent event) {
            KickoutMgr.this.handle(1, null);
            LogUtil.v("kickout_log", "kickout in plugin");
            if (BasicUtils.isTestEnvironment())
                XStub.sendMessage("login.qq.kickout", (Bundle) null);
        }
    });

    public void resetKickout() {
        kickedOut = false;
        pluginKick = false;
    }

    /**
     * Push-pump KICKOFF deliveries arrive in callback and push type 24 arrives in onRecv. The LCS
     * kickout goes straight to handle with code 999, but only when kickedOut is false, so a
     * repeated LCS notice doesn't rerun the logout. The other sources never check the flag.
     */
    void init() {
        LogUtil.i("kickout_log", "kickoutmgr init");
        PushPumpMgr.getInstance().registerCallback(PushType.KICKOFF, this);
        PushMgr pushMgr = AppRuntime.getComponent(PushMgr.class);
        pushMgr.addListener(24, this);

        AppRuntime.getLcsClient().setKickoutListener(new OnKickoutListener() {
            @Override
            public void onKickout(String msg) {
                LogUtil.e("wns_kickout", "recv wns kickout callback " + msg);
                if (!kickedOut) {
                    handle(999, msg);
                }
            }
        });
    }

    public void unInit() {
        kickEventor.removeAll();
        resetKickout();
    }

    /**
     * Consumes a held kickout. With a non-null activity and kickedOut set, it clears the activity
     * intent's pseudo-proto data, opens HuaYangLoginActivity with kickout=true and the pluginkick
     * flag, and returns true. Both branches reset the flags, so a second call returns false until
     * handle runs again.
     */
    public boolean handleKicout(Activity curAct) {
        boolean ret = false;

        if (curAct != null && kickedOut) {
            AppRuntime.getComponent(PseudoProtoProxy.class).setProto(curAct.getIntent(), null, false);
            LogUtil.e("kickoff", "launcher, found kickoff");
            Intent intent = new Intent(AppRuntime.getContext(), HuaYangLoginActivity.class);
            intent.putExtra("kickout", true);
            intent.putExtra("pluginkick", pluginKick);
            curAct.startActivity(intent);
            resetKickout();
            ret = true;
        } else {
            resetKickout();
            ret = false;
        }

        return ret;
    }

    public void saveLoginData(Object obj) {
        loginData = obj;
    }

    /**
     * Runs synchronously on the caller's thread and notifies every listener before any account
     * cleanup.
     */
    public void handle(final int code, final String msg) {
        LogUtil.e("kickoff", "handle kickoff, code=" + code + ",kickout=" + kickedOut + ",msg=" + msg);
        pluginKick = (msg != null && msg.contains("结合版互踢"));
        kickedOut = true;
        RoomActivity.currentRoomid = 0L;
        Iterator<OnKickout> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onKick(code);
        }

        // Outside the test environment the account is torn down and the method returns early; in
        // the test environment only AccountMisc.quitApp runs after the listeners.
        if (!BasicUtils.isTestEnvironment()) {
            final AccountHistoryComponent historyComponent = AppRuntime.getComponent(AccountHistoryComponent.class);
            historyComponent.deleteAccountHistoryById(AppRuntime.getAccountInfo().getUid(), null);
            AppRuntime.getLcsClient().accountProxy.setLoginSucceed(false);
            EventCenter.post(new LogoutEvent(0xffff, msg));
            AppRuntime.getActivityMgr().finishAllActivities();

            // The foreground check is posted to the UI thread with no delay, so it runs after
            // finishAllActivities has been requested rather than inside this call.
            ThreadCenter.postDelayedUITask(null, new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("kickoff", "logout success isInForeground " + AppRuntime.getActivityMgr().hasVisibleActivity());
                    if (AppRuntime.getActivityMgr().hasVisibleActivity()) {
                        // Code 5 maps to errorType 4 and every other code to 5. For example,
                        // onRecv with errCode 5 opens the page with errorType=4, while the LCS
                        // path (code 999) gets errorType=5.
                        int errType = 5;
                        switch (code) {
                            case 0x05:{
                                errType = 4;
                            }
                            break;
                            default:
                                break;
                        }

                        // msg is URI-encoded before it is appended; a null msg becomes the text "null".
                        AppRuntime.getNowHandler().dispatchUri("tnow://openpage/launchertheme?pageType=2&errorType="+errType+"&errorMsg="+Uri.encode(msg), null);

                    } else {
                        // With no visible activity the kickout is stored using the same 4/5
                        // mapping, and then the current process is killed.
                        LogUtil.d("kickoff", "app not in foreground so save data");
                        // 没在前台，则保存数据
                        KickOutUtils kickOutStorage = new KickOutUtils();
                        switch (code) {
                            case 0x05:{
                                kickOutStorage.saveKickOut(4, msg);
                            }
                            break;
                            default:
                                kickOutStorage.saveKickOut(5, msg);
                        }
                        AppUtils.process.killCurrentProcess();
                    }
                }

            }, 0);
            MultiProcessStorageCenter.remove("time_last_cancel_location_dialog");
            return;
        }
        AccountMisc.quitApp();
    }

    boolean isSender = false;

    /**
     * Clears kickedOut, marks this process as the sender and broadcasts multi_terminal_kickoff
     * with the current uid; getAndRstSender reports that mark once and then clears it.
     */
    public void broadcastKickoff() {
        kickedOut = false;
        isSender = true;
        Intent intent = new Intent("multi_terminal_kickoff");
        intent.putExtra("uid",AppRuntime.getAccountInfo().getUid());
        AppRuntime.getContext().sendBroadcast(intent);
    }

    public boolean getAndRstSender() {
        boolean ret = isSender;
        isSender = false;
        return ret;
    }

    /* push */
    @Override
    public void callback(int type, byte[] msg, Bundle bundle) {
        handle(100, null);
    }

    /* ComponentLifecycle */
    @Override
    public void onCreate(Context context) {
        LogUtil.e("kickout_log", "kcikoutmgr begin work...");
        init();
    }

    @Override
    public void onDestroy() {
        unInit();
    }

    @Override
    public void onRecv(int type, byte[] data) {
        // Reads the push body in order: roomId and uid via IOUtils.readInt, five discarded bytes,
        // one byte as errCode (0 to 255, or -1 at end of stream), then a UTF-8 C string as desc.
        // handle runs before the report, and only errCode 5 sends a realtime report. An
        // IOException is logged, and handle is skipped if the exception comes before that call.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            int roomId = (int) IOUtils.readInt(bis);
            int uid = (int) IOUtils.readInt(bis);
            IOUtils.readBytes(bis, 5);
            int errCode = bis.read();
            String desc = IOUtils.readCString(bis, "utf-8");
            handle(errCode, desc);

            if(errCode == 5){
                new RTReportTask().setCmd(1560).setSubCmd(24).setAttrId(2231229)
                        .addParam("newworkType", BasicUtils.getNetworkTypeCode(AppRuntime.getContext()))
                        .addParam("uid", uid)
                        .addParam("room_id", roomId)
                        .addParam("errCode", errCode)
                        .addParam("desc", desc)
                        .send();
            }
        } catch (IOException e) {
            LogUtil.e("kickout_log", e.getMessage());
        }

    }
}
