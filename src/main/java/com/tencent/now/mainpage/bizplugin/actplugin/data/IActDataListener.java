/*
 * Callback of fetchActData; receives once whether fetching and parsing succeeded.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.data;

public interface IActDataListener {
    void onResult(boolean isSuccess);
}
