package com.tencent.now.share.utils;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded image with its corners rounded by the given radius in pixels.
 */
public class OldRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

  public OldRoundedBitmapDisplayer(int cornerRadiusPixels) {
    super(cornerRadiusPixels);
  }
}
