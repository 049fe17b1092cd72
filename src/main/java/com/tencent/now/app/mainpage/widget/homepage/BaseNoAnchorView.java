/*
 * Homepage list item base that adds only a public contentView field for subclasses to fill.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.view.View;

abstract public class BaseNoAnchorView extends BaseHomepageListItem
{
  public View contentView;

  public BaseNoAnchorView(Context context)
  {
    super(context);
  }
}
