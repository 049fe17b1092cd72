/*
 * Shows three notification toggles, each tied in toggleMap to an integer key: 64 for comment, 16
 * for price, 32 for follow. On create, if a user is signed in, getSwitchState asks the server for
 * all three keys and applies each returned value to its toggle; on timeout, on error or on a short
 * reply, every toggle is set on instead. When the user flips a toggle, the click is reported, then
 * setSwitch sends that key with 1 for on or 2 for off, and a failed or rejected write reverts that
 * toggle. Updates from network callbacks are posted through ThreadCenter.postUITask and detach the
 * listener while changing state, so they do not send new writes.
 */
package com.tencent.now.app.pushsetting.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.widget.CommonToggleButton;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.pushsetting.model.SwitchInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.pushsettings.TipsControl;

import java.util.ArrayList;
import java.util.List;

public class NotifyMsgSwitchActivity extends LiveCommonTitleActivity
        implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "NotifyMsgSwitchActivity";

    private CommonToggleButton commentToggle;
    private CommonToggleButton followToggle;
    private CommonToggleButton priceToggle;

    /**
     * Stops getSwitchState from sending a second query while one is pending.
     */
    private boolean loading = false;

    /**
     * Maps each key to its toggle; the same keys are used in requests and read back from replies.
     * onDestroy clears it and sets it to null, which is why every updater checks for null, both
     * before posting and inside the posted task.
     */
    private SparseArray<CommonToggleButton> toggleMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notify_switch_activity);

        initViews();
        initSwitches();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When offline with a signed-in user, the flip is undone and no request is sent. The
        // listener is detached so the undo does not call this method again.
        if (!ChannelManager.getInstance().isNetworkAvailable() &&
                Account.getCurrentUid() != 0) {
            UIUtil.showToast(getString(com.tencent.av.R.string.httpError), false);

            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(isChecked ? false : true);
            buttonView.setOnCheckedChangeListener(this);
            return;
        }
        int type = -1;
        switch (buttonView.getId()) {
            case R.id.notify_remind_commend:
                new ReportTask().setModule("notice_setting").setAction("comment_click")
                        .put("obj1", isChecked ? 0 : 1).send();
                type = 64;
                break;
            case R.id.notify_remind_price:
                new ReportTask().setModule("notice_setting").setAction("like_click")
                        .put("obj1", isChecked ? 0 : 1).send();
                type = 16;
                break;
            case R.id.notify_remind_follow:
                new ReportTask().setModule("notice_setting").setAction("follow_click")
                        .put("obj1", isChecked ? 0 : 1).send();
                type = 32;
                break;
        }
        LogUtil.i(TAG, "check box state change, state is " + isChecked +
                ", type is " + type);
        // Example: turning the comment toggle on sends key 64 with value 1, and turning it off
        // sends value 2.
        setSwitch(type, isChecked ? 1 : 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toggleMap.clear();
        toggleMap = null;
    }

    private void initViews() {
        setTitle(getString(R.string.setting_msg_notification_title));
        commentToggle = (CommonToggleButton) findViewById(R.id.notify_remind_commend);
        priceToggle = (CommonToggleButton) findViewById(R.id.notify_remind_price);
        followToggle = (CommonToggleButton) findViewById(R.id.notify_remind_follow);
    }

    private void initSwitches() {
        toggleMap = new SparseArray<>();
        toggleMap.put(64, commentToggle);
        toggleMap.put(16, priceToggle);
        toggleMap.put(32, followToggle);
        // With uid 0 no query is made, so the toggles stay as the layout defines them.
        if (Account.getCurrentUid() != 0) {
            getSwitchState();
        }
    }

    public void getSwitchState() {
        if (loading) {
            LogUtil.d(TAG, "already loading");
            return;
        }
        loading = true;
        TipsControl.GetUserControlReq req = new TipsControl.GetUserControlReq();
        req.uin.set(Account.getCurrentUid());
        List<Integer> keys = new ArrayList<>();
        keys.add(64);
        keys.add(16);
        keys.add(32);
        req.keys.set(keys);

        new CsTask().setCmd(25232).setSubCmd(5)
                .setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] buf) {
                        onSwitchStateRecv(buf);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG, "load switch state list time out");
                        loading = false;
                        // If loading fails, every toggle is shown as on.
                        resetSwitches();
                    }
                })
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e(TAG, "load switch state list error, error code is " +
                                errorCode);
                        loading = false;
                        resetSwitches();
                    }
                })
                .sendMessage(req);
    }

    private void onSwitchStateRecv(byte[] buf) {
        // A reply that arrives while the activity is finishing is ignored.
        if (isFinishing()) return;
        loading = false;
        TipsControl.GetUserControlRsp rsp = new TipsControl.GetUserControlRsp();
        try {
            rsp.mergeFrom(buf);
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
            // On a parse failure loading is already cleared and the toggles are left as they are.
            return;
        }
        List<TipsControl.KeyValue> infoList = rsp.infos.get();
        // A reply with fewer than three entries does not update toggles one by one; all of them
        // are reset to on.
        if (infoList.size() < 3) {
            LogUtil.e(TAG, "load switch state list error, list length less");
            resetSwitches();
        } else {
            for (TipsControl.KeyValue info : infoList) {
                SwitchInfo switchInfo = null;
                // Each entry's key picks the matching toggle, and its value becomes the status
                // passed to applySwitchInfo.
                switch (info.key.get()) {
                    case 64:
                        switchInfo = new SwitchInfo(info.value.get(), 64);
                        break;
                    case 32:
                        switchInfo = new SwitchInfo(info.value.get(), 32);
                        break;
                    case 16:
                        switchInfo = new SwitchInfo(info.value.get(), 16);
                        break;
                }
                applySwitchInfo(switchInfo);
            }
        }
    }

    private void setSwitch(final int switchKey, final int switchValue) {
        TipsControl.SetUserControlReq req = new TipsControl.SetUserControlReq();
        req.uin.set(Account.getCurrentUid());
        List<TipsControl.KeyValue> list = new ArrayList<>();
        TipsControl.KeyValue info = new TipsControl.KeyValue();
        info.key.set(switchKey);
        info.value.set(switchValue);
        list.add(info);
        req.infos.set(list);
        new CsTask().setCmd(25232).setSubCmd(4)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] buf) {
                        onSetSwitchRecv(buf, switchKey, switchValue);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG, "set switch state time out");
                        revertSwitch(switchKey, switchValue, false);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e(TAG, "set switch state error, error code is " +
                                errorCode);
                        revertSwitch(switchKey, switchValue, false);
                    }
                })
                .sendMessage(req);
    }

    private void onSetSwitchRecv(byte[] buf, final int switchKey, final int switchValue) {
        if (isFinishing()) return;
        TipsControl.SetUserControlRsp rsp = new TipsControl.SetUserControlRsp();
        try {
            rsp.mergeFrom(buf);
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
            return;
        }
        // Result 0 keeps the user's flip. Any other value reverts it, while a reply that fails to
        // parse leaves the flip in place.
        int result = rsp.result.get();
        if (result != 0) {
            LogUtil.e(TAG, "set switch state error, result is " + result);
            revertSwitch(switchKey, switchValue, false);
        }
    }

    /**
     * Every caller passes false for success. The toggle for switchKey is set to the opposite of
     * the value that was sent: value 1 (on) reverts to unchecked, value 2 (off) reverts to
     * checked.
     */
    private void revertSwitch(final int switchKey, final int switchValue, final boolean success) {
        if (isFinishing()) return;
        if (toggleMap == null) {
            return;
        }
        if (!success) {
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task, because onDestroy can set the map to null
                    // between posting the task and running it.
                    if (toggleMap == null) {
                        return;
                    }
                    UIUtil.showToast("设置失败", false);
                    CommonToggleButton button = toggleMap.get(switchKey);
                    button.setVisibility(View.VISIBLE);
                    button.setOnCheckedChangeListener(null);
                    button.setChecked((switchValue != 1));
                    button.setOnCheckedChangeListener(NotifyMsgSwitchActivity.this);
                }
            });
        }
    }

    private void resetSwitches() {
        if (isFinishing()) return;
        if (toggleMap == null) {
            return;
        }
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (toggleMap == null) {
                    return;
                }
                for (int i = 0; i < toggleMap.size(); i++) {
                    int key = toggleMap.keyAt(i);
                    CommonToggleButton button = toggleMap.get(key);
                    button.setVisibility(View.VISIBLE);
                    button.setOnCheckedChangeListener(null);
                    // Every mapped toggle is set on, with its listener detached so that no set
                    // requests are sent.
                    button.setChecked(true);
                    button.setOnCheckedChangeListener(NotifyMsgSwitchActivity.this);
                }
            }
        });
    }

    private void applySwitchInfo(final SwitchInfo info) {
        if (isFinishing()) return;
        if (toggleMap == null) {
            return;
        }
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (toggleMap == null) {
                    return;
                }
                int mode = info.mode;
                // info.mode holds the key that was passed to the SwitchInfo constructor in
                // onSwitchStateRecv.
                CommonToggleButton button = toggleMap.get(mode);
                button.setVisibility(View.VISIBLE);
                button.setOnCheckedChangeListener(null);
                // The toggle is checked only when status is 1. Any other value, such as 2, shows
                // it off.
                button.setChecked((info.status == 1));
                button.setOnCheckedChangeListener(NotifyMsgSwitchActivity.this);
            }
        });
    }
}
