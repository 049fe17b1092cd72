package com.tencent.now.app.followanchor.event;

import com.tencent.now.app.followanchor.entity.UploadFailItem;

/**
 * Posted when the user asks to publish a failed upload again.
 */
public class RetryUploadEvent {
  public UploadFailItem item;

  public RetryUploadEvent(UploadFailItem item) {
    this.item = item;
  }
}
