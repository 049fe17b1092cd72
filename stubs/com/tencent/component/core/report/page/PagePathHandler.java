// Stand-in for the component library's page path tracker (com.tencent.component.core.report.page.PagePathHandler,
// the maker's library, not served by any registry): observes page lifecycles and keeps the path of
// open pages (created, not yet destroyed) for reports.
package com.tencent.component.core.report.page;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class PagePathHandler implements GenericLifecycleObserver {

    private static final PagePathHandler instance = new PagePathHandler();

    private final List<String> path = new ArrayList<String>();

    public static PagePathHandler getInstance() {
        return instance;
    }

    @Override
    public synchronized void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        String page = source.getClass().getName();
        if (event == Lifecycle.Event.ON_CREATE) {
            path.add(page);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            path.remove(page);
        }
    }

    public synchronized List<String> getPath() {
        return new ArrayList<String>(path);
    }
}
