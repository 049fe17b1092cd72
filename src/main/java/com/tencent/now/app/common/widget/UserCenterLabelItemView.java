/*
 * Builds a horizontal row in code: a title read from the layout attribute, a weighted label
 * container that takes the leftover width, a fixed arrow image and a check box that starts GONE.
 * Labels are rebuilt as one TextView each whenever they are set. The checked flag is kept apart
 * from the box's image, so it can be read back or flipped.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile row that shows a list of labels (personal or interest tags), the "more" indicator and
 * an optional check box (used where rows are picked, e.g. the QQ profile sync). A layout gives the
 * row's title through the ucliTitle attribute.
 */
public class UserCenterLabelItemView extends LinearLayout
{
    public TextView titleView;
    public ImageView indicatorView;
    private LinearLayout labelsView;
    private ImageView checkBox;
    private boolean checked;
    private ArrayList<String> labels;

    public UserCenterLabelItemView(Context context)
    {
        this(context, null);
    }

    public UserCenterLabelItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The TypedArray must be recycled after reading; the title is null when the attribute is
        // absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserCenterLabelItemView);
        titleView.setText(a.getString(R.styleable.UserCenterLabelItemView_ucliTitle));
        a.recycle();
        labelsView = new LinearLayout(context);
        labelsView.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 lets the labels fill whatever the title, arrow and check box
        // leave.
        addView(labelsView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        indicatorView = new ImageView(context);
        indicatorView.setImageResource(R.drawable.fans_arrow);
        addView(indicatorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = new ImageView(context);
        checkBox.setVisibility(GONE);
        addView(checkBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One text per label; null or empty clears the row.
     */
    public void setLabels(List<String> labels)
    {
        labelsView.removeAllViews();
        // A copy is kept, so later changes to the caller's list alter neither getLabels nor the
        // shown texts. An empty list leaves an empty copy rather than null.
        this.labels = labels == null ? null : new ArrayList<String>(labels);
        if (labels == null)
            return;
        for (String label : labels)
        {
            TextView text = new TextView(getContext());
            text.setText(label);
            // Right padding, in raw pixels, separates neighbouring labels.
            text.setPadding(0, 0, 16, 0);
            labelsView.addView(text);
        }
    }

    public ArrayList<String> getLabels()
    {
        // Hands out the stored copy itself, not a new one.
        return labels;
    }

    public void setCheckBox(boolean show, boolean checked)
    {
        // The image and flag are updated even when the box is hidden, so showing it later displays
        // the current state.
        checkBox.setVisibility(show ? VISIBLE : GONE);
        this.checked = checked;
        checkBox.setImageResource(checked ? R.drawable.checkbox_checked : R.drawable.checkbox_uncheck);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void toggleCheck()
    {
        // Keeps the box's present visibility and only inverts the checked state.
        setCheckBox(checkBox.getVisibility() == VISIBLE, !checked);
    }
}
