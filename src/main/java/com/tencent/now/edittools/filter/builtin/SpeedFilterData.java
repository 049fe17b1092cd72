/*
 * Filter page that shows a speed as a row of digit images. The constructor turns the raw speed
 * into a whole number once, multiplying by 3.6 and rounding half-up, with negatives and non-finite
 * values mapped to 0. The inner page item reads that stored number on bind and turns each decimal
 * character into an ImageView in a LinearLayout. It reuses existing children, adds new ones as
 * needed and removes children past the digit count. A lone zero gets a larger '0' image than zeros
 * inside longer numbers.
 */
package com.tencent.now.edittools.filter.builtin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPageItem;

import java.math.BigDecimal;

public class SpeedFilterData extends FilterData {
    /**
     * Raw speed as given. It is read only by the constructor's conversion.
     */
    private final float speed;
    /**
     * Computed once in the constructor and never updated afterwards.
     */
    private int speedKmh;

    public SpeedFilterData(String title, int page, float speed) {
        super(title, page);
        this.speed = speed;
        this.speedKmh = convertToKmh(this.speed);
    }

    @NonNull
    @Override
    public Class<? extends FilterPageItem> getPageItemClass() {
        return SpeedFilterItem.class;
    }

    @NonNull
    @Override
    public FilterPageItem createPageItem(@NonNull Context context, ViewGroup parent) {
        return new SpeedFilterItem(context, parent);
    }

    /**
     * A negative speed returns 0. Otherwise speed × 3.6 is rounded half-up to a whole number, for
     * example 100 → 360.0 → 360 and 12 → 43.2 → 43.
     */
    private int convertToKmh(float speed) {
        int value = 0;
        if (speed < 0) {
            return value;
        }
        float cm = speed * 3.6f;
        try {
            // new BigDecimal(float) throws NumberFormatException for NaN or infinity. NaN passes
            // the < 0 test, so it reaches this point and ends up as 0 via the catch.
            BigDecimal bd = new BigDecimal(cm);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            // Narrowing a double to int saturates, so values beyond the int range become
            // Integer.MAX_VALUE.
            value = (int) bd.doubleValue();
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * A non-static inner class. bind shows speedKmh from the enclosing SpeedFilterData that
     * created this item.
     */
    class SpeedFilterItem extends FilterPageItem<SpeedFilterData> {

        private Context context;
        private LinearLayout numberContainer;

        protected SpeedFilterItem(@NonNull Context context, ViewGroup parent) {
            super(context, parent);
            this.context = context;
            numberContainer = (LinearLayout) itemView.findViewById(R.id.speed_number_container);
        }

        @Override
        public View createView(@NonNull Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.edittools_filter_builtin_speed_layout,
                    parent, false);
        }

        @Override
        public void bind(SpeedFilterData data, int page) {
            super.bind(data, page);
            // Uses the outer instance's precomputed value rather than a field of the data
            // argument.
            showNumber(speedKmh);
        }

        @Override
        public void reset() {
            super.reset();
        }

        /**
         * Child i of the container shows character i of the number. An existing child is reused
         * and a missing one is created and appended. For 360 the container ends up with images for
         * '3', '6' and '0'.
         */
        private void showNumber(int velocity) {
            if (velocity < 0) {
                return;
            }
            // True only when the whole value is 0. Zeros inside a longer number such as 100 use
            // the small image.
            final boolean isZero = velocity == 0;
            final char[] chars = String.valueOf(velocity).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                ImageView imageView = (ImageView) numberContainer.getChildAt(i);
                if (imageView == null) {
                    imageView = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(layoutParams);
                    numberContainer.addView(imageView);
                }
                setDigitImage(imageView, chars[i], isZero);
            }
            for (int i = chars.length; i < numberContainer.getChildCount(); i++) {
                View view = numberContainer.getChildAt(i);
                numberContainer.removeView(view);
            }
        }

        /**
         * A null view is ignored. Characters outside '0'–'9' leave the view's current image
         * unchanged.
         */
        private void setDigitImage(ImageView imageView, final char digit,  boolean singleZero) {
            if (imageView == null) {
                return;
            }
            switch (digit) {
                case '1':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_1);
                    break;
                case '2':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_2);
                    break;
                case '3':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_3);
                    break;
                case '4':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_4);
                    break;
                case '5':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_5);
                    break;
                case '6':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_6);
                    break;
                case '7':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_7);
                    break;
                case '8':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_8);
                    break;
                case '9':
                    imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_9);
                    break;
                case '0':
                    // A lone 0 uses the large zero image. A zero that is part of a longer number
                    // uses the small one.
                    if (singleZero) {
                        imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_0_large);
                    } else {
                        imageView.setImageResource(R.drawable.edittools_filter_builtin_speed_number_0_small);
                    }
                    break;
            }
        }

    }
}
