/*
 * Event whose flag tells listeners whether to show the dialog.
 */
package com.tencent.now.app.room.events;

public class OnLandscapeFansGroupDialogEvent {
  public boolean showDialog;
}
