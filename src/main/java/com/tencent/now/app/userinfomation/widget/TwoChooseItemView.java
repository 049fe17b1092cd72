/*
 * Holds two ThreeLayeredIconView panels, left and right, from an inflated layout. It forwards
 * title, default drawable, default icon, icon URL and loading setters to the matching panel. A
 * click on either panel becomes IItemClickListener.onItemClick, with index 0 for left and 1 for
 * right. Listeners may be set at any time, because each click reads the field when it happens.
 */
package com.tencent.now.app.userinfomation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.nowod.R;

import java.util.List;

public class TwoChooseItemView extends LinearLayout {
    private ThreeLayeredIconView leftItem;
    private ThreeLayeredIconView rightItem;

    private IItemClickListener leftClickListener;
    private IItemClickListener rightClickListener;

    public TwoChooseItemView(Context context) {
        super(context);
        initView(context);
    }

    public TwoChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TwoChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setLeftItemClickListener(IItemClickListener listener) {
        leftClickListener = listener;
    }

    public void setLeftItemDefualtDrawable(Drawable drawable) {
        leftItem.setDefualtDrawable(drawable);
    }

    /**
     * The list is padded in place to three entries by ThreeLayeredIconView.setIconUrl.
     */
    public void setLeftItemIconUrl(List<String> url) {
        leftItem.setIconUrl(url);
    }

    public void setLeftTitle(String title) {
        leftItem.setTitle(title);
    }

    public void setRightItemClickListener(IItemClickListener listener) {
        rightClickListener = listener;
    }

    public void setRightItemDefualtDrawable(Drawable drawable) {
        rightItem.setDefualtDrawable(drawable);
    }

    public void setRightItemIconUrl(List<String> url) {
        rightItem.setIconUrl(url);
    }

    public void setRightItemDefalutIcon(@DrawableRes int iconRes) {
        rightItem.setDefaultIcon(iconRes);
    }

    public void setLeftItemDefalutIcon(@DrawableRes int iconRes) {
        leftItem.setDefaultIcon(iconRes);
    }

    public void setLeftLoadingStatus(boolean isLoading){leftItem.setShowLoadingStatus(isLoading);}

    public void setRightLoadingStatus(boolean isLoading){rightItem.setShowLoadingStatus(isLoading);}

    public void setRightTitle(String title) {
        rightItem.setTitle(title);
    }

    /**
     * Every setter in this class relies on both panel lookups finding a ThreeLayeredIconView in
     * the inflated layout.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_twochooseitem_view, this);

        leftItem = (ThreeLayeredIconView) findViewById(R.id.left_layout);
        rightItem = (ThreeLayeredIconView) findViewById(R.id.right_layout);
        leftItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (leftClickListener != null) {
                    leftClickListener.onItemClick(0);
                }
            }
        });
        rightItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onItemClick(1);
                }
            }
        });
    }

    public interface IItemClickListener {
        void onItemClick(int index);
    }
}
