/*
 * Dialog form of the anchor card, registered on a room's popup. setData has to be called before
 * the view is created, because onCreateView binds at once and dismisses the dialog when either
 * message is null. It uses the same layout and report events as AnchorNewActivity but reads its
 * texts straight from the ClipboardInfo and AnchorInfoEx messages.
 */
package com.tencent.now.mainpage.bizplugin.deeplinkplugin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.ActivitySupport.ActivitySupport;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.popup.BaseQueueDialog;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;

public class AnchorNewDialog extends BaseQueueDialog {

  private View rootView;
  private TextView nameView;
  private TextView contentView;
  private ImageView headImage;
  private Button jumpButton;
  private Button cancelButton;
  private ActivitySupport.ClipboardInfo clipboardInfo;
  private ActivitySupport.AnchorInfoEx anchorInfo;

  /**
   * Keeps the back-key report to at most one per dialog instance, even if back is pressed again
   * before dismissal completes.
   */
  private boolean reported = false;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.dialog_deep_link, container, false);
    nameView = (TextView) rootView.findViewById(R.id.name);
    contentView = (TextView) rootView.findViewById(R.id.content);
    headImage = (ImageView) rootView.findViewById(R.id.head_img);
    jumpButton = (Button) rootView.findViewById(R.id.jump_btn);
    cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
    ViewUtils.alphaTouch(jumpButton);
    // These dismiss-only listeners are the fallback; bindContent replaces them with reporting ones
    // when data is present.
    jumpButton.setOnClickListener(v -> dismissDialog());
    ViewUtils.alphaTouch(cancelButton);
    cancelButton.setOnClickListener(v -> dismissDialog());

    // Not cancelable, so back and outside taps do not close it by themselves; the key listener
    // below handles back.
    setCancelable(false);
    bindContent();

    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (anchorInfo != null && anchorInfo != null && !reported) {
              reported = true;
              new ReportTask()
                  .setModule("IPgrowth_clipper")
                  .setAction("return2_click")
                  .put("obj1", anchorInfo.uin.get())
                  .put("obj2", clipboardInfo.live_status.get())
                  .send();
            }
            dismissDialog();
          }
        }
        // Returning true consumes every key event, not only back, so no key reaches the dialog's
        // default handling.
        return true;
      }
    });
    return rootView;
  }

  public void setData(ActivitySupport.ClipboardInfo clipboardInfo, ActivitySupport.AnchorInfoEx anchorInfo) {
    this.clipboardInfo = clipboardInfo;
    this.anchorInfo = anchorInfo;
  }

  private void dismissDialog() {
    dismiss();
  }

  private void bindContent() {
    if (clipboardInfo != null && anchorInfo != null) {

      // Unlike AnchorNewActivity, this does not check whether nick, wording or tnow_url are empty.
      nameView.setText(anchorInfo.nick.get());

      contentView.setText(clipboardInfo.wording.get());

      // Empty in_room_str and close_tips_str fall back to fixed labels.
      jumpButton.setText(
          TextUtils.isEmpty(clipboardInfo.in_room_str.get()) ? "去看看" : clipboardInfo.in_room_str
              .get());

      cancelButton.setText(
          TextUtils.isEmpty(clipboardInfo.close_tips_str.get()) ? "算了吧"
              : clipboardInfo.close_tips_str.get());

      ImageLoader.getInstance().displayImage(anchorInfo.logo_url.get(), headImage, ImageUtil.getDisplayImageOptions
          (R.drawable.default_head_img));
      // The URL is read once here, so the jump target is fixed at bind time.
      final String tnowUrl = clipboardInfo.tnow_url.get();
      jumpButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AppRuntime.getNowHandler().dispatchUri(tnowUrl, null);
          dismissDialog();

          new ReportTask()
              .setModule("IPgrowth_clipper")
              .setAction("click")
              .put("obj1", anchorInfo.uin.get())
              .put("obj2", clipboardInfo.live_status.get())
              .send();
        }
      });

      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismissDialog();

          new ReportTask()
              .setModule("IPgrowth_clipper")
              .setAction("fail")
              .put("obj1", anchorInfo.uin.get())
              .put("obj2", clipboardInfo.live_status.get())
              .send();
        }
      });

      // view is reported each time bindContent runs, which is on every onCreateView.
      new ReportTask()
          .setModule("IPgrowth_clipper")
          .setAction("view")
          .put("obj1", anchorInfo.uin.get())
          .put("obj2", clipboardInfo.live_status.get())
          .send();

    } else {
      // Without data, the dialog dismisses itself from within onCreateView.
      dismissDialog();
    }
  }
}
