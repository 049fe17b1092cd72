/*
 * Describes one built-in video effect filter, with its title, sort order, image resource and
 * effect type, and supplies the pager page that shows it. The adapter asks getPageItemClass for a
 * recycling key and createPageItem for a new page. VideoEffectsPageItem then shows the image and
 * title on bind and hides them on reset.
 */
package com.tencent.now.edittools.filter.builtin.videoeffects;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPageItem;

public class VideoEffectsFilterData extends FilterData {
    public final int imageResId;
    final int effectType;

    public VideoEffectsFilterData(String title, int sortOrder, int imageResId, int effectType) {
        super(title, sortOrder);
        this.imageResId = imageResId;
        this.effectType = effectType;
    }

    @Override
    @NonNull
    public Class<? extends FilterPageItem> getPageItemClass() {
        // The returned class must equal the runtime class that createPageItem builds, because the
        // adapter pools pages by getClass() and fetches them by this key; if the two differ, pages
        // are never reused.
        return VideoEffectsPageItem.class;
    }

    @Override
    @NonNull
    public FilterPageItem createPageItem(@NonNull Context context, ViewGroup parent) {
        return new VideoEffectsPageItem(context, parent);
    }

    public int getEffectType() {
        return effectType;
    }

    /**
     * Being an inner class, each page keeps a reference to the VideoEffectsFilterData that created
     * it, which may not be the data later bound to it.
     */
    class VideoEffectsPageItem extends FilterPageItem<VideoEffectsFilterData> {
        final TextView textView;
        final ImageView imageView;

        /**
         * The superclass constructor has already called createView, so itemView exists here;
         * textView and imageView are still null while createView runs.
         */
        VideoEffectsPageItem(@NonNull Context context, ViewGroup parent) {
            super(context, parent);
            textView = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public View createView(@NonNull Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the adapter adds itemView to the container itself in
            // instantiateItem.
            View view = inflater.inflate(R.layout.edittools_filter_builtin_videoeffects_layout,
                    parent, false);
            return view;
        }

        @Override
        public void bind(VideoEffectsFilterData data, int position) {
            super.bind(data, position);
            // Reads this.data as set by super.bind; null data, an image id of 0 or a null title
            // hides both views instead of showing half a page.
            if (this.data == null || this.data.imageResId == 0 || this.data.title == null) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(this.data.imageResId);
                textView.setVisibility(View.VISIBLE);
                textView.setText(this.data.title);
            }
        }

        @Override
        public void reset() {
            super.reset();
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
