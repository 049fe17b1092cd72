/*
 * Holder for the empty-page row, inflated from the given layout; it inherits all caching and click
 * wiring from CommonViewHolder.
 */
package com.tencent.now.app.common.widget.recyclerview.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 空页面专用ViewHolder
 */
public class EmptyViewHolder extends CommonViewHolder {
  public EmptyViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Inflates without attaching, as in CommonViewHolder.create, but returns the subtype so adapters
   * can tell this row apart.
   */
  public static EmptyViewHolder createEmpty(Context context, ViewGroup parent, @LayoutRes int resId) {
    View v = LayoutInflater.from(context).inflate(resId, parent, false);
    return new EmptyViewHolder(v);
  }
}
