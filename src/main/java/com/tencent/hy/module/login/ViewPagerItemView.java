/*
 * ViewPagerItemView is a frame layout page that inflates an image item layout and shows one
 * drawable resource set through setData.
 */
package com.tencent.hy.module.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.nowod.R;

public class ViewPagerItemView extends FrameLayout {
    ImageView imageView;
    int imageResId;

    public ViewPagerItemView(Context context) {
        super(context);
        initView();
    }

    public ViewPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so its layout parameters are not applied from this frame before
        // addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.login_viewpage_item, null);
        this.imageView = (ImageView) view.findViewById(R.id.album_imgview);
        addView(view);
    }

    /**
     * Keeps the resource id in imageResId and shows that drawable.
     */
    public void setData(int imageId) {
        this.imageResId = imageId;
        this.imageView.setImageResource(imageId);
    }
}
