/*
 * Lets the user choose who gets a QQ notification: the header row (all), the footer row (none), or
 * custom rows inserted between them from partConfigs. A custom row opens a web page with request
 * code 101. Rows are tracked as child indices of contentLayout: selectedIndex for the current row
 * and pendingIndex for a custom row awaiting its result. Chosen values stay in fields until Done,
 * when saveAndExit copies them into QQNotifyUtil statics and persists them; Cancel calls
 * QQNotifyUtil.init instead. On open, restoreSelection reads the same statics, and it relies on
 * the header being the first child and the footer the last.
 */
package com.tencent.now.app.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQNotifyPortalActivity extends LiveCommonTitleActivity implements
        View.OnClickListener {
    static final String logTag = QQNotifyPortalActivity.class.getSimpleName();
    /**
     * These are boxed values: rows store them as the notify_type tag and are matched with equals,
     * while restoreSelection compares them with == against the int sNotifyType through
     * auto-unboxing.
     */
    public static final Integer NOTIFY_ALL = 0;
    public static final Integer NOTIFY_NONE = 1;
    public static final Integer NOTIFY_CUSTOM = 2;
    public static final Integer NOTIFY_PRIVATE = 3;

    View headerView;
    View footerView;
    /**
     * Static, so the parsed array outlives this activity, and loadPartConfig parses only while it
     * is still null.
     */
    static JSONArray partConfigs = null;
    LinearLayout contentLayout;

    /**
     * Points at the desc view of the last custom row inflated; a header or footer click resets its
     * text and colour.
     */
    private TextView wordingView;
    private String selectedUins;
    private String selectedWording;

    private int selectedCount;
    private String selectedUinsJsonArray;

    /**
     * Both indices are -1 for none. pendingIndex is set when a custom row opens its web page and
     * becomes selectedIndex only when result 101 arrives with RESULT_OK.
     */
    int selectedIndex = -1;
    int pendingIndex = -1;
    /**
     * 用户点过任一选项后置为true，完成时才保存
     */
    private boolean userChangedSelection = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqnotify_portal);
        actionBar.setTitle(getString(com.tencent.av.R.string.start_live_notify_title));
        actionBar.setLeftText(getString(com.tencent.av.R.string.cancel));
        actionBar.setRightText(getString(com.tencent.av.R.string.done), com.tencent.av.R.color.button_text);
        actionBar.setLeftClickListener(this);
        actionBar.setRightClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.qqnotify_content);
        headerView = contentLayout.findViewById(com.tencent.nowod.R.id.header);
        headerView.setTag(com.tencent.av.R.id.notify_type, NOTIFY_ALL);
        headerView.setOnClickListener(this);
        footerView = contentLayout.findViewById(R.id.footer);
        footerView.setTag(com.tencent.av.R.id.notify_type, NOTIFY_NONE);
        footerView.setOnClickListener(this);

        // loadPartConfig runs this callback synchronously, so the rows exist before
        // restoreSelection runs at its end.
        loadPartConfig(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                String name, desc, jump;
                if (partConfigs != null) {
                    for (int i = 0; i < partConfigs.length(); i++) {
                        try {
                            // getString throws JSONException for a missing key; the catch is per
                            // item, so the remaining entries still load. Entries with an empty
                            // name or jump are skipped.
                            JSONObject obj = partConfigs.getJSONObject(i);
                            name = obj.getString("name");
                            desc = obj.getString("desc");
                            jump = obj.getString("jump");
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(jump)) {
                                View layout = LayoutInflater.from(QQNotifyPortalActivity.this)
                                        .inflate(com.tencent.nowod.R.layout.layout_qqnotify_item, contentLayout, false);
                                TextView tv = (TextView) layout.findViewById(com.qq.tencent.R.id.title);
                                tv.setText(name);

                                wordingView = (TextView) layout.findViewById(R.id.desc);
                                String selected = QQNotifyUtil.sSelectedUin;
                                if (TextUtils.isEmpty(desc)) {
                                    wordingView.setVisibility(View.GONE);
                                } else {
                                    wordingView.setTextColor(getResources().getColor(com.tencent.av.R.color.notify_wording_text));
                                    wordingView.setText(desc);
                                }

                                layout.setTag(com.tencent.av.R.id.notify_type, NOTIFY_CUSTOM);
                                layout.setTag(com.tencent.nowod.R.id.jump_url, jump);
                                layout.setTag(com.tencent.nowod.R.id.selected_data, selected);
                                layout.setOnClickListener(QQNotifyPortalActivity.this);
                                // Inserting at childCount - 1 keeps the footer last. With only the
                                // header and footer present, the count is 2, so the row lands at
                                // index 1, and later entries keep their order ahead of the footer.
                                contentLayout.addView(layout, contentLayout.getChildCount() - 1);
                            }
                        } catch (JSONException e) {
                            LogUtil.logException(e);
                        }
                    }
                }
                restoreSelection();
            }
        });
    }

    /**
     * Marks the row matching the saved sNotifyType. This relies on the header being child 0 and
     * the footer the last child. Any other type selects child 1 when it is a custom row, and then
     * stages the saved custom values; otherwise nothing is selected.
     */
    protected void restoreSelection() {
        Intent intent = getIntent();
        int type = QQNotifyUtil.sNotifyType;
        View selected;
        if (type == NOTIFY_ALL) {
            selected = contentLayout.getChildAt(0);
        } else if (type == NOTIFY_NONE) {
            selected = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
        } else {
            // With no custom rows, child 1 is the footer, whose NOTIFY_NONE tag makes selected
            // null, so nothing is marked.
            selected = contentLayout.getChildAt(1);
            if (selected != null && !NOTIFY_CUSTOM.equals(selected.getTag(com.tencent.av.R.id.notify_type))) {
                selected = null;
            }
            if (selected != null) {
                // Staging the saved values means saveAndExit writes them back unchanged unless a
                // web result replaces them first.
                selectedUins = QQNotifyUtil.sSelectedUin;
                selectedWording = QQNotifyUtil.sSelectedWordingText;
                selectedCount = QQNotifyUtil.sSelectedCount;
                selectedUinsJsonArray = QQNotifyUtil.sSelectedUinJsonArray;
            }
            String selectedWordingText = QQNotifyUtil.sSelectedWordingText;
            if (selected != null && !TextUtils.isEmpty(selectedWordingText)) {
                TextView wording = (TextView) selected.findViewById(R.id.desc);
                wording.setTextColor(getResources().getColor(com.tencent.av.R.color.notify_wording_chosen));
                wording.setText(selectedWordingText);
            }
        }
        if (selected != null) {
            selected.setSelected(true);
            selectedIndex = contentLayout.indexOfChild(selected);
        } else {
            selectedIndex = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(logTag, "onActivityResult req:%d rsp:%d", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: {
                    // If the same row is picked again (old == selecting), the indices stay as they
                    // were, and only the values and the wording are refreshed.
                    View old = contentLayout.getChildAt(selectedIndex);
                    View selecting = contentLayout.getChildAt(pendingIndex);
                    if (selecting == null) {
                        LogUtil.e(logTag, "selecting is null");
                        break;
                    }
                    if (old != selecting) {
                        if (old != null) {
                            old.setSelected(false);
                        }
                        selecting.setSelected(true);
                        selectedIndex = pendingIndex;
                        pendingIndex = -1;
                    }

                    // A null data intent resets every value to "" or 0. A missing extra can still
                    // leave a string null.
                    selectedUins = data == null ? "" : data.getStringExtra(QQNotifyUtil.SELECTED_UINS);
                    selectedWording = data == null ? "" : data.getStringExtra(QQNotifyUtil.SELECTED_WORDING);
                    selectedCount = data == null ? 0 : data.getIntExtra(QQNotifyUtil.SELECTED_COUNT, 0);
                    selectedUinsJsonArray = data == null ? "" : data.getStringExtra(QQNotifyUtil.SELECTED_UINS_JSON_ARRAY);
                    // The JSON array is published to the static right away, before Done, so the
                    // next custom page launch and any later reader see it even if the user then
                    // cancels.
                    QQNotifyUtil.sSelectedUinJsonArray = selectedUinsJsonArray;
                    try {
                        TextView tip = (TextView) selecting.findViewById(R.id.desc);
                        if (!TextUtils.isEmpty(selectedWording)) {
                            tip.setTextColor(getResources().getColor(com.tencent.av.R.color.notify_wording_chosen));
                            tip.setText(selectedWording);
                        } else {
                            tip.setTextColor(getResources().getColor(com.tencent.av.R.color.notify_wording_text));
                            tip.setText("选中的QQ好友会收到通知");
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.tencent.av.R.id.leftText:
            case com.tencent.av.R.id.leftImage:
            case com.tencent.av.R.id.cab_left_box: {
                // Cancel discards the fields; init reloads the statics only if QQNotifyUtil has
                // not been initialised yet.
                QQNotifyUtil.init();
                finish();
                break;
            }
            case com.tencent.av.R.id.rightText:
            case com.tencent.av.R.id.rightImage: {
                // Done saves only after at least one row click; otherwise it closes without
                // setting a result.
                if (userChangedSelection) {
                    saveAndExit();
                } else {
                    finish();
                }
                break;
            }
            case com.tencent.nowod.R.id.header:
            case R.id.footer: {
                // The header and footer take the selection immediately, with no web round trip,
                // and the custom row's wording falls back to the default text.
                userChangedSelection = true;
                View old = contentLayout.getChildAt(selectedIndex);
                if (old != view) {
                    if (old != null) {
                        old.setSelected(false);
                    }
                    view.setSelected(true);
                    selectedIndex = contentLayout.indexOfChild(view);
                }
                if (wordingView != null) {
                    wordingView.setTextColor(getResources().getColor(com.tencent.av.R.color.notify_wording_text));
                    wordingView.setText("选中的QQ好友会收到通知");
                }
                break;
            }
            default:
                // Any other click counts as a change, even when the view is not a custom row.
                userChangedSelection = true;
                if (NOTIFY_CUSTOM.equals(view.getTag(com.tencent.av.R.id.notify_type))) {
                    // When offline, a toast is shown and the method returns with pendingIndex
                    // untouched.
                    if (!ChannelManager.getInstance().isNetworkAvailable()) {
                        UIUtil.showToast(com.tencent.av.R.string.network_failed2, false, 0);
                        return;
                    }
                    new ReportTask().setModule("qq_nowpush").setAction("part_view").send();

                    // The selection does not move yet; onActivityResult applies pendingIndex when
                    // the page returns RESULT_OK for request 101.
                    pendingIndex = contentLayout.indexOfChild(view);
                    String jumpUrl = (String) view.getTag(com.tencent.nowod.R.id.jump_url);
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", jumpUrl);
                    intent.putExtra("show_loading", true);
                    String selected = QQNotifyUtil.sSelectedUinJsonArray;
                    intent.putExtra(QQNotifyUtil.SELECTED_UINS_JSON_ARRAY, selected);
                    StartWebViewHelper.startWebViewForResult(this, intent, 101);
                }
                break;
        }
    }


    /**
     * The type comes from the selected row's tag, and a non-Integer tag falls back to NOTIFY_NONE.
     * With selectedIndex -1, no result is set and sNotifyType keeps its old value, yet saveNotify
     * still persists everything.
     */
    private void saveAndExit() {
        QQNotifyUtil.sSelectedUin = selectedUins;
        QQNotifyUtil.sSelectedWordingText = selectedWording;
        QQNotifyUtil.sSelectedCount = selectedCount;
        QQNotifyUtil.sSelectedUinJsonArray = selectedUinsJsonArray;

        View oldSelected = contentLayout.getChildAt(selectedIndex);
        if (oldSelected != null) {
            Intent intent = new Intent();
            Object type = oldSelected.getTag(com.tencent.av.R.id.notify_type);
            QQNotifyUtil.sNotifyType = type instanceof Integer ? (Integer) type : NOTIFY_NONE;
            setResult(RESULT_OK, intent);
        }
        QQNotifyUtil.saveNotify();
        finish();
    }


    private void loadPartConfig(final Runnable onFinish) {
        // 如果通知部分不显示，只恢复选中状态
        if (!Config.sIsShowPartNotify) {
            restoreSelection();
            return;
        }

        if (partConfigs == null) {
            // A one-entry default, parsed only the first time because partConfigs is static; if
            // parsing fails, the array stays null and no custom rows appear.
            String json = "[{\"name\":\"通知部分\",\"desc\":\"选中的QQ好友会收到通知\",\"jump\":\"https://now.example/mobile/friendselector/index.html?_bid=2441\"}]";
            try {
                partConfigs = new JSONArray(json);
            } catch (JSONException e) {
                LogUtil.e(logTag, "parse default failed");
            }
        }
        onFinish.run();
    }
}
