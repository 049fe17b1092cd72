package com.tencent.biz.qqstory.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of a list that loads more: a spinner and a line of text, shown while more items load.
 */
public class LoadMoreLayout extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(loading ? "正在加载…" : "");
    }
}
