/*
 * Builds a settings row that subclasses can give their own layout and hook into after inflation.
 * The title lives in the item_text_view of the inflated layout, and every read or write looks it
 * up again with findViewById.
 */
package com.tencent.now.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.misc.R;

/**
 * 设置列表每一项（基类）: inflates its layout, then onViewsReady and setupListener; a tap hands the
 * item to the listener. checked is the state toggle subclasses keep. A layout gives the title
 * through the sivTitle attribute.
 */
public class SettingItemView extends LinearLayout {

    public boolean checked;

    /**
     * Public, and also set by setItemClickAction. While it is null, taps do nothing.
     */
    public OnSettingItemClickListener clickListener;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These hooks run from inside the constructor chain. In a subclass they therefore run
        // before that subclass's own field initializers and constructor body, so an override must
        // not rely on those fields.
        inflateLayout(context);
        onViewsReady();
        setupListener();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        String title = a.getString(R.styleable.SettingItemView_sivTitle);
        // If the attribute is missing, the row keeps whatever text the layout itself gives.
        if (title != null) {
            setItemText(title);
        }
        // The TypedArray is recycled once read and must not be used after this.
        a.recycle();
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item_view, this);
    }

    protected void onViewsReady() {
    }

    protected void setupListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClicked(SettingItemView.this);
                }
            }
        });
    }

    public void setItemText(String text) {
        // If an overridden inflateLayout has no item_text_view, this does nothing and getItemText
        // returns null.
        TextView title = (TextView) findViewById(R.id.item_text_view);
        if (title != null) {
            title.setText(text);
        }
    }

    public String getItemText() {
        TextView title = (TextView) findViewById(R.id.item_text_view);
        return title == null ? null : title.getText().toString();
    }

    public void setItemClickAction(OnSettingItemClickListener l) {
        clickListener = l;
    }

    public interface OnSettingItemClickListener {
        void onItemClicked(SettingItemView view);
    }
}
