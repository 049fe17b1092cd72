package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nowod.R;

/**
 * A list row of one's own page: title, sub title, a summary on the right, a number red point, a
 * plain red point and the "more" arrow. Subclasses give their own layout in initView. A layout
 * gives the title through the rpliTitle attribute.
 */
public class RedPointListItemView extends LinearLayout
{
    public TextView titleText;
    public TextView subTitleView;
    public TextView summaryText;
    public TextView redPointNumber;
    public TextView redPointDot;
    public ImageView moreIcon;

    public RedPointListItemView(Context context)
    {
        super(context);
        initView();
    }

    public RedPointListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
        readTitle(context, attrs);
    }

    public RedPointListItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
        readTitle(context, attrs);
    }

    private void readTitle(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RedPointListItemView);
        String title = a.getString(R.styleable.RedPointListItemView_rpliTitle);
        if (title != null)
        {
            titleText.setText(title);
        }
        a.recycle();
    }

    public void initView()
    {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.layout_red_point_list_item, this);
        titleText = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.subTitle);
        summaryText = (TextView) findViewById(R.id.summary);
        redPointNumber = (TextView) findViewById(R.id.string_red_point);
        redPointDot = (TextView) findViewById(R.id.normal_red_point);
        moreIcon = (ImageView) findViewById(R.id.more);
    }
}
