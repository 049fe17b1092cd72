package com.tencent.now.app.common.widget;

import android.view.View;

/**
 * A custom action bar a BaseFragmentActivity shows in the system action bar: its view.
 */
public interface BaseActionBar {

    View getView();
}
