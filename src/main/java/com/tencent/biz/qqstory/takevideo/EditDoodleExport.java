/*
 * Declares the editor's doodle export, an EditVideoPart.EditExport through which other parts reach
 * the doodle layer. They use it to pass on motion events after asking whether the view accepts
 * them, to read bitmaps and mosaic masks, and to check emptiness. Several queries also take an
 * index.
 */
package com.tencent.biz.qqstory.takevideo;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.tencent.biz.qqstory.takevideo.doodle.ui.doodle.DoodleLayout;

public abstract interface EditDoodleExport
  extends EditVideoPart.EditExport
{
  public abstract void addBitmapAsBuffer(Bitmap bitmap);
  
  public abstract void deliverMotionEvent(MotionEvent event);
  
  public abstract Bitmap getDoodleBitmap();
  
  public abstract Bitmap getDoodleBitmap(int index);
  
  /**
   * Implementations must return a layout, never null.
   */
  @NonNull
  public abstract DoodleLayout getDoodleLayout();
  
  public abstract byte[] getMosaicMask(int index);
  
  public abstract int getMosaicSize();
  
  public abstract void gotoLocationPage();
  
  public abstract boolean isDoodleViewAcceptMotionEvent(MotionEvent event);
  
  public abstract boolean isEmpty();
  
  public abstract boolean isEmpty(int index);
  
  public abstract boolean onScreenClick();
  
  public abstract void refreshStrokeLayout();
  
  public abstract void resizeDoodleView(int width, int height, boolean refresh);
}
