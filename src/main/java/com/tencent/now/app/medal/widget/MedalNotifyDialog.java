/*
 * Builds the dialog that announces a medal, with a MedalAnimView as its custom content. A medal
 * with a url gets two buttons, and the right one opens WebActivity with that url. A medal without
 * one gets a single centred button. A null item or null context yields null, which callers must
 * handle.
 */
package com.tencent.now.app.medal.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.dialog.CustomizedDialog;
import com.tencent.room.R;

public class MedalNotifyDialog extends CustomizedDialog {

  /**
   * Adds nothing beyond createDialog, which repeats the null check.
   */
  public static MedalNotifyDialog create(final Context context, final MedalItem item) {
    if (item == null) {
      return null;
    }

    return createDialog(context, item);
  }

  public static MedalNotifyDialog createDialog(final Context context, final MedalItem item) {
    if (item == null) {
      return null;
    }

    // The card is built and its animations start even when the dialog cannot be created because
    // context is null.
    MedalAnimView diyView = new MedalAnimView(context);
    diyView.setData(item);

    MedalNotifyDialog medalNotifyDialog;
    // A non-empty url chooses the two-button form.
    if (!TextUtils.isEmpty(item.url)) {
      // 左侧文字“知道了”
      final String left = "知道了";
      // 右侧文字“查看详情”
      final String right = "查看详情";

      medalNotifyDialog = createTwoButtonDialog(context, diyView, left, right, new OnDialogBtnClickListener() {

        // The left button's listener does no work of its own.
        @Override
        public void onClick(Dialog dialog, DialogBtn which) {

        }

      }, new OnDialogBtnClickListener() {

        @Override
        public void onClick(Dialog dialog, DialogBtn which) {
          // The url is passed under the extra key "url", and StartWebViewHelper starts the page.
          Intent i = new Intent(context, WebActivity.class);
          i.putExtra("url", item.url);
          StartWebViewHelper.startWebView(context, i);
        }

      });
    } else {
      // 按钮文字“知道了”
      final String center = "知道了";

      medalNotifyDialog = createSingleButtonDialog(context, diyView, center, new OnDialogBtnClickListener() {

        // The single button's listener does no work of its own.
        @Override
        public void onClick(Dialog dialog, DialogBtn which) {

        }

      });
    }

    return medalNotifyDialog;
  }

  private static MedalNotifyDialog createSingleButtonDialog(final Context context, View view, final String left,
                                                            final OnDialogBtnClickListener leftBtnListener) {
    MedalNotifyDialog dialog = null;
    if (context != null) {
      dialog = new MedalNotifyDialog();
      // Both forms use dialog_simple_layout with the title cleared, so the medal card is the only
      // content.
      dialog.init(context, R.layout.dialog_simple_layout);
      dialog.setCustomView(view).setTitle((String) null).setCenterButton(left, leftBtnListener);
    }
    return dialog;
  }

  private static MedalNotifyDialog createTwoButtonDialog(final Context context, View view, final String left,
                                                         final String right, final OnDialogBtnClickListener leftBtnListener,
                                                         final OnDialogBtnClickListener rightBtnListener) {
    MedalNotifyDialog dialog = null;
    if (context != null) {
      dialog = new MedalNotifyDialog();
      dialog.init(context, R.layout.dialog_simple_layout);
      dialog.setCustomView(view).setTitle((String) null)
          .setLeftButton(left, leftBtnListener).setLeftButtonColor(0xFF000000)
          .setRightButton(right, rightBtnListener).setRightButtonColor(0xFF000000)
          .setCancelable(false);
    }
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Adds no behaviour to the parent's view creation.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

}
