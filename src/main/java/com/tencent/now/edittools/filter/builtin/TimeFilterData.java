/*
 * Filter page that shows the current clock time as four digit images. Each bind formats the
 * present time as HH:mm and stores it on the bound data. It then maps the two hour digits and two
 * minute digits onto four fixed ImageViews from the inflated layout. Finally it pads the item's
 * top by two-thirds of the screen height, so the digits sit low on the page.
 */
package com.tencent.now.edittools.filter.builtin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.common.UIUtils;
import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPageItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFilterData extends FilterData {
    /**
     * Overwritten on every bind with a five-character HH:mm string. Indexes 0–1 hold the hour, 2
     * the colon and 3–4 the minutes.
     */
    public String time;

    public TimeFilterData(String title, int page) {
        super(title, page);
    }

    @NonNull
    @Override
    public Class<? extends FilterPageItem> getPageItemClass() {
        return TimeFilterItem.class;
    }

    @NonNull
    @Override
    public FilterPageItem createPageItem(@NonNull Context context, ViewGroup parent) {
        return new TimeFilterItem(context, parent);
    }

    class TimeFilterItem extends FilterPageItem<TimeFilterData> {

        /**
         * These initializers run right after super(context, parent) returns and before the
         * constructor body, so they read itemView as the base constructor left it.
         */
        private ImageView hourTens = (ImageView) itemView.findViewById(R.id.hour_tens);
        private ImageView hourUnits = (ImageView) itemView.findViewById(R.id.hour_units);
        private ImageView minuteTens = (ImageView) itemView.findViewById(R.id.minute_tens);
        private ImageView minuteUnits = (ImageView) itemView.findViewById(R.id.minute_units);

        private TimeFilterItem(@NonNull Context context, ViewGroup parent) {
            super(context, parent);

        }

        @Override
        public View createView(@NonNull Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.edittools_filter_builtin_time_layout,
                    parent, false);
        }

        @Override
        public void bind(final TimeFilterData data, int page) {
            super.bind(data, page);

            // A 24-hour format with zero padding, so 9:05 becomes "09:05" and the digits are '0',
            // '9', '0', '5'.
            SimpleDateFormat sdf= new SimpleDateFormat("HH:mm");
            // Stores the time on this.data rather than on the data parameter.
            this.data.time = sdf.format(new Date());
            Log.d("TimeFilterData", "TimeFilterData time:" + this.data.time);
            setDigitImage(hourTens, this.data.time.charAt(0));
            setDigitImage(hourUnits, this.data.time.charAt(1));
            setDigitImage(minuteTens, this.data.time.charAt(3));
            setDigitImage(minuteUnits, this.data.time.charAt(4));

            // Integer division runs before the multiply. A height of 1920 gives 640 × 2 = 1280 px,
            // and 1000 gives 333 × 2 = 666.
            int devicesHeight = UIUtils.getScreenHeight(itemView.getContext());
            int marginTop = devicesHeight / 3 * 2;
            itemView.setPadding(0,marginTop,0,0);
        }

        /**
         * Characters outside '0'–'9' leave the image unchanged. Index 2 (the colon) is never
         * passed in.
         */
        void setDigitImage(ImageView imageView, char digit) {
            switch (digit) {
                case '1':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_1);
                    break;
                case '2':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_2);
                    break;
                case '3':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_3);
                    break;
                case '4':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_4);
                    break;
                case '5':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_5);
                    break;
                case '6':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_6);
                    break;
                case '7':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_7);
                    break;
                case '8':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_8);
                    break;
                case '9':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_9);
                    break;
                case '0':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_time_number_0);
                    break;
            }
        }
    }
}
