/*
 * Lists the anchors the signed-in user follows, one page at a time, and holds a master toggle for
 * start-live reminders. onCreate builds the views, then initData loads the first page if a user is
 * signed in. onLoadMore loads later pages from followOffset, and the loading flag allows only one
 * list request at a time. Each reply adds anchors to the adapter, sets the toggle from the
 * server's subscription field, and shows either the list or the empty view. Flipping the toggle
 * sends the new setting and slides the list in or out; if the write fails, updateView flips the
 * toggle back.
 */
package com.tencent.now.app.pushsetting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.widget.CommonToggleButton;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.pushsetting.PushSettingAnthorAdapter;
import com.tencent.now.app.pushsetting.model.PushAnthorInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowod.R;
import com.tencent.pushsettings.TipsControl;

import java.util.ArrayList;
import java.util.List;

public class LiveMsgRemindActivity extends LiveCommonTitleActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, LiteLiveListView.IXListViewListener {
    public static final String TAG = "LiveMsgRemindActivity";
    private CommonToggleButton startLiveRemindToggle;
    private LinearLayout anchorListContent;
    private LiteLiveListView anchorListView;
    private PushSettingAnthorAdapter adapter;
    private User user;
    private LinearLayout contentLayout;
    private View emptyView;
    private TextView tipsText;
    View headerButton;
    //关注加载
    private int followOffset;
    /**
     * Set before a list request and cleared in every callback, so load-more or retry taps made
     * while a request is pending are ignored.
     */
    private boolean loading;
    /**
     * Page size. A reply shorter than this ends paging.
     */
    public static final int LOAD_NUM = 20;
    public static final int FOLLOW = 1;
    /**
     * Key written into the single KeyValue of the set request sent by setStartLiveRemind.
     */
    public static final int TYPE_SET_ALL = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_live_remind_activity);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button sits in the empty view and only shows after a failed first load. At
            // that point followOffset is still 0, so the first page is requested again.
            case com.tencent.av.R.id.btn_action://重新加载
                loadFollowList();
                break;
        }
    }

    public void initView() {
        setTitle(getString(R.string.setting_msg_live_remind_title));

        startLiveRemindToggle = (CommonToggleButton) findViewById(R.id.start_live_remind_bt);
        startLiveRemindToggle.setOnCheckedChangeListener(this);

        anchorListContent = (LinearLayout) findViewById(R.id.start_live_remind_anchor_list_content);
        anchorListView = (LiteLiveListView) findViewById(R.id.start_live_remind_anchor_list);
        // Only pull-up load-more is used. onRefresh is empty, so pull-to-refresh stays off.
        anchorListView.setPullLoadEnable(true);
        anchorListView.setPullRefreshEnable(false);
        anchorListView.setXListViewListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.start_live_remind_content);
        emptyView = findViewById(R.id.start_live_remind_empty_view);
        // tipsText and headerButton sit inside emptyView and are reused for two states: the
        // network-error state and the no-followed-anchors state.
        tipsText = (TextView) emptyView.findViewById(com.tencent.av.R.id.tips);
        headerButton = emptyView.findViewById(com.tencent.av.R.id.btn_action);
        headerButton.setOnClickListener(this);
    }

    public void initData() {
        user = UserManager.getInstance().getCurrentUser();
        adapter = new PushSettingAnthorAdapter(user);
        anchorListView.setAdapter(adapter);
        // With no user, or with uin 0, no request is sent and the layout stays as inflated.
        // loadFollowList reads user.getUin(), so this check must come before any call to it.
        if (user != null && user.getUin() != 0) {
            loadFollowList();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.start_live_remind_bt) {
            // The offline check applies only when a user is signed in. Otherwise the flip goes on
            // to send a request.
            if (!ChannelManager.getInstance().isNetworkAvailable() &&
                    user != null && user.getUin() != 0) {//无网络时
                UIUtil.showToast(getString(com.tencent.av.R.string.httpError), false);

                // The listener is detached so that this programmatic revert does not come back
                // into this method and send a request.
                startLiveRemindToggle.setOnCheckedChangeListener(null);
                startLiveRemindToggle.setChecked(isChecked ? false : true);
                startLiveRemindToggle.setOnCheckedChangeListener(this);
                return;
            }

            final boolean state = isChecked;
            // The request is sent first and the list is animated at once, before any reply. A
            // failure is undone later in updateView.
            setStartLiveRemind(TYPE_SET_ALL, state);

            if (isChecked) {
                anchorListContent.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(200L).playOn(anchorListContent);
            } else {
                // When turning off, the list is only slid out; its visibility is not changed here.
                YoYo.with(Techniques.SlideOutUp).duration(200L).playOn(anchorListContent);
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadFollowList();
    }

    /**
     * 加载关注的主播列表及开播提醒订阅状态
     */
    public void loadFollowList() {
        if (loading) {
            LogUtil.d(TAG, "already loading");
            return;
        }
        loading = true;
        AnchorFollowProtos.UserListenListReq req = new AnchorFollowProtos.UserListenListReq();
        // Example: after two full pages followOffset is 40, so this asks for entries 40 to 59.
        req.uin.set(user.getUin());
        req.type.set(FOLLOW);//关注
        req.start.set(followOffset);
        req.size.set(LOAD_NUM);
        new CsTask()
                .setCmd(536)
                .setSubCmd(23)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] buf) {
                        onFollowListRecv(buf);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        // Callbacks can arrive after the activity starts finishing. Views are not
                        // touched then, and loading stays set.
                        if (isFinishing()) return;
                        loading = false;
                        anchorListView.stopLoadMore();
                        // On later pages a failure only stops the load-more footer, so anchors
                        // already loaded stay visible.
                        if (followOffset == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            tipsText.setText(R.string.net_work_exception_please_click);
                            tipsText.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    getResources().getDrawable(com.tencent.av.R.drawable.prompt_error),
                                    null,
                                    null);
                            headerButton.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                        LogUtil.e(TAG, "load follow list time out");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isFinishing()) return;
                        loading = false;
                        anchorListView.stopLoadMore();
                        if (followOffset == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            tipsText.setText(R.string.net_work_exception_please_click);
                            tipsText.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    getResources().getDrawable(com.tencent.av.R.drawable.prompt_error),
                                    null,
                                    null);
                            headerButton.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                        LogUtil.e(TAG, "load follow list time out");
                    }
                })
                .sendMessage(req);
    }

    /**
     * @param type    设置项类型
     * @param enabled 是否开启开播提醒
     */
    public void setStartLiveRemind(final int type, final boolean enabled) {
        TipsControl.SetUserControlReq req = new TipsControl.SetUserControlReq();
        req.uin.set(Account.getCurrentUid());
        List<TipsControl.KeyValue> list = new ArrayList<>();
        TipsControl.KeyValue keyValue = new TipsControl.KeyValue();
        keyValue.key.set(type);
        // The value 1 means enabled and 2 means disabled. NotifyMsgSwitchActivity uses the same
        // values for its switches.
        keyValue.value.set(enabled ? 1 : 2);
        list.add(keyValue);
        req.infos.set(list);

        new CsTask().setCmd(25232).setSubCmd(4)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] buf) {
                        TipsControl.SetUserControlRsp rsp = new TipsControl.SetUserControlRsp();
                        try {
                            rsp.mergeFrom(buf);

                            // Only a result that is present and equal to 0 counts as success. A
                            // missing result is handled as a failure.
                            if (rsp.result.has() && rsp.result.get() == 0) {
                                updateView(enabled, true);
                            } else {
                                updateView(enabled, false);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            updateView(enabled, false);
                            LogUtil.e(TAG, e.toString());
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG, "set start live remind time out, type = " + TYPE_SET_ALL);
                        updateView(enabled, false);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e(TAG, "set start live remind time out, type = " + TYPE_SET_ALL);
                        updateView(enabled, false);
                    }
                })
                .sendMessage(req);
    }

    /**
     * On success nothing changes, because the toggle already shows the state the user chose. On
     * failure the toggle is set to the opposite of enabled. Example: the user turns it on, the
     * request times out, and the toggle goes back to off.
     */
    public void updateView(final boolean enabled, boolean success) {
        if (isFinishing()) return;
        if (!success) {
            if (startLiveRemindToggle != null) {
                // The listener is detached during the revert so setChecked does not trigger
                // onCheckedChanged and send a second request.
                startLiveRemindToggle.setOnCheckedChangeListener(null);
                startLiveRemindToggle.setChecked(enabled ? false : true);
                startLiveRemindToggle.setOnCheckedChangeListener(LiveMsgRemindActivity.this);
                UIUtil.showToast("设置失败", false);
                LogUtil.e(TAG, "set start live remind failed, type = " + TYPE_SET_ALL);
            }
        }
    }

    private void onFollowListRecv(byte[] buf) {
        if (isFinishing()) return;
        // Cleared before parsing. If parsing fails, more loads can still run, and because
        // followOffset is unchanged they ask for the same page again.
        loading = false;
        anchorListView.stopLoadMore();
        AnchorFollowProtos.UserListenListRsp rsp = new AnchorFollowProtos.UserListenListRsp();
        try {
            rsp.mergeFrom(buf);
        } catch (
                InvalidProtocolBufferMicroException e
                )

        {
            LogUtil.logException(e);
            return;
        }
        List<AnchorFollowProtos.UserInfo> userList = rsp.userInfoList.get();

        boolean setting_start_live_remind = false;
        if (rsp.is_subscribe.has()) {
            // The toggle shows on only when this field equals 0. If the field is absent the toggle
            // shows off.
            setting_start_live_remind = rsp.is_subscribe.get() == 0;
        }

        // A short page ends paging. Example: 7 of 20 marks no more data, and removing the listener
        // stops onLoadMore from firing again.
        if (userList.size() < LOAD_NUM) {
            anchorListView.setNoMoreData();
            anchorListView.setPullLoadEnable(false);
            anchorListView.setXListViewListener(null);
        }
        // The offset moves forward by the number of anchors actually received, not by LOAD_NUM.
        followOffset += userList.size();

        List<PushAnthorInfo> anchors = new ArrayList<>();
        PushAnthorInfo pushAnthorInfo;
        for (AnchorFollowProtos.UserInfo userInfo : userList) {
            pushAnthorInfo = new PushAnthorInfo();
            pushAnthorInfo.uid = userInfo.uin.get();
            pushAnthorInfo.nickname = userInfo.nick_name.get().toStringUtf8();
            pushAnthorInfo.level = userInfo.sex.get();
            pushAnthorInfo.online = userInfo.is_subscribe.get() == 0;
            pushAnthorInfo.vipInfo =
                    AvatarUtils.getVipInfo(userInfo.userExtraInfo.get());
            pushAnthorInfo.headUrl = userInfo.full_head_url.get().toStringUtf8();

            // compatible
            if (TextUtils.isEmpty(pushAnthorInfo.headUrl)) {
                pushAnthorInfo.headUrl = UrlConfig.getHeadUrlLegacy(
                        userInfo.head_url.get().toStringUtf8(),
                        156,
                        userInfo.logo_timestamp.get());
            }

            anchors.add(pushAnthorInfo);
        }
        adapter.appendAnchors(anchors);
        startLiveRemindToggle.setVisibility(View.VISIBLE);
        // The listener is detached while the server state is applied, so setChecked does not send
        // a set request. It is attached again at the end of this method.
        startLiveRemindToggle.setOnCheckedChangeListener(null);
        startLiveRemindToggle.setChecked(setting_start_live_remind);

        // Checks the adapter's total, not this page. An empty later page therefore keeps the list
        // that is already shown.
        if (adapter.anchorInfos.size() > 0) {//有关注的主播
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            if (setting_start_live_remind) {
                anchorListContent.setVisibility(View.VISIBLE);
            } else {
                // When reminders are off the list is hidden. onCheckedChanged makes it visible
                // again when the user turns them on.
                anchorListContent.setVisibility(View.INVISIBLE);
            }
        } else {//没有关注的主播
            emptyView.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.none_startlive_msg_tip);
            tipsText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(com.tencent.room.R.drawable.prompt_goto),
                    null,
                    null);
            headerButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
        startLiveRemindToggle.setOnCheckedChangeListener(this);
    }
}
