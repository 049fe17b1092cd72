/*
 * One row of fans group description text. The constructor chain inflates the row layout into this
 * view and resolves the desc_text XML attribute to a string, and onFinishInflate writes that
 * string into the fans_desc TextView.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.room.R;

public class FansGroupDescLineItem extends FrameLayout {

    String descText;

    public FansGroupDescLineItem(Context context) {
        this(context, null);
    }

    public FansGroupDescLineItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansGroupDescLineItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context)
                .inflate(R.layout.fansgroup_desc_line_item, this, true);
        // desc_text must name a string resource; without it the id read below is 0 and getString
        // throws Resources.NotFoundException.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FansGroupDescLineItem);
        descText = context.getString(typedArray.getResourceId(R.styleable.FansGroupDescLineItem_desc_text, 0));
        typedArray.recycle();
    }

    /**
     * The framework calls this only when the view is inflated from XML, so a row built in code
     * never shows descText.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        TextView view = (TextView) findViewById(R.id.fans_desc);
        view.setText(descText);
    }
}
