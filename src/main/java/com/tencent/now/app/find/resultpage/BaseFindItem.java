/*
 * Base row view for the search result list, with a shared image-loading setup and a switch that
 * hides the result view and shows a placeholder.
 */
package com.tencent.now.app.find.resultpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.av.R;

public class BaseFindItem extends LinearLayout {
    protected View resultView;
    protected View placeholderView;
    /**
     * Shared by every item, it caches images in memory and on disk and decodes them as RGB_565
     * (two bytes per pixel, no alpha), falling back to the default head image for an empty URI or
     * a failed load.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.default_head_img).showImageOnFail(R.drawable.default_head_img).build();

    public BaseFindItem(Context context)
    {
        super(context);
    }

    public void setParams(BaseFindInfo info)
    {
        throw new RuntimeException("Stub!");
    }

    /**
     * When result is true, hides resultView and shows placeholderView, each only if it has been
     * set; when it is false, both views stay as they are.
     */
    public void showResult(boolean result)
    {
        if (!result)
            return;
        if(resultView != null) {
            resultView.setVisibility(View.GONE);
        }

        if(placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }

    }
}
