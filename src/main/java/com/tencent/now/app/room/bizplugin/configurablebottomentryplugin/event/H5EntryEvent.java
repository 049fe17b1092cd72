package com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.event;

import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.ExtH5EntryDataItem;

/**
 * Type 1: open the given H5 entry. Type 0: the entry config update ended (result 0 success, -1
 * failure).
 */
public class H5EntryEvent {
  public int type;
  public int result;
  public ExtH5EntryDataItem item;

  public H5EntryEvent(int type, int result) {
    this.type = type;
    this.result = result;
  }

  public H5EntryEvent(int type, ExtH5EntryDataItem item) {
    this.type = type;
    this.item = item;
  }
}
