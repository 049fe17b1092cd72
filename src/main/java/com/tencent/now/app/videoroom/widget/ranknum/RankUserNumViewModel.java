/*
 * Holds the number TextView from the bound layout and applies the DIN typeface helper to it. Each
 * new number is stored in the public field and also set on the view.
 */
package com.tencent.now.app.videoroom.widget.ranknum;

import android.content.Context;
import android.databinding.BaseObservable;
import android.widget.TextView;

import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.room.R;
import com.tencent.room.databinding.LayoutRankUserNumBinding;

public class RankUserNumViewModel extends BaseObservable {
  public String num;

  /**
   * This field is package-private so RankUserNumView can read the displayed text back.
   */
  TextView numTextView;

  public RankUserNumViewModel(Context context, LayoutRankUserNumBinding binding) {
    numTextView = (TextView) binding.getRoot().findViewById(R.id.num_tv);
    DINTypefaceHelper.setTypeFace(numTextView);
  }

  public void setNum(String num) {
    this.num = num;
    numTextView.setText(num);
  }
}
