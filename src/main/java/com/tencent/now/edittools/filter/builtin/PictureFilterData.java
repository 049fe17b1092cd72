/*
 * Filter page that shows an image supplied by the caller. The data object holds an ImageProvider.
 * Its static page item builds its view in code as a full-size ImageView inside a RelativeLayout,
 * and on every bind it hands that ImageView to the provider to fill.
 */
package com.tencent.now.edittools.filter.builtin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPageItem;

public class PictureFilterData extends FilterData {
    /**
     * Chosen once at construction and used on every bind of any item showing this data.
     */
    private final ImageProvider imageProvider;

    public PictureFilterData(String title, int page, @NonNull ImageProvider imageProvider) {
        super(title, page);
        this.imageProvider = imageProvider;
    }

    @NonNull
    @Override
    public Class<? extends FilterPageItem> getPageItemClass() {
        return PictureFilterItem.class;
    }

    @NonNull
    @Override
    public FilterPageItem createPageItem(@NonNull Context context, ViewGroup parent) {
        return new PictureFilterItem(context, parent);
    }

    /**
     * The callback is given the page's ImageView and is expected to set its content on each bind.
     */
    public interface ImageProvider {
        void provideImage(ImageView imageView);
    }

    /**
     * Static, with a private constructor. Only the enclosing class's createPageItem can create it,
     * and it needs no outer instance.
     */
    public static class PictureFilterItem extends FilterPageItem<PictureFilterData> {

        ImageView imageView;

        private PictureFilterItem(@NonNull Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public View createView(@NonNull Context context, ViewGroup parent) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ));
            // The field is assigned only here, so bind relies on createView having run before it.
            imageView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(params);
            relativeLayout.addView(imageView);
            return relativeLayout;
        }

        @Override
        public void bind(PictureFilterData data, int page) {
            super.bind(data, page);
            // Expects non-null data. The provider is asked again on every bind, so a recycled item
            // gets the current page's image.
            data.imageProvider.provideImage(imageView);
        }
    }
}
