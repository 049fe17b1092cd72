/*
 * Receives pushed act data from ActWidgetDataMgr; the value may be null.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.data;

public interface IActPushDataListener {
    void onPushData(ActData data);
}
