/*
 * Supplies rows for a wheel picker from a list of strings. Each row is a single-line, centred 16sp
 * TextView, 50dp tall, that ends with an ellipsis when the text is too long. getItem fills rows
 * with list entries in black and reuses a cached view when one is given. getEmptyItem builds a
 * blank row using the textColor field inherited from BaseWheelAdapter.
 */
package com.tencent.now.app.userinfomation.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.wheelview.BaseWheelAdapter;

import java.util.List;

/**
 * 属性列表 Adapter
 */

public class UserInfoEditWheelAdapter extends BaseWheelAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    private List<String> items;

    private final int defaultTextColor = -1;

    public UserInfoEditWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(
                                                    Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View cacheView, ViewGroup parent) {
        View ret = null;
        if (index >= 0 && index < getItemsCount()) {
            if (null == cacheView) {
                ret = new TextView(context);
            } else {
                ret = cacheView;
            }

            String itemName = items.get(index);
            if(null == itemName) {
                itemName = "";
            }
            ((TextView) ret).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, DeviceManager.dip2px(context, 50)));
            ((TextView) ret).setText(itemName);
            ((TextView) ret).setTextColor(Color.BLACK);
            ((TextView) ret).setGravity(Gravity.CENTER);
            ((TextView) ret).setTextSize(16);
            ((TextView) ret).setEllipsize(TextUtils.TruncateAt.END);
            ((TextView) ret).setLines(1);
        }

        return ret;
    }

    /**
     * Always builds a new TextView; cacheView is not used.
     */
    @Override
    public View getEmptyItem(View cacheView, ViewGroup parent) {
        View ret = null;
        ret = new TextView(context);
        ((TextView)ret).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                                                           .MATCH_PARENT, DeviceManager.dip2px(context, 50)));
        ((TextView) ret).setText("");
        ((TextView) ret).setTextColor(textColor);
        ((TextView) ret).setGravity(Gravity.CENTER);
        ((TextView) ret).setTextSize(16);
        ((TextView) ret).setEllipsize(TextUtils.TruncateAt.END);
        ((TextView) ret).setLines(1);

        return ret;
    }

    @Override
    public CharSequence getItemText(int i) {
        return items.get(i);
    }
}
