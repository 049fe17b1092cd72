package com.tencent.now.app.start.logic;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.start.QQNotifyUtil;

/**
 * The choices of the QQ notify page that are only kept until the live starts or is given up:
 * deleteAll drops the friends picked on that page.
 */
public class QQTempDataMgr implements RuntimeComponent {

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void deleteAll() {
        QQNotifyUtil.clearSelected();
    }
}
