/*
 * Filter page that shows a location line built from a place name, an address and a district.
 * getDisplayText reduces the three strings to one line. The inner page item inflates a layout
 * holding a TextView and writes that line into it on bind. Reset and null data both clear the
 * text.
 */
package com.tencent.now.edittools.filter.builtin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPageItem;

/**
 * 地址
 *
 */
public class POIFilterData extends FilterData {
    @NonNull
    public String poiName;
    @NonNull
    public String poiAddress;
    @NonNull
    public String poiDistrict;

    @NonNull
    @Override
    public Class<? extends FilterPageItem> getPageItemClass() {
        return POIFilterPageItem.class;
    }

    @NonNull
    @Override
    public FilterPageItem createPageItem(@NonNull Context context, ViewGroup parent) {
        return new POIFilterPageItem(context, parent);
    }

    /**
     * Picks the text by priority: name and address joined with a full-width comma, then name
     * alone, then address alone, then district. For example, name "A" with an empty address gives
     * "A". When all three are null or empty, the first check returns "" rather than a null
     * district.
     */
    public String getDisplayText() {
        if (TextUtils.isEmpty(poiName) && TextUtils.isEmpty(poiAddress) && TextUtils.isEmpty(poiDistrict)) {
            return "";
        }
        if (!TextUtils.isEmpty(poiName) && !TextUtils.isEmpty(poiAddress)) {
            return poiName + "，" + poiAddress;
        } else if (!TextUtils.isEmpty(poiName)) {
            return poiName;
        } else if (!TextUtils.isEmpty(poiAddress)) {
            return poiAddress;
        } else {
            return poiDistrict;
        }
    }

    /**
     * Passes a null title and page 0. The protected access means instances come from subclasses or
     * this package.
     */
    protected POIFilterData() {
        super(null, 0);
    }

    /**
     * A non-static inner class, so each item is tied to the POIFilterData whose createPageItem
     * built it. bind still reads the data passed in.
     */
    public class POIFilterPageItem extends FilterPageItem<POIFilterData> {
        TextView locationText;

        POIFilterPageItem(@NonNull Context context, ViewGroup parent) {
            super(context, parent);
            locationText = (TextView) itemView.findViewById(R.id.location_info);
        }

        @Override
        public View createView(@NonNull final Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.edittools_filter_builtin_poi_layout,
                    parent, false);
        }

        @Override
        public void bind(final POIFilterData data, int page) {
            super.bind(data, page);
            // Null data clears the label instead of throwing.
            if (data != null) {
                locationText.setText(data.getDisplayText());
            } else {
                locationText.setText("");
            }
        }

        @Override
        public void reset() {
            super.reset();
            locationText.setText("");
        }
    }
}
