/*
 * Shows the load-more row's state as one hint text, plus a small spinner only while loading.
 * LiteLiveListView moves it between the four states with setState and reads it back with getState;
 * each hint setter reapplies the current state so new text shows at once.
 */
package com.tencent.now.app.common.widget.pullablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "load more" row at the bottom of a LiteLiveListView: a hint for each state and a spinner
 * while loading.
 */
public class LiteLiveListViewFooter extends LinearLayout {
    /**
     * The states setState takes; any other value shows the normal hint.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    private final TextView hintView;
    private final ProgressBar progressBar;
    private String normalHint = "上拉加载更多";
    private String readyHint = "松开加载更多";
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private int state = STATE_NORMAL;

    public LiteLiveListViewFooter(Context context) {
        this(context, null);
    }

    public LiteLiveListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp of vertical padding, 36 px at density 3; half of it spaces the hint from the
        // spinner.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(0xFF999999);
        hintView.setPadding(padding / 2, 0, 0, 0);
        addView(hintView);
        // The hint fields are already set by their initializers, so the row starts with the normal
        // hint.
        setState(STATE_NORMAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a ListView still lays out a GONE row: hidden, the footer takes no room
        super.onMeasure(widthMeasureSpec, getVisibility() == GONE ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /**
     * The hints shown before the pull, when releasing would load, and while loading.
     */
    public void setHint(String normal, String ready, String loading) {
        normalHint = normal;
        readyHint = ready;
        loadingHint = loading;
        // Reapplying the stored state shows the new text without changing the state.
        setState(state);
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        setState(state);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Visibility is set before the text in every state, so leaving STATE_LOADING hides the
        // spinner.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                hintView.setText(readyHint);
                break;
            case STATE_LOADING:
                hintView.setText(loadingHint);
                break;
            case STATE_NO_MORE:
                hintView.setText(noMoreHint);
                break;
            default:
                hintView.setText(normalHint);
                break;
        }
    }
}
