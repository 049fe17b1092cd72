/*
 * Runs a live keyword search screen: each edit of the input updates keyword and, after a 100 ms
 * delay, sends a find request through CsTask. The reply is decoded by parseResult into the shared
 * results list as flat rows: a section header, the entries, and an optional "see more" row for
 * users, then the same for rooms. FindAdapter turns each row into a view chosen by its type.
 * showEmptyState swaps between the list and an empty panel that shows a not-found message or,
 * after a timeout or error, a retry button. An AnchorSubscribeEvent subscription, held from
 * onCreate to onDestroy, keeps the followed flag of listed users current.
 */
package com.tencent.now.app.find.resultpage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.litefind.NewLiteFind;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.widget.EditTextWithClear;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

import talvarix.internal.BaseFindItemFactory;
import talvarix.internal.FindKeywordInfo;
import talvarix.internal.FindRoomInfo;
import talvarix.internal.FindTextInfo;
import talvarix.internal.FindUserInfo;

public class LiteFindActivity extends AppActivity implements TextWatcher, TextView.OnEditorActionListener
{
    View emptyView;
    private EditTextWithClear keywordInput;
    private ListView listView;
    /**
     * Rows read by the adapter, rebuilt by parseResult, cleared on empty input and patched by
     * anchorSubscriber; call notifyDataSetChanged after any change.
     */
    private List<BaseFindInfo> results = new ArrayList<BaseFindInfo>();
    private LiteFindActivity.FindAdapter adapter = new LiteFindActivity.FindAdapter();
    /**
     * Latest input text, null until the first edit; the network callbacks recheck it, so a reply
     * that arrives after the input is cleared is ignored.
     */
    private String keyword;
    private Button cancelButton;
    /**
     * Retry control, shown only in the error state.
     */
    private View actionView;
    private TextView tipsView;

    static final String TAG = LiteFindActivity.class.getSimpleName();

    class FindAdapter extends BaseAdapter
    {

        @Override
        public int getViewTypeCount() {
            // Declares eight view types, though getView does not reuse convertView.
            return 8;
        }

        /**
         * Builds a new item view on every call through BaseFindItemFactory from the row's type,
         * then binds that row to it with setParams.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            BaseFindInfo itemInfo = results.get(position);
            BaseFindItem itemView = BaseFindItemFactory.create(getApplicationContext(), itemInfo.type);
            itemView.setParams(results.get(position));
            return itemView;
        }

        public int getCount()
        {
            return results.size();
        }

        public Object getItem(int position)
        {
            return results.get(position);
        }

        /**
         * The position serves as the id, so ids change whenever the results are rebuilt.
         */
        public long getItemId(int e)
        {
            return e;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing before initViews means the subscription stays registered even if view setup
        // throws; onDestroy removes it.
        NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);

