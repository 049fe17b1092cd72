/*
 * Builds a horizontal row of child views in code, left to right: title, content, extra text, right
 * text, "more" indicator and check box. The title comes from the layout attribute at construction,
 * and callers fill the public text views directly. The checked flag lives in a field and is
 * mirrored into the check box image by setCheckBox, which toggleCheck reuses.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nowod.R;

/**
 * One row of a profile list: title, content, an optional extra text, a right text, the "more"
 * indicator and an optional check box (used where rows are picked, e.g. the QQ profile sync). A
 * layout gives the title through the cliTitle attribute.
 */
public class CommonListItemView extends LinearLayout
{
    public TextView titleView;
    public TextView contentText;
    public TextView extraText;
    public TextView rightText;
    public ImageView indicatorView;
    private ImageView checkBox;
    private boolean checked;

    public CommonListItemView(Context context)
    {
        this(context, null);
    }

    public CommonListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An absent cliTitle gives null, which leaves the title empty. The array is recycled right
        // after this single read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonListItemView);
        titleView.setText(a.getString(R.styleable.CommonListItemView_cliTitle));
        a.recycle();
        contentText = new TextView(context);
        contentText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the content take all the space the other children leave. With
        // its end gravity, its text sits next to the views after it.
        addView(contentText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        extraText = new TextView(context);
        extraText.setVisibility(GONE);
        addView(extraText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightText = new TextView(context);
        addView(rightText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        indicatorView = new ImageView(context);
        // The id lets the indicator be found with findViewById(R.id.more).
        indicatorView.setId(R.id.more);
        indicatorView.setImageResource(R.drawable.fans_arrow);
        addView(indicatorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = new ImageView(context);
        checkBox.setVisibility(GONE);
        addView(checkBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a view on the right, before the indicator.
     */
    public void addRightView(View view, LayoutParams params)
    {
        // Inserting at the indicator's current index pushes the indicator right. Added views
        // therefore land after rightText and after any views added earlier, but before the
        // indicator and the check box.
        addView(view, indexOfChild(indicatorView), params);
    }

    public void setCheckBox(boolean show, boolean checked)
    {
        checkBox.setVisibility(show ? VISIBLE : GONE);
        this.checked = checked;
        // The image is set even while the box is hidden, so showing it later displays the current
        // state.
        checkBox.setImageResource(checked ? R.drawable.checkbox_checked : R.drawable.checkbox_uncheck);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void toggleCheck()
    {
        // Keeps the current visibility and flips only the flag and the image.
        setCheckBox(checkBox.getVisibility() == VISIBLE, !checked);
    }
}
