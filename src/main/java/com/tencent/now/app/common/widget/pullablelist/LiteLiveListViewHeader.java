/*
 * Builds a pull-to-refresh row whose laid-out height is its layout params' height, while its
 * content is measured at full size and kept at the row's bottom edge. Callers grow the row with
 * setVisibleHeight as the user pulls and switch the hint, spinner and time line with setState. The
 * row starts 0 high, and the time line shows the clock time of the last entry into STATE_DONE.
 */
package com.tencent.now.app.common.widget.pullablelist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.nowod.R;

/**
 * The "pull to refresh" row at the top of a pullable list: shown only as tall as it is pulled
 * (visible height), with a hint for each state, a spinner while refreshing and a time line.
 */
public class LiteLiveListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final FrameLayout content;
    private final TextView hintView;
    private final TextView timeView;
    private final ProgressBar progressBar;
    /**
     * -1 matches no state, so the constructor's setState(STATE_NORMAL) is not skipped by the
     * equality check.
     */
    private int state = -1;

    public LiteLiveListViewHeader(Context context) {
        super(context);
        // Bottom gravity keeps the content against the lower edge, so a partly pulled row shows
        // the hint and clips the top padding.
        setGravity(Gravity.BOTTOM);
        content = new FrameLayout(context);
        content.setId(R.id.xlistview_header_content);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(0, padding, 0, padding);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        column.addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(0xFF999999);
        column.addView(hintView);
        timeView = new TextView(context);
        timeView.setTextColor(0xFFBBBBBB);
        column.addView(timeView);
        content.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 0 high at rest; setVisibleHeight changes this same params object.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // A repeated state does nothing, so the time is stamped only on entering STATE_DONE.
        if (state == this.state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_READY:
                hintView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                hintView.setText("正在刷新...");
                break;
            case STATE_DONE:
                hintView.setText("刷新完成");
                // 24-hour HH:mm form of the current time.
                timeView.setText(android.text.format.DateFormat.format("HH:mm", System.currentTimeMillis()));
                break;
            default:
                hintView.setText("下拉刷新");
                break;
        }
    }

    public void setTimeContainerVisible(boolean visible) {
        timeView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A ListView measures height 0 as wrap content: the row is its visible height (none at rest), its content whole. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the content at its natural height with no limit, then reports only the visible
        // height: a row pulled to 40 px whose content needs 90 px is laid out 40 px high.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), getVisibleHeight());
    }

    public void setVisibleHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        // Negative heights are clamped to 0, the collapsed row.
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Needs the layout params the constructor sets; the value is the pixels the row shows.
        return getLayoutParams().height;
    }
}
