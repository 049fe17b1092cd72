/*
 * Abstract adapter of ItemClickListener with empty bodies, so callers override only the callback
 * they need.
 */
package com.tencent.now.app.common.widget.recyclerview.widget;

import android.view.View;

/**
 * itemClick helper
 */
public abstract class ItemClickHelper implements CommonViewHolder.ItemClickListener {
  @Override
  public void onItemClick(int position, View v) {

  }

  @Override
  public void onItemLongClick(int position, View v) {

  }
}
