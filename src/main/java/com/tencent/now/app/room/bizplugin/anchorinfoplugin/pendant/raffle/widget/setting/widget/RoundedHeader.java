/*
 * Builds a dialog header row with a title and optional left and right icons taken from XML
 * attributes, and exposes click listeners for the two icons.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.room.R;

/**
 * 圆角对话框顶部栏
 */
public class RoundedHeader extends FrameLayout {
    private String title;
    private int leftResId;
    private int rightResId;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView titleView;

    public RoundedHeader(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the header layout and reads the attributes; a resource id
     * defaults to 0 when its attribute is absent.
     */
    public RoundedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.round_header_dialog, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedHeader);
        title = a.getString(R.styleable.RoundedHeader_title);
        leftResId = a.getResourceId(R.styleable.RoundedHeader_left_res, 0);
        rightResId = a.getResourceId(R.styleable.RoundedHeader_right_res, 0);
        a.recycle();
    }

    public RoundedHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Attributes are applied once the views are found after inflation; an empty title leaves
        // the layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // A 0 id means no icon was given, so the image view keeps whatever the layout set.
        if (leftResId != 0) {
            leftImage.setImageResource(leftResId);
        }

        if (rightResId != 0) {
            rightImage.setImageResource(rightResId);
        }
    }

    /**
     * Clicks go to the image views themselves, so a listener on the left icon reacts only to taps
     * on that icon.
     */
    public void setLeftClickListener(OnClickListener OnClickListener) {
        leftImage.setOnClickListener(OnClickListener);
    }

    public void setRightClickListener(OnClickListener OnClickListener) {
        rightImage.setOnClickListener(OnClickListener);
    }
}
