/*
 * Wraps a private map from string keys to ItemDataBean, with no methods.
 */
package com.tencent.now.framework.feedsreport.data;

import android.support.v4.util.SimpleArrayMap;

/**
 * @deprecated 废弃
 */
@Deprecated
public class ItemDataHelper {

  private SimpleArrayMap<String, ItemDataBean> itemMap = new SimpleArrayMap<>();
}
