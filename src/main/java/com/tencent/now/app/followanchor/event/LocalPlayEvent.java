package com.tencent.now.app.followanchor.event;

import com.tencent.now.app.followanchor.entity.UploadFailItem;

/**
 * Posted when the user plays a failed (local) video upload.
 */
public class LocalPlayEvent {
  public UploadFailItem item;

  public LocalPlayEvent(UploadFailItem item) {
    this.item = item;
  }
}
