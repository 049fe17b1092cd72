/*
 * Declares an edit export through which other parts set the music and share-to-group button images
 * by resource id.
 */
package com.tencent.biz.qqstory.takevideo;

public abstract interface EditButtonExport
  extends EditVideoPart.EditExport
{
  public abstract void setMusicBtnResource(int resId);
  
  public abstract void setShareToGroupBtnResource(int resId);
}
