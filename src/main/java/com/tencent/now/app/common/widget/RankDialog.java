/*
 * Inflates the rank rule layout, fills its title and body from the fragment arguments, and
 * dismisses itself when its close view is tapped.
 */
package com.tencent.now.app.common.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.webview.R;

/**
 * The rules of a rank list, as a page gives them: the "sub_title" and "content" arguments, closed
 * with its button.
 */
public class RankDialog extends DialogFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (getDialog() != null) {
      // The title feature must be requested before the dialog's content view is set, which
      // DialogFragment does after onCreateView returns.
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    View root = inflater.inflate(R.layout.dialog_rank_rule, container, false);
    Bundle args = getArguments();
    // Without arguments, the texts stay as the layout defines them.
    if (args != null) {
      ((TextView) root.findViewById(R.id.rank_rule_title)).setText(args.getString("sub_title"));
      ((TextView) root.findViewById(R.id.rank_rule_content)).setText(args.getString("content"));
    }
    root.findViewById(R.id.rank_rule_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return root;
  }
}
