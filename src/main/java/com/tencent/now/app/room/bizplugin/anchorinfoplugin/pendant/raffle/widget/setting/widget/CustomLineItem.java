/*
 * Shows a description text and a content text side by side in one row inflated into this frame,
 * with both texts settable from XML attributes or at runtime and the content text clickable.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.room.R;

/**
 * 带文字描述的线条
 */
public class CustomLineItem extends FrameLayout{
    private String description;
    private String content;
    private View rootView;
    private TextView descriptionView;
    private TextView contentView;

    public CustomLineItem(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the row layout and reads the description and content
     * attributes, so inflating from XML is the path that builds the row.
     */
    public CustomLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_raffle_line_item, this,
                true);
        TypedArray a  = context.obtainStyledAttributes(attrs, R.styleable.CustomLineItem);
        description = a.getString(R.styleable.CustomLineItem_description);
        content = a.getString(R.styleable.CustomLineItem_content);
        // The TypedArray is recycled as soon as both strings are copied out, since it must not be
        // used after recycle.
        a.recycle();
    }

    public CustomLineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        descriptionView = (TextView) findViewById(R.id.tv_left_descri);
        contentView = (TextView) findViewById(R.id.tv_right_content);
        // Attribute text is applied here, after inflation finishes, because the views are looked
        // up only now; a missing or empty attribute leaves the layout's own text.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setClick(OnClickListener onClickListener) {
        contentView.setOnClickListener(onClickListener);
    }

    public void setDescritionText(CharSequence text) {
        descriptionView.setText(text);
    }

    public void setContentText(CharSequence text){
        contentView.setText(text);
    }

    public String getContentText() {
        return contentView.getText().toString();
    }
}
