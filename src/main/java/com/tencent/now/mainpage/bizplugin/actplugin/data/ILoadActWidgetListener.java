/*
 * Tells the caller of loadData whether act data loaded successfully.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.data;

public interface ILoadActWidgetListener {
    void onResult(boolean isSuccess);
}
