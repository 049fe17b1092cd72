/*
 * Runs the search screen: an edit box drives a delayed search that swaps a guide fragment for a
 * result fragment, and keywords committed from the box or the result page are recorded in the
 * shared HistoryDataModel component. Each text change cancels the pending searchRunnable and posts
 * it again 200 ms later under this activity's ThreadCenter key, so only the last edit in that
 * window searches. Clearing the text resets the result page and shows the guide again. initViews
 * in onCreate creates guidePage, resultPage and keywordEdit, which every later callback relies on;
 * onDestroy drops the fragments, clears posted tasks and has the history written to disk.
 */
package com.tencent.now.app.find;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.FragmentSwitcher;
import com.tencent.misc.utils.MemoryLeakUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.EditTextWithClear;
import com.tencent.now.app.find.guidepage.GuidePageFragment;
import com.tencent.now.app.find.guidepage.datamodel.HistoryDataModel;
import com.tencent.now.app.find.resultpage.ResultPageFragment;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class NewLiteFindActivity extends AppActivity implements TextWatcher, TextView.OnEditorActionListener, ThreadCenter
        .HandlerKeyable {
    private GuidePageFragment guidePage;
    private ResultPageFragment resultPage;

    private FragmentSwitcher fragmentSwitcher = new FragmentSwitcher();
    private EditTextWithClear keywordEdit;
    private String keyword;
    private Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the views is logged and swallowed, so the activity stays
        // open with only the fields assigned before the failure.
        try {
            initViews();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        // release nulls resultPage, and clear on the next line then drops any pending
        // searchRunnable, which would otherwise call resultPage.search. Both run on the UI thread,
        // so no posted task can run between them.
        release();

        ThreadCenter.clear(this);

        MemoryLeakUtil.fix_SemClipboardManagerLeak(keywordEdit);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is applied after super.finish, so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_stay, com.tencent.nowod.R.anim.activity_short_popup_out);
    }

    @Override
    public void onBackPressed() {
        if (keywordEdit != null) {
            UIUtil.hideSoftInput(getApplicationContext(), keywordEdit.getWindowToken());
        }
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence keywordTxt, int start, int before, int count) {

        // A trailing newline commits the keyword. All newlines are stripped and the text is
        // written back, which calls onTextChanged again with the clean text. For example "abc\n"
        // becomes "abc", the cursor moves to position 3, and "abc" is saved to history.
        String text = keywordTxt.toString();
        if (text.endsWith("\n")) { // 过滤尾部的换行符
            this.keyword = text.replaceAll("\n", "");
            keywordEdit.setText(this.keyword);
            keywordEdit.setSelection(keyword.length());
            AppRuntime.getComponent(HistoryDataModel.class).saveHistoryLable(this.keyword);
            UIUtil.hideSoftInput(getApplicationContext(), keywordEdit.getWindowToken());
        } else if (text.endsWith(" ")) {
            // 过滤尾部空格，不触发搜索
            return;
        } else {
            this.keyword = text;
        }
        // The older pending search is removed before any new one is posted, so an outdated keyword
        // never searches after a newer edit. An edit ending in a space returns before this point,
        // so typing "ab " keeps the search for "ab" scheduled.
        ThreadCenter.removeUITask(this, searchRunnable);
        // This tests the raw text, not the keyword field, so an empty box always resets to the
        // guide page.
        if (!TextUtils.isEmpty(keywordTxt)) {
            ThreadCenter.postDelayedUITask(this, searchRunnable, 200);
        } else {
            resetResultPage();
            fragmentSwitcher.showFragment(guidePage);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // IME search only hides the keyboard, because the text watcher already schedules the
        // search. Unlike send, done or Enter, it does not save to history.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            UIUtil.hideSoftInput(getApplicationContext(), keywordEdit.getWindowToken());
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event !=
                null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

            // This saves the box's full current text; saveHistoryLable trims it and ignores it if
            // blank.
            AppRuntime.getComponent(HistoryDataModel.class).saveHistoryLable(v.getText().toString());
            UIUtil.hideSoftInput(getApplicationContext(), keywordEdit.getWindowToken());
            return true;
        }
        return false;
    }

    private void initViews() {

        setContentView(com.tencent.nowod.R.layout.activity_layout_new_lite_find_page);
        getWindow().setBackgroundDrawableResource(com.tencent.av.R.color.white);

        keywordEdit = (EditTextWithClear) findViewById(com.tencent.nowod.R.id.litefindkeyword);
        // The activity is both the text watcher and the editor-action listener, so typing and IME
        // keys go through the two methods above.
        keywordEdit.addTextChangedListener(this);
        keywordEdit.setOnEditorActionListener(this);
        cancelButton = (Button) findViewById(com.tencent.av.R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIUtil.hideSoftInput(getApplicationContext(), keywordEdit.getWindowToken());
                finish();
            }
        });

        guidePage = new GuidePageFragment();
        resultPage = new ResultPageFragment();
        // The switcher must be initialized with the container and fragment manager before any
        // showFragment call.
        fragmentSwitcher.init(com.tencent.nowod.R.id.page_container, getSupportFragmentManager());
        fragmentSwitcher.showFragment(guidePage);

        // Keywords picked on the result page go into history, and touches there hide the keyboard.
        resultPage.setOnStatusListener(new ResultPageFragment.OnStatusListener() {
            @Override
            public void onKeywordSelected(String keyword) {

                if (!TextUtils.isEmpty(keyword)) {
                    AppRuntime.getComponent(HistoryDataModel.class).saveHistoryLable(keyword);
                }
            }

            @Override
            public void onTouched() {

                if (keywordEdit != null) {
                    UIUtil.hideSoftInput(getApplicationContext(), keywordEdit.getWindowToken());
                }
            }
        });

        // One search view event is reported each time the views are built.
        new ReportTask().setModule("search").setAction("view")
                        .send();
    }

    /**
     * Besides removing both fragments, this triggers HistoryDataModel.onDestroy, which writes the
     * history list to its file and clears that model's posted tasks.
     */
    private void release() {

        fragmentSwitcher.removeAll();
        guidePage = null;
        resultPage = null;
        AppRuntime.getComponent(HistoryDataModel.class).onDestroy();
    }

    /**
     * The keyword field is read when the task runs, not when it is posted, so the latest stored
     * keyword is searched.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {

            if (!TextUtils.isEmpty(keyword)) {
                performSearch(keyword);
            }
        }
    };

    private void performSearch(String keyword) {

        resultPage.search(keyword);
        fragmentSwitcher.showFragment(resultPage);
    }

    /**
     * setText fires onTextChanged, which schedules the search in 200 ms. The history save is
     * posted at 500 ms, so it follows the search, and it is cancelled if the activity is destroyed
     * first.
     */
    public void setSearchText(final String text) {

        keywordEdit.setText(text);
        keywordEdit.setSelection(text.length());

        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {

                AppRuntime.getComponent(HistoryDataModel.class).saveHistoryLable(text);
            }

        }, 500);
    }

    private void resetResultPage() {

        resultPage.reset();
    }
}
