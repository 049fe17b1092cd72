/*
 * Loads a picker item's local file into an ImageView with Glide, picking the load options by the
 * type given at construction.
 */
package com.webank.mbank.ccs;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.webank.mbank.baseui.imagepicker.ImageLoader;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;

import java.io.File;

/**
 * <p>描述：图片加载器（Glide）</p>
 */
public class GlideImageLoader implements ImageLoader {

    private int type;

    public GlideImageLoader(int type) {
        this.type = type;
    }

    @Override
    public void load(Context context, ImageItem item, ImageView view, int viewWidth, int viewHeight) {

        if (type == 1) {// type为1时使用另一种加载选项
            // Decoded as a bitmap with no crop applied; any other type centre-crops the image to
            // fill the view.
            Glide.with(context).load(new File(item.getPath())).asBitmap().into(view);

        } else {
            Glide.with(context).load(new File(item.getPath())).centerCrop().into(view);
        }

    }
}
