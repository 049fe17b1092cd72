package com.tencent.now.app.common.widget.link;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.now.app.AppRuntime;

/**
 * A link in a rich title: a tap hands its url to the app's uri handler.
 */
public class LinkSpan extends ClickableSpan {

    private final String url;

    public LinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        AppRuntime.getNowHandler().dispatch(Uri.parse(url), null);
    }
}