        // A failure in view setup is only logged, and the activity stays open.
        try {
            initViews();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the current search when the screen returns; on the first resume keyword is still
        // null, so search sends nothing.
        search(keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    @Override
    public void finish(){
        super.finish();
        // Called after super.finish so the exit uses this screen's own slide-out animation.
        overridePendingTransition(R.anim.activity_stay, com.tencent.nowod.R.anim.activity_short_popup_out);
    }

    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

    }

    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        keyword = s.toString();
        // Removing the pending run before posting again means only the last edit in a burst
        // triggers a search: with keystrokes 50 ms apart, one request goes out 100 ms after the
        // final key.
        ThreadCenter.removeUITask(searchRunnable);
        if (!TextUtils.isEmpty(s)) {
            ThreadCenter.postDelayedUITask(searchRunnable, 100);
        } else {
            // An empty input clears the list at once, with no request sent.
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void afterTextChanged(Editable s) {

    }

    /**
     * The search action only hides the keyboard, because searching is driven by text changes;
     * returning true for it or for Enter consumes the event.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            UIUtil.hideSoftInput(getApplicationContext(),
                            keywordInput.getWindowToken());
            result = true;
        }
        else if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            result = true;

        return result;
    }

    private void initViews() {
        setContentView(com.tencent.nowod.R.layout.activity_layout_lite_find_page);
        getWindow().setBackgroundDrawableResource(com.tencent.av.R.color.white);
        listView = (ListView) findViewById(com.tencent.nowod.R.id.litelistfind);
        // No divider, so section headers and rows sit flush.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        keywordInput = (EditTextWithClear) findViewById(com.tencent.nowod.R.id.litefindkeyword);
        keywordInput.addTextChangedListener(this);
        keywordInput.setOnEditorActionListener(this);
        emptyView = findViewById(com.tencent.nowod.R.id.lite_find_nothing);
        actionView = findViewById(com.tencent.av.R.id.btn_action);
        tipsView = (TextView) findViewById(com.tencent.av.R.id.tips);
        cancelButton = (Button) findViewById(com.tencent.av.R.id.cancel);
        // Tapping the empty panel just dismisses the keyboard.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtil.hideSoftInput(getApplicationContext(),
                        keywordInput.getWindowToken());
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtil.hideSoftInput(getApplicationContext(),
                        keywordInput.getWindowToken());
                finish();
            }
        });

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: shows the loading text, hides the button and resends the current keyword;
                // the empty panel stays until the reply arrives and calls showEmptyState.
                if(!TextUtils.isEmpty(keyword)) {
                    tipsView.setText(com.tencent.av.R.string.xlistview_footer_hint_loading);
                    actionView.setVisibility(View.GONE);
                    search(keyword);
                }
            }
        });

        // Reports one page view per creation.
        new ReportTask().setModule("search")
                .setAction("view")
                .send();

    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // keyword is checked again because it may have been cleared after this task was
            // posted.
            if (!TextUtils.isEmpty(keyword)) {
                search(keyword);
            }
        }
    };

    /**
     * Sends one find request for text and reports it; null or empty text sends nothing. text is
     * captured, so the "see more" rows and the report name the keyword that was sent, not the
     * current input.
     */
    private void search(final String text) {
        if(text != null && !text.isEmpty()) {
            NewLiteFind.FindReq req = new NewLiteFind.FindReq();
            req.string_keyword.set(text);


            // A reply goes to exactly one of the receive, timeout or error callbacks shown below.
            new CsTask()
                    .setCmd(0x4004).setSubCmd(100).setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] data) {
                    LogUtil.i(TAG, "search recv");
                    // Parses and reports only while the input is non-empty, so a late reply cannot
                    // refill a list the user has cleared.
                    if (!TextUtils.isEmpty(keyword)) {
                        parseResult(data, text);
                        adapter.notifyDataSetChanged();
                        new ReportTask().setModule("search")
                                .setAction("requestResult")
                                .put("obj1", text != null ? text : "")
                                .send();
                    }
                }
            }).setTimeoutCallback(new OnCsTimeout() {
                @Override
                public void onTimeout() {
                    LogUtil.i(TAG, "search timeout");
                    // Timeouts and errors share one message and show the retry button, but they do
                    // not clear results; the list is hidden instead.
                    if (!TextUtils.isEmpty(keyword)) {
                        showEmptyState(true, true, getString(com.tencent.av.R.string.network_failed_try_again));
                    }
                }
            }).setErrorCallback(new OnCsError() {
                @Override
                public void onError(int i,String msg) {
                    LogUtil.i(TAG, "search error:" + msg);
                    if (!TextUtils.isEmpty(keyword)) {
                        showEmptyState(true, true, getString(com.tencent.av.R.string.network_failed_try_again));
                    }
                }
            }).sendMessage(req);

