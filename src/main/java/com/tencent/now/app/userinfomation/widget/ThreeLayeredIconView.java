/*
 * Inflates a layout holding three icon image views, three circular image views, a title and a
 * loading progress bar. It exposes setters for the title text and the loading spinner. The default
 * drawable, default icon resource, shadow flag and icon URLs are kept in fields set by the setters
 * or by XML attributes.
 */
package com.tencent.now.app.userinfomation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * thress layered icon: | / | / |
 */

public class ThreeLayeredIconView extends LinearLayout {
    private Drawable defaultDrawable = null;
    private DisplayImageOptions displayOptions = null;

    private ImageView firstIconView;
    private ImageView secondIconView;
    private ImageView thirdIconView;
    private CircleImageView firstCircleView;
    private CircleImageView secondCircleView;
    private CircleImageView thirdCircleView;
    private TextView titleView;
    private ProgressBar loadingBar;

    private boolean showShadow = false;

    private List<String> iconUrls = new ArrayList<>();
    /**
     * Stays -1 until setDefaultIcon is called.
     */
    @DrawableRes private int defaultIconRes = -1;

    public ThreeLayeredIconView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ThreeLayeredIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ThreeLayeredIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void setDefualtDrawable(Drawable drawable) {
        defaultDrawable = drawable;
    }

    public void setDefaultIcon(@DrawableRes int iconRes) {
        defaultIconRes = iconRes;
    }

    /**
     * A null list is ignored and the previous list is kept. Otherwise the passed list itself is
     * stored and padded with empty strings to at least three entries, so one URL becomes [url, "",
     * ""]. The caller's list grows too, so it must be mutable.
     */
    public void setIconUrl(List<String> urls) {
        if (urls != null) {
            iconUrls = urls;
            while (iconUrls.size() < 3) {
                iconUrls.add("");
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setShowLoadingStatus(boolean isLoading){
        loadingBar.setVisibility(isLoading?VISIBLE:GONE);
    }

    /**
     * XML attributes are read only when attrs is given. That means code-created views keep
     * showShadow false, while XML views default it to true.
     */
    private void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by index: 0 is the shadow flag and 1 is the default drawable. The
            // TypedArray is recycled once both are read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThreeLayeredIconView);
            showShadow = ta.getBoolean(0, true);
            defaultDrawable = ta.getDrawable(1);
            ta.recycle();
        }

        // The layout is inflated into this view itself, which is why the findViewById lookups
        // below find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_three_layered_view, this);

        firstIconView = (ImageView) findViewById(R.id.first_icon_view);
        secondIconView = (ImageView) findViewById(R.id.second_icon_view);
        thirdIconView = (ImageView) findViewById(R.id.third_icon_view);
        firstCircleView = (CircleImageView) findViewById(R.id.first_icon_circle_view);
        secondCircleView = (CircleImageView) findViewById(R.id.second_icon_circle_view);
        thirdCircleView = (CircleImageView) findViewById(R.id.third_icon_circle_view);
        titleView = (TextView) findViewById(R.id.icon_title);
        loadingBar = (ProgressBar)findViewById(R.id.ltlv_loading_progressBar);
    }

}
