/*
 * Event whose only field says whether the rich gift pager is selected.
 */
package com.tencent.now.app.videoroom.logic;

public class OnSelectRichGiftPager {
  public boolean selected;
}