            new ReportTask().setModule("search")
                    .setAction("request")
                    .put("obj1", text)
                    .send();

        }
    }

    /**
     * Rebuilds results from the reply bytes and always ends in showEmptyState through the finally
     * block, including on an early return or a parse exception.
     */
    private void parseResult(byte[] data, String text) {
        // Clearing first means a failed parse leaves an empty list rather than stale rows.
        results.clear();
        NewLiteFind.FindRsp rsp = new NewLiteFind.FindRsp();

        // Starts true and becomes false only when users or rooms are non-empty, so a null retinfo,
        // an error code or a parse exception all show the empty panel.
        boolean empty = true;
        String msg = null;

        try {
            rsp.mergeFrom(data);
            NewLiteFind.RetInfo info = rsp.msg_retinfo.get();

            if (info == null) {
                empty = true;
                return;
            }
            // A non-zero error code keeps the server's error text as the message; otherwise the
            // finally block falls back to the not-found string.
            if (info.uint32_err_code.get() != 0) {
                msg = info.string_err_info.get();
                LogUtil.i(TAG, "查询失败：" + info.string_err_info.get());
                empty = true;
                return;
            }

            List<NewLiteFind.UserInfo> users = rsp.rpt_users.get();
            if (users != null) {
                // A section header is added only for a non-empty user list; for example, two users
                // with has_more set to 1 give four rows: header, user, user and the "see more
                // users" row.
                if(!users.isEmpty()) {
                    empty = false;
                    results.add(new FindKeywordInfo("用户"));
                }
                for (NewLiteFind.UserInfo userInfo: users) {
                    FindUserInfo addInfo = new FindUserInfo();
                    addInfo.followed = userInfo.uint32_follow.get();
                    addInfo.gender = userInfo.uint32_gender.get();
                    addInfo.avatarUrl = userInfo.string_head_img_url.get();
                    addInfo.vipInfo = AvatarUtils.getVipInfo(userInfo.extra_info.get());
                    addInfo.uin = userInfo.string_id.get();
                    addInfo.liveStatus = userInfo.uint32_living.get();
                    addInfo.nameHtml = userInfo.string_nickname.get();
                    addInfo.memo = userInfo.string_qianming.get();

                    results.add(addInfo);
                }
            }
            // The "see more" row depends only on the flag, so it can appear with no users while
            // empty stays true.
            if (rsp.uint32_user_has_more.get() == 1) {
                results.add(new FindTextInfo("查看更多用户", "user", text));
            }

            List<NewLiteFind.RoomInfo> rooms = rsp.rpt_rooms.get();

            if (rooms != null) {
                // Rooms follow the same pattern as users, placed after the user rows.
                if(!rooms.isEmpty()) {
                    empty = false;
                    results.add(new FindKeywordInfo("直播"));
                }
                for (NewLiteFind.RoomInfo roomInfo : rooms) {
                    FindRoomInfo addInfo = new FindRoomInfo();
                    // Filled the way RoomFindItem reads it: cover = room id, title = image URL,
                    // id = location, url = user name and tag = room name.
                    addInfo.id = roomInfo.string_location.get();
                    addInfo.cover = roomInfo.string_id.get();
                    addInfo.url = roomInfo.string_user_nickname.get();
                    addInfo.title = roomInfo.string_img_url.get();
                    addInfo.viewerCount = roomInfo.uint32_watch_count.get();
                    addInfo.tag = roomInfo.string_name.get();

                    results.add(addInfo);
                }
            }

            // As with users, this flag alone decides the "see more rooms" row.
            if (rsp.uint32_room_has_more.get() == 1) {
                results.add(new FindTextInfo("查看更多直播", "room", text));
            }
        } catch (InvalidProtocolBufferMicroException e) {
            ThrowableExtension.a(e);
        } finally {
            // A blank server message falls back to the not-found string; error is false here, so
            // no retry button is shown.
            showEmptyState(empty, false, TextUtils.isEmpty(msg) ? getString(com.tencent.nowod.R.string.find_not_found) : msg);
        }
    }

    /**
     * With empty true, hides the list and shows the panel with msg; error picks the error icon and
     * shows retry, otherwise it uses the not-found icon. With empty false, it only shows the list
     * and hides the panel.
     */
    private void showEmptyState(boolean empty, boolean error, String msg) {
        if (empty) {
            listView.setVisibility(View.GONE);
            actionView.setVisibility(error ? View.VISIBLE : View.GONE);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(error ?
                    com.tencent.av.R.drawable.prompt_error : com.tencent.nowod.R.drawable.find_noting_ico), null, null);
            tipsView.setText(msg);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // The tips text and retry visibility are not reset here; the next empty state sets
            // them again.
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets followed to 1 or 0 on the user row whose uin matches the event's anchor, then refreshes
     * the list.
     */
    private Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(AnchorSubscribeEvent event) {
            long anchorUin = event.anchorUin;
            for(BaseFindInfo info : results) {
                if(info instanceof FindUserInfo) {
                    if(Long.valueOf(((FindUserInfo) info).uin) == anchorUin) {
                        ((FindUserInfo) info).followed = event.subscribed ? 1 : 0;
                        adapter.notifyDataSetChanged();
                        // Stops at the first match, so at most one row is changed per event.
                        break;
                    }
                }
            }
        }
    };
}
