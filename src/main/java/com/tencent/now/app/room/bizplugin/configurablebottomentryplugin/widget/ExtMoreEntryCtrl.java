package com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.EventCenter;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.ExtH5EntryConfigProvider;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.event.H5EntryEvent;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.ExtH5EntryDataItem;

/**
 * The "more" panel's row of H5 entries (ExtH5EntryConfigProvider's items): one icon each; a tap
 * opens the entry the same way the bottom bar's entry does (H5EntryEvent type 1).
 */
public class ExtMoreEntryCtrl extends LinearLayout {

    public ExtMoreEntryCtrl(Context context) {
        this(context, null);
    }

    public ExtMoreEntryCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final ExtH5EntryDataItem item : ExtH5EntryConfigProvider.getInstance().getItems()) {
            ImageView icon = new ImageView(context);
            ImageLoader.getInstance().displayImage(item.getIcon(), icon);
            icon.setOnClickListener(v -> EventCenter.post(new H5EntryEvent(1, item)));
            addView(icon);
        }
    }
}
