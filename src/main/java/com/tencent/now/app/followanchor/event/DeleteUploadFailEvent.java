package com.tencent.now.app.followanchor.event;

import com.tencent.now.app.followanchor.entity.UploadFailItem;

/**
 * Posted when the user deletes a failed upload.
 */
public class DeleteUploadFailEvent {
  public UploadFailItem item;

  public DeleteUploadFailEvent(UploadFailItem item) {
    this.item = item;
  }
}
