/*
 * A dialog fragment that shows the red flower layout, reports a "view" event when its view is
 * built, and closes on either the close image or the send button, reporting "click" or "click_go".
 * When it runs as a dialog, onCreateView stores the dialog, drops its title bar and ignores taps
 * outside it. onResume then dims and centers that window, relying on the dialog field already set
 * in onCreateView.
 */
package com.tencent.now.mainpage.bizplugin.redflowerplugin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;

public class RedFlowerFragment extends BaseDialogFragment {

  private View rootView;

  private Button sendButton;
  private ImageView closeView;
  private Dialog dialog;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getShowsDialog()) {
      Window window = dialog.getWindow();
      window.setDimAmount(0.7f);
      window.setGravity(Gravity.CENTER);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view itself.
    rootView = inflater.inflate(R.layout.redflower_dialog_layout, container, false);

    new ReportTask().setModule("flower10_for_new").setAction("view").send();

    closeView = (ImageView) rootView.findViewById(R.id.closed);
    // Both buttons dismiss first and then report, so a report is sent even though the dialog is
    // already closing.
    closeView.setOnClickListener((v) -> {
      RedFlowerFragment.this.dismiss();
      new ReportTask().setModule("flower10_for_new").setAction("click").send();
    });

    sendButton = (Button) rootView.findViewById(R.id.send);
    sendButton.setOnClickListener((v) -> {
      RedFlowerFragment.this.dismiss();
      new ReportTask().setModule("flower10_for_new").setAction("click_go").send();
    });

    if (getShowsDialog()) {
      dialog = getDialog();
      // The title feature has to be requested before the dialog gets its content, which
      // DialogFragment sets only after onCreateView returns.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCanceledOnTouchOutside(false);
    }

    return rootView;
  }
}
