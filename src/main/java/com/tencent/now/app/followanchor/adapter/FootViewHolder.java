package com.tencent.now.app.followanchor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the footer that closes a short follow list. Its layout has nothing that changes per bind.
 */
public class FootViewHolder extends RecyclerView.ViewHolder {
  public FootViewHolder(View itemView) {
    super(itemView);
  }

  public void bind() {
  }
}
