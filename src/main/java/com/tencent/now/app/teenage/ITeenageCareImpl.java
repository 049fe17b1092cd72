/*
 * Serves teenage-mode features under the ITeenageDef interface: a once-per-day notice dialog, mode
 * queries and updates, unlock requests, viewing-time reports, and lock screens. Server calls go
 * through CsTask with command 1119, sub-commands 5, 6 and 7, and a retry count of 3. Replies are
 * parsed as protobuf messages, and their outcomes are broadcast as MultiProcessEvent events
 * ("teenage_mode_change", "teenage_unlock", "teenage_notice_change", "teenage_setting_result") so
 * other processes can react. A single static instance is built when the class loads, and its
 * constructor subscribes to the unlock-finished and lock-fragment events. register exposes that
 * instance through OutsourceMgr.
 */
package com.tencent.now.app.teenage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.torbenex.Outsource;
import com.torbenex.OutsourceMgr;
import com.torbenex.Tuple;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils.MD5Utils;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.start.abtest.StartupAbTestMgr;
import com.tencent.now.app.teenage.view.TimeLockFragment;
import com.tencent.now.app.userinfomation.userpage.parentmode.ParentModeWebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.nowod.R;
import com.tencent.outsourcedef.teenage.ITeenageDef;
import com.tencent.protobuf.minorCertification.QueryMinorCert;

public class ITeenageCareImpl implements ITeenageDef
{
    /**
     * Created eagerly at class load, so the constructor's event listeners exist even before
     * register is called.
     */
    private static ITeenageCareImpl instance=new ITeenageCareImpl();
    /**
     * Shared poster for notice-change and setting-result events. The other replies create a fresh
     * MultiProcessEvent for each post.
     */
    private MultiProcessEvent processEvent = new MultiProcessEvent();

    public static void register()
    {
        // Makes the single instance reachable under the ITeenageDef key. unregister removes that
        // same instance.
        OutsourceMgr.register(ITeenageDef.class, instance);
    }

    public static void unregister()
    {
        OutsourceMgr.unregister(ITeenageDef.class, instance);
    }

    ITeenageCareImpl()
    {
        registerEventListeners();
    }

    private void registerEventListeners(){
        // When an unlock finishes elsewhere, the mode is queried again, so the new state arrives
        // as another teenage_mode_change event.
        AppRuntime.getComponent(MultiProcessEvent.class).register("teenage_unlock_over", new OnEvent()
        {
            @Override
            public void onEvent(String s, Bundle bundle)
            {      //解锁结束后重新向服务器查询青少年模式状态
                queryTeenagerModel();
            }
        });

        AppRuntime.getComponent(MultiProcessEvent.class).register("teenage_lock_fragment", new OnEvent()
        {
            @Override
            public void onEvent(String s, Bundle bundle)
            {
                // getBoolean gives false when the bundle lacks "show".
                timeLockShown = bundle.getBoolean("show");
            }
        });
    }

    /**
     * Last "show" flag received from the teenage_lock_fragment event. It is false until such an
     * event arrives.
     */
    private boolean timeLockShown;

    /**
     * Decides whether the daily notice is due by comparing the stored packed value with the
     * current uid and the server's day of year. If both match, the notice was already shown today,
     * so only the dismiss event is posted and whatever waits on it can continue.
     */
    @Override
    public void checkLastShow() {
        // 高位存 uid，低 9 位存上次弹窗的 yearDay
        long lastime = StorageCenter.getLong("teenage_last_showed" + AppRuntime.getAccountInfo().getUid(), 0L);
        Time now = new Time();
        now.set(TimeUtil.getServerCurTime());
        // Example: uid 5 on day 40 is stored as (5<<10)|40 = 5160. Then 5160>>10 = 5 and 5160 &
        // 0x1FF = 40, so a second call that day skips the dialog. The default of 0 fails the uid
        // check for any nonzero uid, so the notice shows.
        if (lastime >> 10 != AppRuntime.getAccountInfo().getUid())
        {
            LogUtil.e("Teenage|ITeenageCareImpl", "(lastime >> 10) != AppRuntime.getAccountInfo().getTimestamp()");
            showTeenageNotice();
        }
        else if ((lastime & 0x01FF) != now.yearDay)
        {
            LogUtil.e("Teenage|ITeenageCareImpl", "(lastime & 0x01ff) != now.yearDay");
            showTeenageNotice();
        }
        else
        {
            EventCenter.post(new StartupAbTestMgr.TeenageModeDialogDismissEvent());
        }
    }

