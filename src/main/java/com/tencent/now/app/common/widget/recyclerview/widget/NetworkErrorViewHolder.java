/*
 * Holder for the network-error row; it differs from CommonViewHolder only in its type and its
 * inflating factory, so adapters can tell this row apart by class.
 */
package com.tencent.now.app.common.widget.recyclerview.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NetworkErrorViewHolder extends CommonViewHolder {

  public NetworkErrorViewHolder(View itemView) {
    super(itemView);
  }

  public static NetworkErrorViewHolder createNetworkError(Context context, ViewGroup parent, @LayoutRes int resId) {
    View v = LayoutInflater.from(context).inflate(resId, parent, false);
    return new NetworkErrorViewHolder(v);
  }
}
