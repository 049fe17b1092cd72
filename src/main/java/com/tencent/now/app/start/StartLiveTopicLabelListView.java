/*
 * Renders a list of topic strings as a horizontal row of single-line TextViews, rebuilt from
 * scratch on each setData call. The backgrounds, the colors and the add-topic listener are plain
 * fields that setData reads while it builds. The listener is read again at click time.
 */
package com.tencent.now.app.start;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The topic labels of a live or a video being published, in a row: each topic on its own background, and the
 * "+标签" item (add a topic) on the add-label background; tapping that item calls the add-topic listener.
 */
public class StartLiveTopicLabelListView extends LinearLayout {

    /**
     * An entry is the add item only when its text equals this string exactly; any other text is
     * styled as a topic.
     */
    private static final String ADD_TOPIC_LABEL = "+标签";

    private int itemResId;
    /**
     * Opaque white until a setter changes it. Colors and backgrounds apply only to items built by
     * a later setData.
     */
    private int itemTextColor = 0xFFFFFFFF;
    private int itemAddLabelResId;
    private int itemAddLabelTextColor = 0xFFFFFFFF;
    private IAddTopicClickListener addTopicClickListener;

    public StartLiveTopicLabelListView(Context context) {
        this(context, null);
    }

    public StartLiveTopicLabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemResId(int resId) {
        itemResId = resId;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void setItemAddLabelResId(int resId) {
        itemAddLabelResId = resId;
    }

    public void setItemAddLabelTextColor(int color) {
        itemAddLabelTextColor = color;
    }

    public void setAddTopicClickListener(IAddTopicClickListener listener) {
        addTopicClickListener = listener;
    }

    public void setData(List<String> topics) {
        // Old items are removed first, so a null list leaves the row empty rather than stale.
        removeAllViews();
        if (topics == null) {
            return;
        }
        // Six dp converted to pixels for this screen, for example 18 px at density 3. The value
        // serves as both the side padding and the gap after each item.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (String topic : topics) {
            boolean add = ADD_TOPIC_LABEL.equals(topic);
            TextView item = new TextView(getContext());
            item.setText(topic);
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setPadding(gap, 0, gap, 0);
            item.setTextColor(add ? itemAddLabelTextColor : itemTextColor);
            int bg = add ? itemAddLabelResId : itemResId;
            // A resource id of 0 means none was set, so the TextView keeps its default background.
            if (bg != 0) {
                item.setBackgroundResource(bg);
            }
            if (add) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time, so a listener set after setData still receives
                        // the tap.
                        if (addTopicClickListener != null) {
                            addTopicClickListener.onClicked();
                        }
                    }
                });
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = gap;
            addView(item, lp);
        }
    }

    public interface IAddTopicClickListener {
        void onClicked();
    }
}
