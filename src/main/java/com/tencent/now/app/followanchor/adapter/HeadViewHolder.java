/*
 * Wraps the inflated header layout that FollowAnchorAdapter shows at position 0, and binds no
 * data.
 */
package com.tencent.now.app.followanchor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeadViewHolder extends RecyclerView.ViewHolder {
  public HeadViewHolder(View itemView) {
    super(itemView);
  }
}
