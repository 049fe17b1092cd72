/*
 * Shows the follow list or the fan list of the intent's uin, loading it from the server in pages
 * of 20 and appending each page to the adapter. `fetchList` sends a request at offset `start`. The
 * request's callbacks arrive in `onRecv`, `onError` or `onTimeout`, and each of them clears the
 * `loading` flag and the progress dialog. `onRecv` advances `start` by the rows it received, and
 * once the server signals the end it turns off load-more and picks empty-list text according to
 * whether the list is the viewer's own. Pull-to-refresh is off; the empty view's button calls
 * `onRefresh`, which resets the offset and clears the adapter before fetching again.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.userinfomation.logic.RelationshipListAdapter;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowod.R;

import java.util.List;

public class RelationshipListActivity extends LiveCommonTitleActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        LiteLiveListView.IXListViewListener, OnCsError, OnCsRecv, OnCsTimeout {

    static final String TAG = RelationshipListActivity.class.getSimpleName();

    /**
     * Either `FOLLOW_TYPE` or `FANS_TYPE`; `onCreate` finishes the activity for any other value.
     */
    int type;
    long uin;
    long selfUin;

    /**
     * Offset of the next page to request; it equals the number of users appended since the last
     * refresh.
     */
    int start = 0;
    /**
     * True while a request is pending, so a load-more that fires during a fetch does not send a
     * second request.
     */
    boolean loading = false;

    LiteLiveListView listView;
    RelationshipListAdapter adapter;

    TextView emptyTipsView;
    View emptyButton;
    View emptyView = null;
    private QTXProgressDialog loadingDialog;

    public static final int FOLLOW_TYPE = 1;
    public static final int FANS_TYPE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        type = i.getIntExtra("type", 0);
        uin = i.getLongExtra("uin", 0);
        selfUin = AppRuntime.getAccountInfo().getUid();

        // The early `return` stops setup when the activity is finishing, so the layout and adapter
        // are never created for bad input.
        if ((type != RelationshipListActivity.FOLLOW_TYPE && type != RelationshipListActivity.FANS_TYPE) || uin == 0 || selfUin == 0) {
            LogUtil.e(TAG, "illegal intent param：type:" + type + ",uin:" + uin + ",selfUin:" + selfUin);
            finish();
            return;
        }

        setContentView(R.layout.layout_relationship_list_activity);

        setTitle(type == FOLLOW_TYPE ? getString(R.string.user_info_followings)
                : type == FANS_TYPE ? getString(R.string.user_info_fans) : "未知");

        listView = (LiteLiveListView) findViewById(R.id.listview);
        adapter = new RelationshipListAdapter(this, type, uin);

        listView.setAdapter(adapter);

        listView.getFooterView().setHint("", "", "");

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);

        // Image loading pauses while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        emptyView = findViewById(com.tencent.av.R.id.empty_view);
        emptyTipsView = (TextView) emptyView.findViewById(com.tencent.av.R.id.tips);
        emptyButton = emptyView.findViewById(com.tencent.av.R.id.btn_action);
        emptyButton.setOnClickListener(this);
        // The list view shows `emptyView` by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        fetchList();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.pause();
    }

    @Override
    public void onPause() {
        adapter.resume();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.tencent.av.R.id.btn_action) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onRefresh() {
        // The offset is reset together with clearing the adapter, so the next request starts again
        // from the first user.
        start = 0;

        adapter.clear();

        fetchList();
    }

    @Override
    public void onLoadMore() {
        fetchList();
    }

    protected void fetchList() {
        if (loading) {
            LogUtil.d(TAG, "already loading");
            return;
        }
        LogUtil.i(TAG, "fetch");

        // The retry button stays hidden during a request; only the failure paths show it again.
        emptyButton.setVisibility(View.GONE);

        loading = true;
        showLoading(true);

        AnchorFollowProtos.UserListenListReq r = new AnchorFollowProtos.UserListenListReq();
        r.uin.set(this.uin);
        r.type.set(type);
        r.start.set(start);
        // The page size must match the 20 used in `onRecv`'s short-page test.
        r.size.set(20);

        new CsTask()
                .setCmd(0x218)
                .setSubCmd(23)
                .setRecvCallback(this)
                .setTimeoutCallback(this)
                .setErrorCallback(this)
                .sendMessage(r);
    }

    @Override
    public void onRecv(byte[] data) {
        LogUtil.i(TAG, "onReceive");

        // Responses that arrive after the activity started finishing are ignored entirely.
        if (!this.isFinishing()) {
            loading = false;
            showLoading(false);

            listView.stopLoadMore();

            AnchorFollowProtos.UserListenListRsp rsp = new AnchorFollowProtos.UserListenListRsp();
            try {
                rsp.mergeFrom(data);
            } catch (InvalidProtocolBufferMicroException e) {
                LogUtil.logException(e);
                // A parse failure changes the empty view to the network-error state only when
                // nothing has been shown yet; rows already loaded stay on screen.
                if (adapter.getCount() == 0) {
                    emptyTipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.tencent.av.R.drawable.prompt_error),
                            null, null);
                    emptyTipsView.setText(com.tencent.av.R.string.network_failed_try_again);

                    emptyButton.setVisibility(View.VISIBLE);
                }
                return;
            }

            boolean end = false;
            List<AnchorFollowProtos.UserInfo> list = rsp.userInfoList.get();

            // The server's end flag wins when present (1 means end); without it, a page shorter
            // than 20 ends the list. For example, 45 users come back as pages of 20, 20 and 5, and
            // the third page ends the list with `start` at 45.
            if (rsp.uint32_end_flag.has()) {
                if (rsp.uint32_end_flag.get() == 1) {
                    end = true;
                }
            } else {
                if (list.size() < 20) {
                    end = true;
                }
            }

            if (end) {
                listView.setNoMoreData();
                // Removing the listener stops further `onLoadMore` calls after the last page.
                listView.setXListViewListener(null);

                if (adapter.getCount() == 0) {
                    // The viewer's own list gets its own empty text and image, chosen by type.
                    if (this.selfUin == this.uin) {
                        emptyTipsView.setText(this.type == FOLLOW_TYPE ? R.string.follow_empty_tips_self : R.string.fans_empty_tips_self);
                        emptyTipsView.setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(com.tencent.room.R.drawable.prompt_goto), null, null);
                    } else {
                        emptyTipsView.setText(this.type == FOLLOW_TYPE ? R.string.follow_empty_tips : R.string.fans_empty_tips);
                        emptyTipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_noting_ico),
                                null, null);
                    }
                }
            }

            start += list.size();

            adapter.appendData(list);
        }
    }

    @Override
    public void onTimeout() {
        // A timeout is handled like an error with type 0 and no message.
        onError(0, null);
    }

    @Override
    public void onError(int errType, String msg) {
        LogUtil.i(TAG, "onError msg=" + msg);

        if (!this.isFinishing()) {
            loading = false;
            showLoading(false);

            listView.stopLoadMore();

            // As with parse failures, the error state and retry button appear only when the list
            // is still empty.
            if (adapter.getCount() == 0) {
                emptyTipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.tencent.av.R.drawable.prompt_error),
                        null, null);
                emptyTipsView.setText(com.tencent.av.R.string.network_failed_try_again);
                emptyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showLoading(boolean show) {
        if (show) {
            // Each call with `true` creates a new dialog and keeps only the newest in
            // `loadingDialog`, which is the one a later `false` cancels.
            loadingDialog = QTXProgressDialog.show(this, "", 10.0F);
        } else if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
