// Stand-in for the maker's outsource definitions: the event carrying every conversation's latest message.
package com.tencent.outsourcedef.model;

import android.util.LongSparseArray;

public class UpdateAllUserMsgEvent {
  public final LongSparseArray<NewRecentMessage> messages;
  public final boolean success;

  public UpdateAllUserMsgEvent(LongSparseArray<NewRecentMessage> messages, boolean success) {
    this.messages = messages;
    this.success = success;
  }
}
