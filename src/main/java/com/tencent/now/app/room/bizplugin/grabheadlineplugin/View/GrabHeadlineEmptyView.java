/*
 * Shown when there is no headline yet: a column of close, rules, a line telling the cost of a
 * first headline, and a join button. bindData picks the anchor or audience wording, fills in the
 * coin amount and hides join for the anchor.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.room.R;

/**
 * 抢头条详情: no headline yet. Tells what a first headline costs; a viewer may join (the anchor
 * only reads it).
 */
public class GrabHeadlineEmptyView extends LinearLayout {
    private final TextView closeView;
    private final TextView helpView;
    private final TextView coinView;
    private final TextView joinView;

    public GrabHeadlineEmptyView(Context context) {
        this(context, null);
    }

    public GrabHeadlineEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        closeView = addText(context.getString(R.string.grab_headline_close));
        helpView = addText(context.getString(R.string.grab_headline_rule));
        // Left empty until bindData supplies the wording and the amount.
        coinView = addText("");
        joinView = addText(context.getString(R.string.grab_headline_join));
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFF222222);
        addView(view);
        return view;
    }

    public void setOnJoinClickListener(OnClickListener listener) {
        joinView.setOnClickListener(listener);
    }

    public void setOnHelpClickListener(OnClickListener listener) {
        helpView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void bindData(boolean isAnchor, long coin) {
        // coin is the single format argument; e.g. 100 fills the placeholder of whichever string,
        // anchor or audience, is picked.
        coinView.setText(getContext().getString(isAnchor ? R.string.grab_headline_empty_anchor : R.string.grab_headline_empty_user, coin));
        joinView.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
    }
}
