/*
 * Inflates a layout holding one ImageView and exposes that view, so callers load the
 * special-driving image into it themselves. The static getImageOptions supplies the image loader
 * options to use for that load.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.noble.R;

/**
 * 贵族特漂显示控件
 */
public class NobleSpecialDrivingView extends LinearLayout implements ThreadCenter.HandlerKeyable {

    private ImageView drivingImage;

    public NobleSpecialDrivingView(Context context) {
        super(context);
        initView(context);
    }

    public NobleSpecialDrivingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public NobleSpecialDrivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_noble_special_driving_view, this, true);
        drivingImage = findViewById(R.id.special_driving_img);
    }

    public ImageView getDrivingImageView() {
        return drivingImage;
    }

    /**
     * Builds new options on each call. Images are cached in memory and on disk, decoded as RGB_565
     * (2 bytes per pixel instead of 4), downsampled by a whole-number factor, and loaded after a 1
     * ms delay; the view keeps its old image while the new one loads.
     */
    public static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .delayBeforeLoading(1)
                .build();
    }
}
