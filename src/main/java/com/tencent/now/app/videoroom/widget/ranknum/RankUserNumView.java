/*
 * Shows a number in a layout inflated into this LinearLayout, with text updates going through
 * RankUserNumViewModel and getCurrentShowNum reading the shown text back as a long. The
 * constructors chain into one another and each one calls init, so the initialized flag keeps the
 * inflation to a single pass.
 */
package com.tencent.now.app.videoroom.widget.ranknum;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.room.R;
import com.tencent.room.databinding.LayoutRankUserNumBinding;

public class RankUserNumView extends LinearLayout {
  RankUserNumViewModel viewModel;

  /**
   * Each constructor in the chain calls init, so this flag stops the layout from being inflated
   * and added up to three times.
   */
  boolean initialized;

  public RankUserNumView(Context context) {
    this(context, null);
    init(context);
  }

  public RankUserNumView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    init(context);
  }

  public RankUserNumView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    if (!initialized) {
      setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      LayoutRankUserNumBinding
          binding = DataBindingUtil.inflate(
          LayoutInflater.from(context), R.layout.layout_rank_user_num, this, false);
      viewModel = new RankUserNumViewModel(context, binding);
      addView(binding.getRoot());

      initialized = true;
    }
  }

  public void setUserNum(String num) {
    viewModel.setNum(num);
  }

  public long getCurrentShowNum() {
    // The result stays -1 when the shown text is not a plain integer, such as empty text or
    // "1,234", because Long.parseLong throws for these.
    long num = -1;
    try {
      num = Long.parseLong(viewModel.numTextView.getText().toString());
    } catch (NumberFormatException ignored) {
    }
    return num;
  }
}
