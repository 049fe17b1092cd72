/*
 * Extends the location list for search results. setKeyword stores the query (null becomes empty)
 * and redraws the list. bindName colors the first case-insensitive match of the query in each
 * name, and showEmptyView replaces the data with a single placeholder row.
 */
package com.tencent.biz.qqstory.location.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tencent.now.app.start.location.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found for a keyword: the keyword is highlighted in each name; with nothing found the list shows one
 * "no result" row.
 */
public class SearchAdapter extends LocationListAdapter {

    private String keyword = "";

    public SearchAdapter(Context context, int layoutId, List<LocationInfo> data) {
        super(context, layoutId, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        List<LocationInfo> empty = new ArrayList<>();
        LocationInfo none = new LocationInfo();
        none.setName("没有找到相关地点");
        empty.add(none);
        data = empty;
        notifyDataSetChanged();
    }

    @Override
    protected void bindName(TextView view, String name) {
        // Both sides are lower-cased so the match ignores case; e.g. keyword "park" in "Central
        // Park" gives at 8, and the span covers 8 to 12. An empty keyword or a null name gives -1,
        // so the name is set as plain text.
        int at = TextUtils.isEmpty(keyword) || name == null ? -1 : name.toLowerCase().indexOf(keyword.toLowerCase());
        if (at < 0) {
            view.setText(name);
            return;
        }
        SpannableString text = new SpannableString(name);
        text.setSpan(new ForegroundColorSpan(0xFF05D380), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }
}
