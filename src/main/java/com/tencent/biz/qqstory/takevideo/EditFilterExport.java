/*
 * Declares the filter export that other edit parts use, per index, to check whether a filter needs
 * drawing, to draw it onto a Canvas at a given width and height, and to read the save and play
 * modes.
 */
package com.tencent.biz.qqstory.takevideo;

import android.graphics.Canvas;

public abstract interface EditFilterExport
  extends EditVideoPart.EditExport
{
  public abstract boolean drawFilter(int index, Canvas canvas, int width, int height);
  
  public abstract int getSpecialSaveMode();
  
  public abstract int getSpecialSaveMode(int index);
  
  public abstract int getVideoPlayMode(int index);
  
  public abstract boolean needDrawFilter(int index);
}
