/*
 * Lets the user find a school by searching as they type, then saves the chosen school to their
 * profile. Each text change, or an IME send, done or Enter key, clears the list and reposts a
 * delayed search message, so only the last keyword typed within 600 ms reaches searchSchool.
 * searchSchool sends a CsTask request and fills SearchAdapter only when the reply's keyword still
 * equals the current one. Tapping a row passes the row's plain string to saveChange, which shows a
 * progress dialog and starts a detail-info change. accountEventSubscriber then closes the dialog
 * and either finishes with RESULT_OK or shows the failure text; the keyword field and the
 * pendingSaves counter are shared across these callbacks.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.EditTextWithClear;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowod.R;
import com.tencent.search.UserInfoSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改学校
 *
 */
public class ModifySchoolActivity extends LiveCommonTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Views looked up in initViews; emptyView is made visible only when a reply for the current
     * keyword has no results.
     */
    protected ListView searchList;
    protected View cancelView;
    protected EditTextWithClear searchEdit;
    protected View emptyView;

    protected SearchAdapter adapter;
    /**
     * Trimmed text of the search box as of the last scheduleSearch; a search reply is applied only
     * when its keyword equals this value, which drops stale replies for earlier keywords.
     */
    protected String keyword = "";
    /**
     * A message with what=1 carries a keyword; an empty keyword is skipped, so clearing the box
     * never sends a request.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String query = (String) msg.obj;
                    if (!TextUtils.isEmpty(query)) {
                        searchSchool(query);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Only afterTextChanged acts: every change, including clearing the box, goes through
     * scheduleSearch.
     */
    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            scheduleSearch();
        }
    };
    protected Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_school_activity);
        initViews();
    }

    protected void initViews() {
        searchList = (ListView) findViewById(R.id.search_list);
        // The cancel and empty view IDs come from a different R class than the layout and the
        // other views.
        cancelView = findViewById(com.tencent.av.R.id.cancel);
        searchEdit = (EditTextWithClear) findViewById(R.id.search_edit);
        emptyView = findViewById(com.tencent.av.R.id.empty_view);

        setTitle("学校");
        searchList.setOnItemClickListener(this);
        adapter = new SearchAdapter(this);
        searchList.setAdapter(adapter);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Send, done and a hardware Enter key-down all trigger the same debounced search;
                // returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    scheduleSearch();
                    handled = true;
                }
                return handled;
            }

        });
    }

    /**
     * Debounces searches: removeMessages(1) drops any search still waiting, then a fresh one is
     * posted 600 ms out, so typing a, ab and abc within 600 ms sends only abc. The adapter is
     * cleared at once, so old results never stay on screen under a new keyword.
     */
    private void scheduleSearch() {
        keyword = searchEdit.getText().toString().trim();
        adapter.clear();
        // With an empty box no search will run, so the no-results view is hidden here; for a
        // non-empty keyword it keeps its state until a reply arrives.
        if (TextUtils.isEmpty(keyword)) {
            emptyView.setVisibility(View.GONE);
        }

        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = keyword;
        handler.sendMessageDelayed(message, 600);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the plain string from items, not the highlighted SpannableString, so the
        // saved school carries no spans.
        String field = (String) adapter.getItem(position);
        saveChange(field);
    }

    /**
     * 根据关键字搜索学校
     */
    public void searchSchool(String keyword) {
        LogUtil.i("ModifySchoolActivity", "searchSchool");
        // Asks for the first five matches (start 0, count 5); the reply carries its own keyword,
        // which is what lets a late reply be matched against the current search.
        UserInfoSearch.SearchReq req = new UserInfoSearch.SearchReq();
        req.keyword.set(keyword);
        req.start.set(0);
        req.count.set(5);

        // Timeout and error are only logged, so the list stays empty and emptyView keeps its
        // state.
        new CsTask().setCmd(30721).setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] result) {
                        try {
                            UserInfoSearch.SearchRsp rsp = new UserInfoSearch.SearchRsp();
                            rsp.mergeFrom(result);
                            String respKeyword = rsp.keyword.get();
                            int type = rsp.search_type.get();
                            List<String> schools = rsp.result.get();
                            int total = rsp.totalCount.get();
                            LogUtil.i("ModifySchoolActivity", "onRecv: type=" + type + ", size=" + schools.size()
                                    + ", total=" + total + ", keyword=" + respKeyword + ", curKeyword="
                                    + ModifySchoolActivity.this.keyword);
                            // The parameter named keyword shadows the field, hence the explicit
                            // ModifySchoolActivity.this. A reply for ab that arrives after the box
                            // already reads abc is ignored.
                            if (ModifySchoolActivity.this.keyword != null
                                    && ModifySchoolActivity.this.keyword.equals(respKeyword)) {
                                adapter.updateResults(schools, respKeyword);
                                if (schools.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // A reply that fails to parse, or that throws while being read, is
                            // logged and leaves the list as it was.
                            LogUtil.logException(e);
                        }
                    }
                }).setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        LogUtil.i("ModifySchoolActivity", "onTimeout");
                    }
                }).setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.i("ModifySchoolActivity", "onError:" + code + "," + msg);
                    }
                }).sendMessage(req);
    }

    /**
     * 保存学校信息
     */
    public void saveChange(String school) {
        // Closes any progress dialog still showing from an earlier save, so only one is on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // When user_service is missing, nothing is sent and only a failure toast appears.
        SimpleUserProfile user = (SimpleUserProfile) ProtocolContext.getInstance().get("user_service");
        if (user != null) {
            loadingDialog = UIUtil.showProgressDialog(this, false);
            // Subscribes before starting the change, so the result event cannot be missed. The
            // subscriber removes itself once every save has had its event.
            NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, accountEventSubscriber);
            pendingSaves++;
            // Only the school field is set on the detail info passed to modifyDetailInfo.
            NewUserCenterInfo.UserDetailInfo detailInfo = new NewUserCenterInfo.UserDetailInfo();
            detailInfo.school.set(school);
            user.modifyDetailInfo(detailInfo);
        } else {
            LogUtil.e("ModifySchoolActivity", "user is null");
            UIUtil.showToast(getString(R.string.modify_failed), false, 0);
        }
    }

    /**
     * Number of saves whose result event has not arrived yet.
     */
    private int pendingSaves;

    /**
     * Receives account change results for the saves started in saveChange and turns each one into
     * a finish or a failure message.
     */
    private Subscriber<ModifyAccountEvent> accountEventSubscriber = new Subscriber<ModifyAccountEvent>() {

        @Override
        public void onEvent(ModifyAccountEvent event) {
            LogUtil.i("ModifySchoolActivity", "result=" + event.resultCode);
            // Each save handles one event, and the wait ends once every save has had its event.
            if (--pendingSaves <= 0) {
                // Clamped so the count never goes below zero.
                pendingSaves = 0;
                NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, accountEventSubscriber);
            }
            // The counter and subscription are settled first, so they are released even when the
            // activity is already finishing; only the UI work is skipped.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Result code 0 is success: RESULT_OK goes to the caller and the screen closes. Any
            // other code shows resultMessage, or the generic failure text when that is empty, and
            // the user stays on the screen.
            if (event.resultCode == 0) {
                setResult(RESULT_OK);
                finish();
                UIUtil.showToast(getString(R.string.modify_succeed), false, 2);
            } else {
                String text = TextUtils.isEmpty(event.resultMessage) ? getString(R.string.modify_failed) : event.resultMessage;
                UIUtil.showToast(text, false, 0);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Unsubscribing here stops events for saves still in flight from reaching a destroyed
        // activity; pendingSaves is not reset.
        NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, accountEventSubscriber);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds results as two parallel lists of equal length and order. items keeps the raw strings
     * that getItem returns, while spannedItems holds the highlighted text that getView draws and
     * getCount counts.
     */
    public static class SearchAdapter extends BaseAdapter {

        protected LayoutInflater inflater;
        protected ArrayList<SpannableString> spannedItems;
        protected ArrayList<String> items;
        /**
         * Colour applied to the matched part of each result.
         */
        protected int highlightColor = Color.parseColor("#2ad189");

        public SearchAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
            spannedItems = new ArrayList<SpannableString>();
            items = new ArrayList<String>();
        }

        /**
         * Empties both lists together so they stay the same size, then refreshes the list view.
         */
        public void clear() {
            spannedItems.clear();
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the whole content; with null results both lists stay empty and the list shows
         * nothing.
         */
        public void updateResults(List<String> results, String keyword) {
            spannedItems.clear();
            items.clear();
            if (results != null) {
                items.addAll(results);
                highlightKeyword(keyword);
            }
            notifyDataSetChanged();
        }

        /**
         * Builds one SpannableString per item, in the same order as items. Only the first
         * case-sensitive match is coloured: the keyword ing in Peking University gives pos 3 and a
         * span over [3, 6). An empty keyword adds the items without any span.
         */
        protected void highlightKeyword(String keyword) {
            if (TextUtils.isEmpty(keyword)) {
                for (String val : items) {
                    SpannableString text = new SpannableString(val);
                    spannedItems.add(text);
                }
            } else {
                for (String val : items) {
                    SpannableString text = new SpannableString(val);
                    int pos = val.indexOf(keyword);
                    if (pos >= 0) {
                        text.setSpan(new ForegroundColorSpan(highlightColor), pos, pos + keyword.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannedItems.add(text);
                }
            }
        }

        @Override
        public int getCount() {
            return spannedItems.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_search, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(spannedItems.get(position));
            return convertView;
        }

    }

    /**
     * Caches the name TextView of a listitem_search row.
     */
    public static class ViewHolder {

        public TextView nameText;

        protected ViewHolder() {}

    }

}
