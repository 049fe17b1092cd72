// Stand-in for the QIM capture module's advanced-beauty pages (com.qq.im.capture.adapter
// .AdvancedProviderPagerAdapter, not served): one AdvancedView per category group.
package com.qq.im.capture.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.qq.im.capture.data.AdvancedGroupItem;
import com.qq.im.capture.view.AdvancedView;
import com.qq.im.capture.view.ProviderView;
import com.tencent.common.app.AppInterface;

import java.util.ArrayList;
import java.util.List;

public class AdvancedProviderPagerAdapter extends PagerAdapter {
    private final Context context;
    private final AppInterface app;
    private final ProviderView.ProviderViewListener listener;
    private final List<AdvancedGroupItem> groups = new ArrayList<>();
    private final List<AdvancedView> pages = new ArrayList<>();

    public AdvancedProviderPagerAdapter(Context context, AppInterface app, ProviderView.ProviderViewListener listener,
                                        Bundle extra) {
        this.context = context;
        this.app = app;
        this.listener = listener;
    }

    public void setData(List<AdvancedGroupItem> data) {
        groups.clear();
        groups.addAll(data);
    }

    public void onResume() {
        for (AdvancedView page : pages) {
            page.onResume();
        }
    }

    public void onStop() {
        for (AdvancedView page : pages) {
            page.onStop();
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdvancedView page = new AdvancedView(context);
        page.setApp(app);
        page.setListener(listener);
        page.updateData(groups.get(position));
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }
}