    private void showTeenageNotice()
    {
        // With no visible activity, nothing is stored or shown and no dismiss event is posted.
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null)
        {
            Time now = new Time();
            now.set(TimeUtil.getServerCurTime());
            // Packs the uid above bit 10 and yearDay in the low bits, the layout checkLastShow
            // unpacks. It is written before the dialog appears, so the notice counts as shown for
            // today even if the user never taps it.
            long ms = (AppRuntime.getAccountInfo().getUid() << 10) | now.yearDay;
            StorageCenter.putLong("teenage_last_showed" + AppRuntime.getAccountInfo().getUid(), ms);

            final AlertDialog dialog = new AlertDialog.Builder(AppRuntime.getActivityMgr().getTopVisibleActivity()).create();
            View view = AppRuntime.getActivityMgr().getTopVisibleActivity().getLayoutInflater().inflate(R.layout.layout_teenage_notice, null);
            view.findViewById(R.id.teenage_enter).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Goes through the ITeenageDef entry in Outsource to open the parent-mode web
                    // page, then closes the notice.
                    Outsource.ITeenageDef.openTeenagePage();
                    dialog.dismiss();
                }
            });
            ((TextView) view.findViewById(R.id.teenage_confirm)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            final View dialogBg = view.findViewById(R.id.dialog_bg);
            // Tapping the backdrop dismisses the dialog. The empty listener on the container below
            // takes taps on the dialog body, so those taps do not reach the backdrop.
            dialogBg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            View dialogContainer = view.findViewById(R.id.dialog_container);
            dialogContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });

            dialog.show();
            // Every dismissal path (enter, confirm or backdrop) posts the same dismiss event that
            // checkLastShow posts directly when no dialog is needed.
            dialog.setOnDismissListener((DialogInterface di) ->
                    EventCenter.post(new StartupAbTestMgr.TeenageModeDialogDismissEvent()));

            // The custom view is set after show(). The window is then stretched to match its
            // parent in both directions (-1) and given the custom background.
            dialog.setContentView(view);
            if (dialog.getWindow() != null)
            {
                AppRuntime.getActivityMgr().getTopVisibleActivity().getWindowManager();
                dialog.getWindow().setLayout(-1,-1);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.teenage_mode_dialog_bg);
            }
        }
    }

    /**
     * Sends sub-command 5 with the account's user id and its hex-encoded signature as the auth
     * key. Errors and timeouts are only logged, and a reply goes to onTeenageStatusRecv.
     */
    @Override
    public void queryTeenagerModel() {
        LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status queryTeenagerModel.");
        final QueryMinorCert.QueryTeenModeReq req = new QueryMinorCert.QueryTeenModeReq();
        req.tinyid.set(AppRuntime.getAccountInfo().getUserId());
        req.auth_key.set(LoginUtil.toHexString(AppRuntime.getAccountInfo().getSigB()));

        new CsTask()
                .setCmd(1119)
                .setSubCmd(5)
                .setErrorCallback((int code, String msg) ->
                        LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status failed. code = " + code + ", msg = " + msg))
                .setTimeoutCallback(() -> LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status timeout."))
                .setRetryCount(3)
                .setRecvCallback((byte[] bs) -> ITeenageCareImpl.this.onTeenageStatusRecv(bs))
                .sendMessage(req);
    }

    /**
     * Parses the query reply. On result 0 the mode is broadcast through postModeChange; any other
     * result only logs the server message.
     */
    private void onTeenageStatusRecv(byte[] bs){
        QueryMinorCert.QueryTeenModeRsp rsp;
        LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status onRecv.");
        try {
            rsp = QueryMinorCert.QueryTeenModeRsp.class.newInstance();
            rsp = rsp.mergeFrom(bs);

            if (rsp.result.get() == 0) {
                LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status rsp.result.get() == 0, model = " + rsp.mode.get());
                postModeChange(rsp.mode.get());
            } else {
                LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status result != 0. msg = " + rsp.msg.get());
            }
            LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status onRecv.");
        } catch (Exception e1) {
            // Any exception while creating or merging the reply lands here, so listeners get no
            // mode event for that query.
            LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status merge data failed.");
        }
    }

    /**
     * Sends sub-command 6 with the password's MD5 digest as a hex lock key and the op type taken
     * from the holder tuples. Every outcome (error, timeout, or reply) posts "teenage_unlock" with
     * isSuccess and the state read from modeHolder when that callback runs.
     */
    @Override
    public void postUnlockCmd(Tuple<Integer> type, Tuple<String> pwd, Tuple<Integer> modeHolder){
        QueryMinorCert.UnlockTeenModeReq req = new QueryMinorCert.UnlockTeenModeReq();
        req.tinyid.set(AppRuntime.getAccountInfo().getUserId());
        req.auth_key.set(LoginUtil.toHexString(AppRuntime.getAccountInfo().getSigB()));
        req.lock_key.set(LoginUtil.toHexString(MD5Utils.digestString(pwd.value)));
        req.op_type.set(type.value);
        new CsTask()
                .setCmd(1119)
                .setSubCmd(6)
                .setErrorCallback((int code, String msg) ->{

                    LogUtil.e("Teenage|ITeenageCareImpl", "onLoginOut failed. code = " + code + ", msg = " + msg);
                    MultiProcessEvent multiProcessEvent = new MultiProcessEvent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSuccess",false);
                    bundle.putInt("state",modeHolder.value);
                    multiProcessEvent.post("teenage_unlock",bundle);
                })
                .setTimeoutCallback(() -> {

                    LogUtil.e("Teenage|ITeenageCareImpl", "onLoginOut timeout");
                    MultiProcessEvent multiProcessEvent = new MultiProcessEvent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSuccess",false);
                    bundle.putInt("state",modeHolder.value);
                    multiProcessEvent.post("teenage_unlock",bundle);
                })
                .setRetryCount(3)
                .setRecvCallback((byte[] bs) -> ITeenageCareImpl.this.onUnlockRecv(bs, modeHolder.value))
                .sendMessage(req);
    }

    /**
     * Result 0 posts isSuccess true, while any other result or an
     * InvalidProtocolBufferMicroException posts false. The state passed in is echoed back
     * unchanged in every case.
     */
    private void onUnlockRecv(byte[] bs, Integer state){
        QueryMinorCert.UnlockTeenModeRsp rsp;
        LogUtil.e("Teenage|ITeenageCareImpl", "unlock onRecv.");
        try {
            rsp = new QueryMinorCert.UnlockTeenModeRsp();
            rsp = rsp.mergeFrom(bs);
            if (rsp.result.get() == 0) {
                LogUtil.e("Teenage|ITeenageCareImpl", "unlock success");
                MultiProcessEvent multiProcessEvent = new MultiProcessEvent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess",true);
                bundle.putInt("state",state);
                multiProcessEvent.post("teenage_unlock",bundle);
            }else {
                LogUtil.e("Teenage|ITeenageCareImpl", "unlock fail, msg = " + rsp.msg.get());
                MultiProcessEvent multiProcessEvent = new MultiProcessEvent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess",false);
                bundle.putInt("state",state);
                multiProcessEvent.post("teenage_unlock",bundle);
            }

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            MultiProcessEvent multiProcessEvent = new MultiProcessEvent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess",false);
            bundle.putInt("state",state);
            multiProcessEvent.post("teenage_unlock",bundle);
        }
    }

    /**
     * Sends sub-command 7 with the viewing-time gap taken from the tuple, and routes the reply to
     * onReportTimeRecv. Errors and timeouts are only logged.
     */
    @Override
    public void reportTime(Tuple<Integer> gap) {
        QueryMinorCert.ReportTeenModeTimeReq req = new QueryMinorCert.ReportTeenModeTimeReq();
        req.tinyid.set(AppRuntime.getAccountInfo().getUserId());
        req.auth_key.set(LoginUtil.toHexString(AppRuntime.getAccountInfo().getSigB()));
        req.time_gap.set(gap.value);
        LogUtil.d("Teenage|ITeenageCareImpl", "reportTime time"+ gap.value);
        new CsTask()
                .setCmd(1119)
                .setSubCmd(7)
                .setErrorCallback((int code, String msg) -> {
                    LogUtil.e("Teenage|ITeenageCareImpl", "reportTime failed. code = " + code + ", msg = " + msg+"gap = "+gap);
                })
                .setTimeoutCallback(() -> LogUtil.e("Teenage|ITeenageCareImpl", "reportTime timeout"))
                .setRetryCount(3)
                .setRecvCallback((bs) -> ITeenageCareImpl.this.onReportTimeRecv(bs))
                .sendMessage(req);
    }

    /**
     * Maps the server code to a notice state: 0 gives "continue", 1 gives "curfew", 2 gives
     * "time_lock". The state is posted as teenage_notice_change on the shared processEvent. Any
     * other code, a nonzero result or a parse error posts nothing.
     */
    private void onReportTimeRecv(byte[] bs){
        QueryMinorCert.ReportTeenModeTimeRsp rsp;
        LogUtil.e("Teenage|ITeenageCareImpl", "solveReportTime onRecv. uid = " + AppRuntime.getAccountInfo().getUid());
        try {
            rsp = new QueryMinorCert.ReportTeenModeTimeRsp();
            rsp = rsp.mergeFrom(bs);
            if (rsp.result.get() == 0) {
                LogUtil.e("Teenage|ITeenageCareImpl", "rsp.result.get() == 0");
                if (rsp.code.get() == 0){
                    LogUtil.e("Teenage|ITeenageCareImpl", "rsp.code.get() == 可以继续看");
                    Bundle bundle = new Bundle();
                    bundle.putString("state","continue");
                    processEvent.post("teenage_notice_change",bundle);

                }else if (rsp.code.get() == 1){
                    LogUtil.e("Teenage|ITeenageCareImpl", "rsp.code.get() == 宵禁");
                    Bundle bundle = new Bundle();
                    bundle.putString("state","curfew");
                    processEvent.post("teenage_notice_change",bundle);

                }else if (rsp.code.get() == 2){
                    LogUtil.e("Teenage|ITeenageCareImpl", "rsp.code.get() == 时长控制");
                    Bundle bundle = new Bundle();
                    bundle.putString("state","time_lock");
                    processEvent.post("teenage_notice_change",bundle);
                }
            }else {
                LogUtil.e("Teenage|ITeenageCareImpl", "rsp.result.get() != 0");
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as queryTeenagerModel. The reply, however, is posted as
     * teenage_setting_result carrying the mode plus an is_back_main flag, instead of going through
     * postModeChange.
     */
    @Override
    public void updateTeenageModel(Tuple<Boolean> isMainHolder) {
        LogUtil.e("Teenage|ITeenageCareImpl", "updateTeenageModel.");
        final QueryMinorCert.QueryTeenModeReq req = new QueryMinorCert.QueryTeenModeReq();
        req.tinyid.set(AppRuntime.getAccountInfo().getUserId());
        req.auth_key.set(LoginUtil.toHexString(AppRuntime.getAccountInfo().getSigB()));
        new CsTask()
                .setCmd(1119)
                .setSubCmd(5)
                .setErrorCallback((int code, String msg) ->
                        LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status failed. code = " + code + ", msg = " + msg))
                .setTimeoutCallback(() -> LogUtil.e("Teenage|ITeenageCareImpl", "get teenage status timeout."))
                .setRetryCount(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bs) {
                        QueryMinorCert.QueryTeenModeRsp rsp;
                        try {
                            rsp = QueryMinorCert.QueryTeenModeRsp.class.newInstance();
                            rsp = rsp.mergeFrom(bs);

                            if (rsp.result.get() == 0) {
                                int model = rsp.mode.get();
                                Bundle bundle = new Bundle();
                                bundle.putInt("mode",model);
                                // The holder's value is read only when the reply arrives, so the
                                // flag sent is whatever the holder holds at that moment.
                                bundle.putBoolean("is_back_main",isMainHolder.value);
                                processEvent.post("teenage_setting_result",bundle);
                            } else {
                                LogUtil.e("Teenage|ITeenageCareImpl", "update failed, result = " + rsp.result.get() + ", msg = " + rsp.msg.get());
                            }
                        } catch (Exception e) {
                            // Parse failures and other exceptions are only logged, and no setting
                            // result is posted.
                            LogUtil.e("Teenage|ITeenageCareImpl", "update merge data failed. " + e);
                        }
                    }
                })
                .sendMessage(req);

    }

    /**
     * Matching is case-insensitive: "curfew" maps to lock type 2 and "time_lock" to 1. In the main
     * process the TeenageCareMgr component opens the lock screen. In other processes a new
     * TimeLockFragment is shown on the holder activity.
     */
    @Override
    public void openDialogInH5(Tuple<String> state,Tuple<FragmentActivity> holder) {
            if (AppRuntime.isMainProcess()){
                if ("curfew".equalsIgnoreCase(state.value)){
                    RuntimeCenter.getComponent(TeenageCareMgr.class).openTimeLockFragment(2);
                }else if ("time_lock".equalsIgnoreCase(state.value)){
                    RuntimeCenter.getComponent(TeenageCareMgr.class).openTimeLockFragment(1);
                }
            } else {
                // Here a fragment is shown for any state value. For a state other than the two
                // matched, such as "continue", its lock type is left at whatever TimeLockFragment
                // sets by default.
                TimeLockFragment fragment = new TimeLockFragment();
                if ("curfew".equalsIgnoreCase(state.value)){
                    fragment.setLockType(2);
                }else if ("time_lock".equalsIgnoreCase(state.value)){
                    fragment.setLockType(1);
                }
                fragment.show(holder.value.getFragmentManager(), "TimeLockFragment");
            }
    }

    @Override
    public void openTeenagePage() {
        ParentModeWebActivity.go(AppRuntime.getActivityMgr().getTopVisibleActivity());
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel. Example: 10dp at density 2.75 is 27.5 + 0.5 = 28.
     */
    public int dp2px(float dpValue) {
        final float scale = AppRuntime.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Broadcasts the mode as teenage_mode_change from a fresh MultiProcessEvent. Only a successful
     * status query calls this.
     */
    private void postModeChange(int mode){
        Bundle bundle = new Bundle();
        bundle.putInt("mode",mode);
        MultiProcessEvent multiProcessEvent = new MultiProcessEvent();
        multiProcessEvent.post("teenage_mode_change",bundle);
    }
}
