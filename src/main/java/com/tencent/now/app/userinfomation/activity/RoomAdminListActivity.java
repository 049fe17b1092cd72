/*
 * Shows the admin list of one room, identified by the anchor uin and room id passed in the intent.
 * `fetchAdminList` wraps a list-admin request in a chat-check body and sends it. `onRecv` checks
 * the outer result and sub-command, then the inner return code. On success it adds every admin at
 * once, turns off load-more and calls `onAdapterDataChanged`, which shows either the count against
 * the limit or the empty view. Timeouts and errors show a network-error empty view with a retry
 * button when nothing is loaded, and retry clears the adapter and fetches again. Tapping a row
 * dispatches a user-info-card event for that admin's uin.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.RoomAdminListAdapter;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.room.R;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserInfoCardEvent;

import java.util.ArrayList;
import java.util.List;

public class RoomAdminListActivity extends LiveCommonTitleActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        LiteLiveListView.IXListViewListener, RoomAdminListAdapter.AdapterDataChangedCallback,
        OnCsError, OnCsRecv, OnCsTimeout {

    static final String TAG = RoomAdminListActivity.class.getSimpleName();

    long anchorUin;

    /**
     * Defaults to 0 when the extra is missing; unlike `anchorUin`, it is not checked.
     */
    private long roomId;

    /**
     * True while a request is pending; each result path clears it, so retry can fetch again.
     */
    boolean loading = false;

    LiteLiveListView listView;
    RoomAdminListAdapter adapter;

    TextView emptyTipsView;
    View emptyButton;
    View emptyView = null;
    TextView adminCountText;
    LinearLayout contentView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (this.adapter != null) {
            // The adapter is released before the superclass teardown.
            this.adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        anchorUin = i.getLongExtra("anchor_uin", 0);

        if (anchorUin == 0) {
            LogUtil.e(TAG, "illegal intent param");
            finish();
            return;
        }

        roomId = i.getLongExtra("room_id", 0);

        setContentView(R.layout.layout_room_admin_list_activity);

        setTitle(R.string.room_admin_list);

        listView = (LiteLiveListView) findViewById(R.id.listview);
        // The activity is passed as the adapter's data-changed callback, so the count text and the
        // empty view follow changes the adapter reports.
        this.adapter = new RoomAdminListAdapter(this, anchorUin, roomId, this);
        listView.setAdapter(adapter);

        listView.getFooterView().setHint("", "", "");

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);

        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        adminCountText = (TextView) findViewById(R.id.room_admins_count_text_view);
        contentView = (LinearLayout) findViewById(R.id.content_view);

        emptyView = findViewById(R.id.empty_view);
        emptyTipsView = (TextView) emptyView.findViewById(R.id.tips);
        emptyButton = emptyView.findViewById(R.id.btn_action);
        emptyButton.setOnClickListener(this);

        fetchAdminList();
    }

    @Override
    public void onRefresh() {
        this.adapter.clearList();

        fetchAdminList();
    }

    @Override
    public void onLoadMore() {
        fetchAdminList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows. Positions before the headers or past the adapter's
        // rows are ignored. For example, with 1 header and 3 admins, positions 1 to 3 are valid
        // and position 2 maps to adapter item 1.
        if (position < listView.getHeaderViewsCount()
                || position >= listView.getHeaderViewsCount() + this.adapter.getCount()) {
            return;
        }

        Object object = this.adapter.getItem(position - listView.getHeaderViewsCount());

        // Only rows backed by `CachedData` open a card, using that row's uin.
        if (object instanceof RoomAdminListAdapter.CachedData) {
            long tmp_uid = ((RoomAdminListAdapter.CachedData) object).getUin();

            RoomEventCenter.getInstance().dispatchEvent(new ShowUserInfoCardEvent(this, tmp_uid).setType(257));
        }
    }

    protected void fetchAdminList() {
        if (loading) {
            LogUtil.d(TAG, "already loading");
            return;
        }
        LogUtil.i(TAG, "fetch --- mRoomId is " + this.roomId);

        // The retry button is hidden while the request runs.
        emptyButton.setVisibility(View.GONE);

        loading = true;

        LiveChatCheck.ListRoomAdminReq listRoomAdminReq = new LiveChatCheck.ListRoomAdminReq();
        listRoomAdminReq.master_uin.set(this.anchorUin);
        listRoomAdminReq.master_tinyid.set(0L);
        listRoomAdminReq.room_id.set(this.roomId);
        LiveChatCheck.ChatCheckReqBody body = new LiveChatCheck.ChatCheckReqBody();
        // The same sub-command value goes into the body, into `setSubCmd`, and is checked against
        // the response's `submcd` in `onRecv`.
        body.submcd.set(6);
        body.listadmin_req.set(listRoomAdminReq);
        new CsTask()
                .setCmd(16416)
                .setSubCmd(6)
                .setRecvCallback(this)
                .setTimeoutCallback(this)
                .setErrorCallback(this)
                .sendMessage(body);
    }

    @Override
    public void onTimeout() {
        loading = false;
        // When nothing has loaded yet, the error empty view replaces the content view, which holds
        // the count text and the list.
        if (adapter.getCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            emptyTipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.prompt_error),
                    null, null);
            emptyTipsView.setText(R.string.net_work_exception_please_click);

            emptyButton.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        LogUtil.i(TAG, "fetchRoomAdminList onTimeout");

    }

    @Override
    public void onRecv(byte[] data) {
        LogUtil.i(TAG, "onReceive");

        if (!this.isFinishing()) {
            loading = false;

            LiveChatCheck.ChatCheckRspBody body = new LiveChatCheck.ChatCheckRspBody();
            try {
                body.mergeFrom(data);
            } catch (InvalidProtocolBufferMicroException e) {
                LogUtil.logException(e);
                // On a parse failure only a log is written; `loading` is already cleared, but the
                // empty view is left as it was.
                return;
            }
            // A nonzero outer result, a different sub-command, or a missing list response is
            // logged and dropped without changing the UI.
            if (body.result.get() != 0 || body.submcd.get() != 6 ||
                    !body.listadmin_rsp.has()) {
                LogUtil.w(TAG, "receive list admin, result: " + body.result.get() + ", subcmd: " +
                        body.submcd.get());
                return;
            }
            LiveChatCheck.ListRoomAdminRsp rsp = body.listadmin_rsp.get();
            // Absent fields fall back to retcode 0, an empty message and an admin limit of 0.
            final int retcode = rsp.retcode.has() ? rsp.retcode.get() : 0;
            final String errMsg = rsp.msg.has() ? rsp.msg.get().toStringUtf8() : "";
            final int adminLimit = rsp.admin_limit.has() ? rsp.admin_limit.get() : 0;

            if (retcode != 0) {
                String msg = errMsg;
                // The server's message is preferred; the local failure string is used only when
                // the message is empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.fetch_room_admin_list_failed);
                }
                LogUtil.w(TAG, "fetch_room_admin_list_failed, retcode: " + retcode + ", errMsg: " + msg);
                UIUtil.showToast(msg, false, 0);
            } else {
                List<LiveChatCheck.AdminDetail> list = new ArrayList<LiveChatCheck.AdminDetail>();
                // With no admins field the list stays empty, and `onAdapterDataChanged(0, …)`
                // below shows the empty tips.
                if (rsp.admins.has()) {
                    list = rsp.admins.get();
                }
                this.adapter.addDetails(list);

                // The whole list arrives in one response, so load-more is switched off after the
                // first success.
                this.listView.setNoMoreData();
                listView.setXListViewListener(null);

                // Passes the size of this response, not the adapter total. For example, 3 admins
                // with a limit of 5 fill the count text with 3 and 5.
                onAdapterDataChanged(list.size(), adminLimit);
            }

        }

    }

    @Override
    public void onError(int errType, String msg) {
        loading = false;

        if (adapter.getCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            emptyTipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.prompt_error),
                    null, null);
            emptyTipsView.setText(R.string.net_work_exception_please_click);
            emptyButton.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        LogUtil.i(TAG, "fetchRoomAdminList onError msg=" + msg + " code= " + errType);


    }

    @Override
    public void onAdapterDataChanged(int nCount, int nLimit) {


        // A nonzero count shows the content view and hides the empty view. Zero shows the empty
        // tips with the retry button visible, so the user can reload.
        if (nCount != 0) {

            if (contentView.getVisibility() == View.GONE) {
                contentView.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);

            this.adminCountText.setText(getString(R.string.room_admins_count, Integer.valueOf(nCount), Integer.valueOf(nLimit)));

        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyTipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_noting_ico),
                    null, null);
            emptyTipsView.setText(getString(R.string.room_admin_empty_tips));
            emptyButton.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }
}
