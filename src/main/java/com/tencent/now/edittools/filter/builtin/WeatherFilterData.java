/*
 * Filter page that shows a fixed whole-number temperature as a row of images. The page item turns
 * the temperature's decimal string into ImageViews in a LinearLayout, one per character. A leading
 * '-' gets a minus image. Children are reused by index, and missing ones are created at 40×62 dp
 * with a 1 dp left gap after the first. Surplus children are removed from the end.
 */
package com.tencent.now.edittools.filter.builtin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.common.UIUtils;
import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPageItem;

public class WeatherFilterData extends FilterData {
    /**
     * Set once in the constructor. bind renders it exactly as String.valueOf prints it.
     */
    public final int temperature;

    public WeatherFilterData(String title, int page, int temperature) {
        super(title, page);
        this.temperature = temperature;
    }

    @NonNull
    @Override
    public Class<? extends FilterPageItem> getPageItemClass() {
        return WeatherFilterItem.class;
    }

    @NonNull
    @Override
    public FilterPageItem createPageItem(@NonNull Context context, ViewGroup parent) {
        return new WeatherFilterItem(context, parent);
    }

    class WeatherFilterItem extends FilterPageItem<WeatherFilterData> {

        private Context context;
        private LinearLayout temperatureContainer;

        protected WeatherFilterItem(@NonNull Context context, ViewGroup parent) {
            super(context, parent);
            this.context = context;
            temperatureContainer = (LinearLayout) itemView.findViewById(R.id.temperature_number_container);
        }

        @Override
        public View createView(@NonNull Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.edittools_filter_builtin_weather_layout,
                    parent, false);
        }

        /**
         * Null data returns after super.bind and leaves the previous digits on screen.
         */
        @Override
        public void bind(WeatherFilterData data, int page) {
            super.bind(data, page);
            if (data == null) {
                return;
            }
            // For example, -5 gives "-5": a minus image, then a five. 88 gives two eight images.
            final char[] chars = String.valueOf(data.temperature).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                ImageView imageView = (ImageView) temperatureContainer.getChildAt(i);
                if (imageView == null) {
                    imageView = new ImageView(context);
                    // Only newly created views get this size and margin. Reused children keep the
                    // layout params they were given when they were first added.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            UIUtils.dpToPx(context, 40), UIUtils.dpToPx(context, 62));
                    if (i != 0) {
                        layoutParams.leftMargin = UIUtils.dpToPx(context, 1);
                    }
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(layoutParams);
                    temperatureContainer.addView(imageView);
                }
                setDigitImage(imageView, chars[i]);
            }
            // Walking backwards keeps the remaining indexes valid while removing. If a container
            // with three children now shows "7", it removes index 2 and then index 1.
            for (int i = temperatureContainer.getChildCount() - 1; i >= chars.length; i--) {
                View view = temperatureContainer.getChildAt(i);
                temperatureContainer.removeView(view);
            }
        }
        /**
         * A null view is ignored. Any character other than a digit or '-' leaves the view's image
         * unchanged.
         */
        private void setDigitImage(ImageView imageView, final char digit) {
            if (imageView == null) {
                return;
            }
            switch (digit) {
                case '1':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_1);
                    break;
                case '2':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_2);
                    break;
                case '3':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_3);
                    break;
                case '4':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_4);
                    break;
                case '5':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_5);
                    break;
                case '6':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_6);
                    break;
                case '7':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_7);
                    break;
                case '8':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_8);
                    break;
                case '9':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_9);
                    break;
                case '0':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_number_0);
                    break;
                case '-':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_weather_minus);
                    break;
            }
        }

    }
}
