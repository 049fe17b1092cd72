/*
 * Builds full-screen pages for a ViewPager from a list of media items, one page per item. Images
 * become a zoomable view. Videos become the same zoomable view with a centred play icon on top.
 * Both are filled by the picker's pager loader at screen size, and taps on the photo or the play
 * icon go to one OnPhotoClickListener. The page object the pager tracks is the view itself.
 */
package com.webank.mbank.baseui.imagepicker.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.webank.mbank.baseui.imagepicker.ImageLoader;
import com.webank.mbank.baseui.imagepicker.ImagePicker;
import com.webank.mbank.baseui.imagepicker.model.ImageItem;
import com.webank.mbank.baseui.photoview.ZoomImageAttacher;
import com.webank.mbank.baseui.photoview.ZoomImageView;
import com.webank.mbank.imagepicker.R;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {
    /**
     * Own copy of the items; a null or empty list leaves the pager with no pages.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    private OnPhotoClickListener listener;
    private int width;
    private int height;
    private ImagePicker imagePicker;
    private Context context;

    /**
     * Context and picker are both required; either one being null throws IllegalArgumentException
     * before any use.
     */
    public PreviewPagerAdapter(Context context, ArrayList<ImageItem> items, ImagePicker imagePicker) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.context = context;
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null.");
        }

        // Screen size in pixels is read once here, so every page loads at the size the screen had
        // when the adapter was built.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        this.imagePicker = imagePicker;
        if (imagePicker == null) {
            throw new IllegalArgumentException("mImagePicker cannot be null.");
        }
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes that page's
        // addView.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        final ImageItem item = items.get(position);
        // An item that is neither image nor video gets no view added, and null is returned as its
        // page.
        if (item.isImage()) {
            ZoomImageView photoView = new ZoomImageView(context);
            view = photoView;
            ImageLoader pagerLoader = imagePicker.getPagerLoader();
            pagerLoader.load(context, item, photoView, width, height);

            // Taps outside the photo are ignored; taps on it report the item and the tapped view.
            photoView.setOnPhotoTapListener(new ZoomImageAttacher.OnPhotoTapListener() {
                @Override
                public void onOutsidePhotoTap() {}

                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    if (listener != null) listener.onPhotoClick(item, view);
                }
            });
            container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if (item.isVideo()) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            ZoomImageView photoView = new ZoomImageView(context);
            ImageLoader pagerLoader = imagePicker.getPagerLoader();
            pagerLoader.load(context, item, photoView, width, height);
            // The zoomable view fills the wrapper, and the play icon, added after it, draws on top
            // at the centre.
            relativeLayout.addView(photoView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            ImageView play = new ImageView(context);
            play.setImageResource(R.drawable.imgpr_icon_play);
            play.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeLayout.addView(play, centerParams);

            // For videos only the play icon reports clicks; the preview beneath gets no tap
            // listener.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onPhotoClick(item, view);
                }
            });

            container.addView(relativeLayout);
            view = relativeLayout;
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check against the page key from instantiateItem, which is the page view itself.
        return view == object;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(ImageItem item, View view);
    }
}
